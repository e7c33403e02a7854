package com.renberia.app.module.user.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dravavio.tool.utils.BundleUtil;
import com.dravavio.tool.utils.LogUtils;
import com.dravavio.tool.utils.UtilsSingleTaskTransActivity;
import com.dravavio.tool.utils.UtilsTransActivity;

import h.b.m0;
import h.b.o0;
import h.j.o.b;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Starts a login screen from outside any activity and reports the outcome to a callback looked up
 * by a random request id.
 */
public class LoginBusiness {

    public static final String SOURCE_ACTIVITY = "SourceActivity";

    /**
     * Pending callbacks by request id. Each entry is removed before its callback runs, so a
     * callback fires at most once, with true or false.
     */
    private static final Map<String, b<Boolean>> consumerMap = new HashMap<>();

    public static void loginByPhone(b<Boolean> consumer) {

        startSingleTaskTransActivity(SOURCE_ACTIVITY, LoginActivity.class.getName(), new b<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                consumer.accept(aBoolean);
            }
        });

    }

    public static void loginByAny(b<Boolean> consumer) {

        startSingleTaskTransActivity(SOURCE_ACTIVITY, LoginEntranceActivity.class.getName(), new b<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                consumer.accept(aBoolean);
            }
        });

    }

    private static void startSingleTaskTransActivity(String sourceActivityKey , String activityClassName, b<Boolean> consumer) {

        // A fresh UUID per call keeps concurrent login requests from overwriting each other's
        // callback.
        String id = UUID.randomUUID().toString();

        consumerMap.put(id, consumer);

        UtilsSingleTaskTransActivity.start(new UtilsTransActivity.TransActivityDelegate() {

            public boolean finishFlag = false;

            @Override
            public void onCreated(@m0 UtilsTransActivity activity, @o0 Bundle savedInstanceState) {
                super.onCreated(activity, savedInstanceState);
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(activity, activityClassName);
                intent.setComponent(componentName);

                intent.putExtras(BundleUtil.newBuilder()
                        .putString(sourceActivityKey, UtilsSingleTaskTransActivity.class.getName())
                        .build());

                // The login screen opens on top of this transparent activity. Success brings it
                // back through onNewIntent, while backing out only resumes it.
                activity.startActivity(intent);

            }

            @Override
            public void onNewIntent(@m0 UtilsTransActivity activity, @m0 Intent intent) {
                super.onNewIntent(activity, intent);
                LogUtils.d("登录成功 ,onNewIntent");

                // Cleared before finishing so the resume that follows the new intent does not also
                // report failure.
                finishFlag = false;

                if(consumerMap.containsKey(id)) {

                    activity.finish();

                    consumerMap.remove(id).accept(true);

                }

            }

            @Override
            public void onPaused(@m0 UtilsTransActivity activity) {
                super.onPaused(activity);
                // Set on every pause and cleared only by onNewIntent, so a plain return to this
                // activity counts as an abandoned login.
                finishFlag = true;
            }

            @Override
            public void onResumed(@m0 UtilsTransActivity activity) {
                super.onResumed(activity);

                // Resumed without a new intent since the pause: the login was abandoned
                if(finishFlag) {
                    activity.finish();

                    if(consumerMap.containsKey(id)) {
                        consumerMap.remove(id).accept(false);
                    }

                }

            }
        });

    }

}
