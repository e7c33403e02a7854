/*
 * Shows a centered, screen-wide dialog that outside taps cannot dismiss, whose two text buttons
 * both go through closePanel, so consumer, when set, gets true and the dialog finishes whichever
 * is tapped. It sets no content itself; everything shown comes from the dialog_talk_power layout.
 */
package com.renberia.app.module.story.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.renberia.app.R;
import com.renberia.app.base.BaseDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

public class TalkDialog extends BaseDialogFragment {

    public TextView close_btn;

    public TextView enter_btn;

    /**
     * Only closePanel calls it, always with true, so the value cannot tell the two buttons apart.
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
        // Outside taps leave the dialog open, so it closes through these buttons.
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
        // close_btn and enter_btn must be bound before onSupportCreate runs, since they are not
        // assigned in this class.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });

        enter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_talk_power;
    }
}
