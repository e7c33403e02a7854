/*
 * Starts the app's screens and gives each one the extras it reads. Both login methods record the
 * app model in AppManager and then replace the whole task with the main screen; only the normal
 * login also stores agreement compliance in the registry. Opening a work starts the loading screen
 * with just the work name. jumpToLoadEndActivity builds the chat screen from the work name, the
 * ChatMessage and whatever state LoadChatManager holds at that moment. The chat and fate screens
 * can be started for a result under the caller's request code.
 */
package com.renberia.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.dravavio.chatapi.ChatMessage;
import com.dravavio.registry.RegistryManager;
import com.renberia.app.App;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.story.chat.ChatActivity;
import com.renberia.app.module.story.load.LoadChatManager;
import com.renberia.app.module.story.load.LoadingActivity;
import com.renberia.app.module.user.card.UserCardPagerShowActivity;
import com.renberia.app.module.user.fate.FateActivity;
import com.renberia.app.module.user.login.LoginActivity;

/**
 * 页面跳转工具类
 */
public class JumpActivityUtil {

    /**
     * 从角色卡片页进入缘分页的请求码
     */
    public static final int FATE_JUMP_USER_CARD = 200;

    /**
     * 进入主界面
     */
    public static void JumpToMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task first, so Back from the main screen
        // cannot return to any earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 登录成功，进入正常登录模式的主界面
     */
    public static void LoginSucceed(Activity activity) {
        // Set before the jump, so the model is already in place when the main screen starts.
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
        // 用户已同意协议并登录：放开同意协议后才能启动的服务（注册表持久化，之后启动时直接生效）
        RegistryManager.getInstance().put(App.AGREEMENT_COMPLIANCE, Boolean.TRUE.toString());
        JumpToMainActivity(activity);
    }

    /**
     * 浏览模式登录成功，进入浏览模式的主界面
     */
    public static void CruiseLoginSucceed(Activity activity) {
        // Unlike LoginSucceed, this leaves the agreement flag in the registry as it was.
        AppManager.getInstance().setNowModel(AppManager.APPModel.CRUISE);
        JumpToMainActivity(activity);
    }

    /**
     * 打开手机号验证码登录页
     */
    public static void JumpToLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 打开作品：先进入加载页，加载完成后进入对话页
     */
    public static void jumpToChatActivity(Activity activity, String workName) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra(LoadingActivity.WOKE_NAME_KEY, workName);
        activity.startActivity(intent);
    }

    /**
     * 加载完成，进入对话页
     */
    public static void jumpToLoadEndActivity(Activity activity, String workName, ChatMessage chatMessage, int requestCode) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(ChatActivity.KEY_STORY_NAME, workName);
        intent.putExtra(ChatActivity.KEY_CHAT_MESSAGE, chatMessage);
        // Read from the LoadChatManager singleton when this is called, so loading must have filled
        // these values first; otherwise the chat screen gets whatever they held before.
        intent.putExtra(ChatActivity.KEY_CHAT_BACKGROUND_POS, LoadChatManager.getInstance().chatBackgroundStr);
        intent.putExtra(ChatActivity.SEND_CHAT_TIME, LoadChatManager.getInstance().send_chat_time);
        // A requestCode of 0 or less starts the screen with no result expected. For example, 0
        // goes to startActivity and 7 goes to startActivityForResult.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 打开某一世的角色卡片页
     */
    public static void jumpToUserCardPagerShowActivity(Activity activity, int rebornId) {
        Intent intent = new Intent(activity, UserCardPagerShowActivity.class);
        // These literal keys, and the ones below, must match the strings the target screens read.
        intent.putExtra("reborn_id", rebornId);
        activity.startActivity(intent);
    }

    /**
     * 打开缘分页（消耗缘分开启作品），结果按请求码返回
     */
    public static void jumpFateActivityResult(Activity activity, String workName, int roleId, int requestCode) {
        Intent intent = new Intent(activity, FateActivity.class);
        intent.putExtra("WorkName", workName);
        // The code also goes in as an extra, so the fate screen can tell whether
        // FATE_JUMP_USER_CARD started it, for example.
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("role_id", roleId);
        activity.startActivityForResult(intent, requestCode);
    }
}
