// Stand-in for Umeng push SDK: default actions on a notification click.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /**
     * Cancels nothing here, while Umeng's default dismisses the shown notification.
     */
    public void dismissNotification(Context context, UMessage msg) {
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage msg) {
        String activity = msg.getRaw().optString("activity");
        if (activity.isEmpty()) {
            launchApp(context, msg);
            return;
        }
        Intent intent = new Intent().setClassName(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
