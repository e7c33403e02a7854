// Stand-in for Umeng push SDK: no push server here; register hands out a device token made and kept on this device.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push_stand_in";
    private static String appKey;
    private static String messageSecret;
    private static PushAgent instance;

    private final Context context;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setup(Context context, String appKey, String messageSecret) {
        PushAgent.appKey = appKey;
        PushAgent.messageSecret = messageSecret;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    public void register(UPushRegisterCallback callback) {
        if (appKey == null || appKey.isEmpty() || messageSecret == null || messageSecret.isEmpty()) {
            callback.onFailure("-1", "PushAgent.setup was not given an appkey and secret");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        // The callback runs at once on the calling thread here, whereas Umeng's register answers
        // later from its own worker thread.
        callback.onSuccess(token);
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }
}
