/*
 * Runs a login screen for a caller and reports the outcome through a Consumer<Boolean>. Each
 * request stores its consumer in a static map under a fresh UUID and starts a
 * UtilsSingleTaskTransActivity, which in turn starts the target login screen. A new intent to that
 * activity delivers true; resuming after a pause without one delivers false. The entry is removed
 * before the consumer is called, so each consumer is called at most once.
 */
package com.renberia.app.module.user.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dravavio.tool.utils.BundleUtil;
import com.blankj.utilcode.util.LogUtils;
import com.dravavio.tool.utils.UtilsSingleTaskTransActivity;
import com.dravavio.tool.utils.UtilsTransActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginBusiness {

    public static final String SOURCE_ACTIVITY = "SourceActivity";

    /**
     * Keyed by request UUID; an entry holds the caller's consumer until the activity reports an
     * outcome.
     */
    private static final Map<String, Consumer<Boolean>> consumerMap = new HashMap<>();

    /**
     * The consumer must be non-null, because the wrapper calls it without a check.
     */
    public static void loginByPhone(Consumer<Boolean> consumer) {

        startSingleTaskTransActivity(SOURCE_ACTIVITY, LoginActivity.class.getName(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                consumer.accept(aBoolean);
            }
        });

    }

    public static void loginByAny(Consumer<Boolean> consumer) {

        startSingleTaskTransActivity(SOURCE_ACTIVITY, LoginEntranceActivity.class.getName(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                consumer.accept(aBoolean);
            }
        });

    }

    private static void startSingleTaskTransActivity(String sourceActivityKey , String activityClassName, Consumer<Boolean> consumer) {

        String id = UUID.randomUUID().toString();

        consumerMap.put(id, consumer);

        UtilsSingleTaskTransActivity.start(new UtilsTransActivity.TransActivityDelegate() {

            // Set by a pause and cleared by a new intent. On Android a new intent to a paused
            // activity arrives before onResume, so clearing the flag there keeps onResumed from
            // also reporting false.
            public boolean finishFlag = false;

            @Override
            public void onCreated(@NonNull UtilsTransActivity activity, @Nullable Bundle savedInstanceState) {
                super.onCreated(activity, savedInstanceState);
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(activity, activityClassName);
                intent.setComponent(componentName);

                // Under the SourceActivity key, the extra tells the login screen which activity
                // started it.
                intent.putExtras(BundleUtil.newBuilder()
                        .putString(sourceActivityKey, UtilsSingleTaskTransActivity.class.getName())
                        .build());

                activity.startActivity(intent);

            }

            @Override
            public void onNewIntent(@NonNull UtilsTransActivity activity, @NonNull Intent intent) {
                super.onNewIntent(activity, intent);
                LogUtils.d("登录成功 ,onNewIntent");

                finishFlag = false;

                // The key check stops a later onResumed or a second intent from calling the
                // consumer again.
                if(consumerMap.containsKey(id)) {

                    activity.finish();

                    consumerMap.remove(id).accept(true);

                }

            }

            @Override
            public void onPaused(@NonNull UtilsTransActivity activity) {
                super.onPaused(activity);
                finishFlag = true;
            }

            @Override
            public void onResumed(@NonNull UtilsTransActivity activity) {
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
