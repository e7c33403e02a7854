/*
 * Shows a centered, screen-wide dialog that outside taps cannot dismiss, with a fixed two-line
 * message styled by spans. Both close_btn and enter_btn go through closePanel, so consumer, when
 * set, receives true whichever button is tapped, and the dialog then finishes. The view fields are
 * not assigned in this class and must be non-null when onSupportCreate runs.
 */
package com.renberia.app.module.story.chat.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.renberia.app.R;
import com.renberia.app.base.BaseDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

public class PhysicalPowerDialog extends BaseDialogFragment {


    public ImageView close_btn;

    public TextView dialog_text;

    public TextView enter_btn;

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
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("明天凌晨满血复活\n不见不散");
        // Span end indices are exclusive: 2 to 4 colors the third and fourth characters red.
        spannableStringBuilder2.setSpan(new ForegroundColorSpan(Color.RED), 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Index 8 is the line break, so 8 to 13 reaches the end of the 13-character string and
        // styles the whole second line; an end past 13 would throw.
        spannableStringBuilder2.setSpan(new ForegroundColorSpan(Color.parseColor("#A13F06")), 8, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The same range is drawn at 1.2 times the TextView's text size.
        spannableStringBuilder2.setSpan(new RelativeSizeSpan(1.2f), 8, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The inclusive span flags only matter if text is inserted at a span edge, and the builder
        // is not edited after this.
        dialog_text.setText(spannableStringBuilder2);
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
        return R.layout.dialog_physical_power;
    }
}
