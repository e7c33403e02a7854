package com.dravavio.commondialog.dialog.base;

import android.content.Context;

import com.dravavio.commondialog.R;

/**
 * A message dialog: title, content and a positive and a negative button. Callers usually swap in
 * their own layout with setCustomView; it keeps the same view ids.
 */
public abstract class BaseNormalDialog<T extends BaseNormalDialog<T>> extends BaseDialog<T> {

    public BaseNormalDialog(Context context) {
        super(context);
        setCustomView(R.layout.layout_normaldialog_material);
    }
}
