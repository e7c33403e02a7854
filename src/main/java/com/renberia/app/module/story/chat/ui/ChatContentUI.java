/*
 * Drives the chat display, switching between a message list and an immersive overlay holding NPC
 * and user speech boxes, according to ChatModel. initData reads the saved mode from
 * SharedPreferences on the background work thread, maps it to a ChatModel, then posts back through
 * the root view so changeChatModel runs on the UI thread. setUserSpeak and setNPCSpeak move their
 * box to the top of the overlay's drawing order and fill in its text. A counter hides the user box
 * after the second NPC line that follows it. Clicks on the NPC text call a fixed listener and then
 * a replaceable one.
 */
package com.renberia.app.module.story.chat.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravavio.chatapi.Dialogue;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseUI;
import com.renberia.app.manager.config.AppConfigManager;
import com.renberia.app.module.story.chat.state.ChatModel;
import com.renberia.app.module.story.chat.state.VoiceState;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;
import com.renberia.app.module.story.chat.view.ImmerseContentTextView;

/**
 * 功能介绍：聊天的视图
 */
public class ChatContentUI extends BaseUI {
    private final static String TAG = "ChatContentUI";
    /**
     * Counts NPC lines shown while the user box is visible. setUserSpeak and initView reset it to
     * 0.
     */
    public int isShowUserIndex = 0;
    @AutoFindViewId(id = R.id.flChatImmerse)
    public View flChatImmerse;
    @AutoFindViewId(id = R.id.tvUserImmerseSpeakBox)
    public View tvUserImmerseSpeakBox;
    @AutoFindViewId(id = R.id.tvUserImmerseSpeak)
    public TextView tvUserImmerseSpeak;
    @AutoFindViewId(id = R.id.tvChatImmerseNpcSpeak)
    public ImmerseContentTextView tvChatImmerseNpcSpeak;
    @AutoFindViewId(id = R.id.tvChatImmerseNpcName)
    public TextView tvChatImmerseNpcName;
    @AutoFindViewId(id = R.id.tvChatImmerseNpcBox)
    public View tvChatImmerseNpcBox;
    @AutoFindViewId(id = R.id.chatRecyclerView)
    public View chatRecyclerView;
    private ChatModel mChatModel;

    /**
     * Read at click time, so replacing it takes effect without registering the click listener
     * again.
     */
    private View.OnClickListener temporaryContentClick;

    public ChatContentUI(View rootView) {
        super(rootView);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Removing the view and re-adding it at the last index puts it last among the children, so it
     * draws above its siblings. The view must already have a ViewGroup parent.
     */
    private void bringToEnd(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        parent.addView(view, parent.getChildCount());
        parent.requestLayout();
        parent.invalidate();
    }

    /**
     * SingleScene shows the overlay and hides the list, ModelImmerse hides both, and any other
     * value, null included, shows only the list.
     */
    public void changeChatModel(ChatModel model) {
        this.mChatModel = model;
        if (model == ChatModel.SingleScene) {
            chatRecyclerView.setVisibility(View.GONE);
            flChatImmerse.setVisibility(View.VISIBLE);
        } else if (model == ChatModel.ModelImmerse) {
            chatRecyclerView.setVisibility(View.GONE);
            flChatImmerse.setVisibility(View.GONE);
        } else {
            chatRecyclerView.setVisibility(View.VISIBLE);
            flChatImmerse.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // 读取保存的聊天模式并应用
        BackgroundWorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SPUtils spUtils = SPUtils.getInstance();
                String chatModelStr = spUtils.getString("ChatModel");
                // A missing or empty saved value leaves the current mode and views unchanged.
                if (TextUtils.isEmpty(chatModelStr)) {
                    return;
                }
                // The saved strings for SingleScene and ModelScene both map to SingleScene; any
                // unrecognized string becomes ModelDefault. Example: a saved ModelScene string
                // leads changeChatModel to show the overlay.
                if (ChatModel.SingleScene.toString().equals(chatModelStr) || ChatModel.ModelScene.toString().equals(chatModelStr)) {
                    mChatModel = ChatModel.SingleScene;
                } else if (ChatModel.ModelImmerse.toString().equals(chatModelStr)) {
                    mChatModel = ChatModel.ModelImmerse;
                } else {
                    mChatModel = ChatModel.ModelDefault;
                }
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        changeChatModel(mChatModel);
                    }
                });
            }
        });
    }

    @Override
    public void initView(View rootView) {
        // Both the overlay and the user box start hidden, so nothing shows until a mode or a
        // speech line arrives.
        flChatImmerse.setVisibility(View.GONE);
        tvUserImmerseSpeakBox.setVisibility(View.GONE);
        isShowUserIndex = 0;
    }

    public void setNPCSpeak(Dialogue dialogue, ChatModel model) {
        LogUtils.i(TAG, "setNPCSpeak:" + dialogue.getSpeakerInfo() + "  :" + dialogue.getText());
        // Trace: setUserSpeak sets the counter to 0 and shows the box. The first NPC line raises
        // it to 1 and the box stays, and the second raises it to 2 and hides it. Later lines do
        // not count while the box is hidden.
        if (tvUserImmerseSpeakBox.getVisibility() == View.VISIBLE) {
            isShowUserIndex++;
            if (isShowUserIndex == 2) {
                tvUserImmerseSpeakBox.setVisibility(View.GONE);
            }
        }
        // Moving the NPC box last draws it above the user box.
        bringToEnd(tvChatImmerseNpcBox);
        String tvNPCName = dialogue.getSpeakerInfo();
        tvChatImmerseNpcBox.setVisibility(View.VISIBLE);
        // The color is reset on each call, and alpha is set only in SingleScene, so other modes
        // keep whatever alpha was last applied.
        tvChatImmerseNpcSpeak.setTextColor(ContextCompat.getColor(tvChatImmerseNpcSpeak.getContext(), R.color.text_normal));
        if (model == ChatModel.SingleScene) {
            tvChatImmerseNpcSpeak.setAlpha(AppConfigManager.getInstance().getImmerseNpcTextTransparency());
            if (tvChatImmerseNpcBox.getVisibility() == View.VISIBLE) {
                tvChatImmerseNpcName.setAlpha(AppConfigManager.getInstance().getImmerseNpcTextTransparency());
            }
        }
        // A null or empty speaker name falls back to a fixed narrator label.
        if (TextUtils.isEmpty(tvNPCName)) {
            tvChatImmerseNpcName.setText("旁白" + ":");
        } else {
            tvChatImmerseNpcName.setText(tvNPCName);
        }
        tvChatImmerseNpcSpeak.setText(dialogue.getText());
    }

    public void setOnVoiceState(VoiceState voiceState) {
    }

    private void startSpeakAnimation() {
    }

    public void setSpeakContentClick(View.OnClickListener onClickListener) {
        // Replaces any earlier listener on the NPC text. The passed listener runs first, then the
        // current temporary one, each only if non-null.
        tvChatImmerseNpcSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i(TAG, "Click tvChatImmerseNpcSpeak");
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                if (temporaryContentClick != null) {
                    temporaryContentClick.onClick(view);
                }
            }
        });
    }

    /**
     * Passing null clears the temporary listener.
     */
    public void setSpeakTemporaryContentClick(View.OnClickListener contentClick) {
        temporaryContentClick = contentClick;
    }


    public void setUserSpeak(String text, ChatModel model) {
        LogUtils.i(TAG, "setUserSpeak:" + text);
        // Resetting before showing the box restarts the two-NPC-line countdown in setNPCSpeak.
        isShowUserIndex = 0;
        bringToEnd(tvUserImmerseSpeakBox);
        tvUserImmerseSpeakBox.setVisibility(View.VISIBLE);
        tvUserImmerseSpeak.setText(text);
        if (model == ChatModel.SingleScene) {
            tvUserImmerseSpeak.setAlpha(AppConfigManager.getInstance().getImmerseUserTextTransparency());
        }
    }
}
