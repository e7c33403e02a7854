// Stand-in for Umeng push SDK: handler for arriving messages (no messages arrive without the push server).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(msg.getRaw().optString("title"))
                .setContentText(msg.getRaw().optString("text"))
                .build();
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /**
     * Shows nothing here, unlike Umeng, whose default posts the notification.
     */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
