/*
 * A message dialog with the default material layout and nothing added of its own.
 */
package com.dravavio.commondialog.dialog;

import android.content.Context;

import com.dravavio.commondialog.dialog.base.BaseNormalDialog;

/**
 * The ready-to-use message dialog.
 */
public class NormalDialog extends BaseNormalDialog<NormalDialog> {

    public NormalDialog(Context context) {
        super(context);
    }
}
