/*
 * Shows a centered, screen-wide dialog that outside taps cannot dismiss and, once created, asks
 * FateSettingManager for the chat config to show how many more chats remain. The view fields are
 * not assigned in this class and must be non-null before onSupportCreate runs. Only btn_close1
 * goes through closePanel and reports true to consumer; close_btn and btn_enter just finish.
 */
package com.renberia.app.module.story.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.renberia.app.R;
import com.renberia.app.api.model.UnLockScore;
import com.renberia.app.base.BaseDialogFragment;
import com.renberia.app.manager.FateSettingManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

public class DetainmentFateChatDialog extends BaseDialogFragment {


    public ImageView close_btn;

    public ImageView exp_icon;

    public TextView detainment_text;
    public TextView btn_enter;
    public TextView btn_close1;

    /**
     * Receives true only from closePanel; dismissal through close_btn or btn_enter never calls it,
     * and a null consumer is skipped.
     */
    public Consumer<Boolean> consumer;

    public void closePanel() {
        if (consumer != null) {
            consumer.accept(true);
        }
        finish();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.TranslucentDelegateDialog);
        // Width is set to the app screen width and height wraps the content, so the dialog spans
        // the screen horizontally and sizes to its layout vertically.
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        l.width = ScreenUtils.getAppScreenWidth();
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(l);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitParam(Bundle savedInstanceState) {
        super.onInitParam(savedInstanceState);
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        FateSettingManager.getInstance().queryChatNowConfig(new FateSettingManager.FataChatNumListener() {
            @Override
            public void chatNumExp(UnLockScore unLockScore, int currentChatExpNum) {
                // The count is score minus chats done: a score of 10 with 7 chats shows 3; if
                // chats exceed the score, a negative number is printed.
                detainment_text.setText(String.format("只差%d次对话\n就可以再获得1\n不再试一下吗？", unLockScore.getScore() - currentChatExpNum));
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_detainment_fate_chat;
    }
}
