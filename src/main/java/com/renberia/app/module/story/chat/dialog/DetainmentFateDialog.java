/*
 * Shows a centered, screen-wide dialog that outside taps cannot dismiss and, once the chat config
 * query answers, fills two labels with the current fate count from FateSettingManager. The view
 * fields are not assigned in this class and must be non-null before onSupportCreate runs. Only
 * btn_close1 routes through closePanel, which passes true to consumer before finishing; close_btn
 * and btn_enter just finish.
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

public class DetainmentFateDialog extends BaseDialogFragment {


    public ImageView close_btn;

    public ImageView exp_icon;

    public TextView detainment_text_1;
    public TextView detainment_text_2;
    public TextView btn_enter;
    public TextView btn_close1;

    /**
     * Called with true only from closePanel; a null value is allowed and simply skipped.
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
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        l.width = ScreenUtils.getAppScreenWidth();
        l.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(l);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Outside taps do not close the dialog, so it closes through its buttons.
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
                // The count is read from the manager inside the callback rather than from its
                // arguments, so both labels show the same value read when the query answers, e.g.
                // 2 puts the number 2 in both lines.
                int fateNum = FateSettingManager.getInstance().getCurrentFateNum();
                detainment_text_1.setText(String.format("你还有%d", fateNum));
                detainment_text_2.setText(String.format("可以解锁%d位恋人，\n不再看一眼吗？", fateNum));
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
        return R.layout.dialog_detainment_fate;
    }
}
