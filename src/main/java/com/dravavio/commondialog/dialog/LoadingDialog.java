/*
 * Shows a loading layout that touching outside can't close. The text goes through the content
 * view, and the back key still cancels because cancelable stays true.
 */
package com.dravavio.commondialog.dialog;

import android.content.Context;

import com.dravavio.commondialog.R;
import com.dravavio.commondialog.dialog.base.BaseDialog;

/**
 * A spinner with a line of text, shown while a request runs; the caller dismisses it.
 */
public class LoadingDialog extends BaseDialog<LoadingDialog> {

    public LoadingDialog(Context context) {
        super(context);
        setCustomView(R.layout.layout_loadingdialog);
        setStyle(R.style.TranslucentDialog);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The text shown under the spinner.
     */
    public LoadingDialog setLoadingText(CharSequence loadingText) {
        // Passing null hides the text view.
        return setContent(loadingText);
    }
}
