/*
 * Shows a BaseDialog from a context that is not an activity by launching a host activity that
 * builds the dialog on itself and closes when the dialog is dismissed. The provider travels
 * through a static field: startActivity stores it and onCreate uses it once, so a second start
 * before the activity is created replaces the first provider.
 */
package com.dravavio.commondialog.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dravavio.commondialog.dialog.base.BaseDialog;

public class DialogDelegateManager {

    public static void startDialogDelegate(Application application, DialogDelegateActivity.DialogContextProvider contextProvider) {
        DialogDelegateActivity.startActivity(application, contextProvider);
    }

    public static class DialogDelegateActivity extends AppCompatActivity {

        public interface DialogContextProvider {
            BaseDialog createDialog(Context context);
        }

        /**
         * Holds one pending provider between startActivity and onCreate; it is shared by all
         * instances of the activity.
         */
        private static DialogContextProvider contextProvider;

        public static void startActivity(Application application, DialogContextProvider contextProvider) {
            DialogDelegateActivity.contextProvider = contextProvider;
            Intent intent = new Intent(application, DialogDelegateActivity.class);
            // Needed because the activity is started from the Application context rather than from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (contextProvider == null) {
                finish();
                return;
            }
            BaseDialog dialog = contextProvider.createDialog(this);
            // Cleared after use, so a recreated or relaunched activity finds no provider and
            // finishes at once.
            contextProvider = null;
            dialog.addOnDismissListener(new BaseDialog.OnDialogDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }
}
