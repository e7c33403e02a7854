// Stand-in for the operator one-click phone-number auth SDK (一键登录/本机号码认证). That SDK is not
// available here: the login page is a plain dialog offering guest login (result "GuestLogin", which
// the caller performs) and phone login (the app's own SMS login page, which reports its own
// success); the bind page is the app's own BindPhoneActivity flow.
package com.renberia.app.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.renberia.app.R;
import com.renberia.app.module.user.bind.BindBusiness;
import com.renberia.app.utils.JumpActivityUtil;

/**
 * 手机号认证：登录页与绑定手机号页
 */
public class PhoneNumAuthManager {
    /**
     * Eagerly created single instance, so loginDialog is shared by every caller of getInstance.
     */
    private static final PhoneNumAuthManager instance = new PhoneNumAuthManager();

    /**
     * The login dialog that may still be open; kept so that a later openLoginPage or onDestroy can
     * dismiss it.
     */
    private AlertDialog loginDialog;

    public static PhoneNumAuthManager getInstance() {
        return instance;
    }

    /**
     * 认证服务初始化；替代实现无需密钥等配置
     */
    public void init(Context context) {
    }

    /**
     * 打开登录页：游客登录回调"GuestLogin"，手机号登录打开验证码登录页
     */
    public void openLoginPage(Activity activity, APICallback<String> callback) {
        // Dismisses a dialog left from an earlier call first, so only one login dialog is on
        // screen at a time.
        onDestroy();
        // Not cancelable, so back or a touch outside does not close it; the user must pick a
        // button. The phone button only opens the login page and never calls callback.
        loginDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.phone_auth_title)
                .setCancelable(false)
                .setPositiveButton(R.string.phone_auth_phone_login, (dialog, which) -> JumpActivityUtil.JumpToLoginActivity(activity))
                .setNegativeButton(R.string.phone_auth_guest_login, (dialog, which) -> callback.onSuccess("GuestLogin"))
                .show();
    }

    /**
     * 打开绑定手机号页，绑定成功回调"BindPhone"，返回未绑定则回调错误
     */
    public void openBindPage(Activity activity, String userId, String token, APICallback<String> callback) {
        // 绑定使用当前登录的账号和令牌，由绑定页的请求携带
        BindBusiness.bindPhone(success -> {
            if (success) {
                callback.onSuccess("BindPhone");
            } else {
                // A false answer from BindBusiness is reported as an error with code -1.
                callback.onError(new ErrorInfo("未绑定手机号", "-1", "PhoneNumAuthManager", "-1"));
            }
        });
    }

    /**
     * 关闭仍在显示的登录页
     */
    public void onDestroy() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        // Cleared even when the dialog was already closed, so the singleton no longer holds the
        // dialog or its activity.
        loginDialog = null;
    }
}
