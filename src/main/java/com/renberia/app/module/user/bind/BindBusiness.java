/*
 * Runs a caller's phone-binding flow and hands back a yes/no result through a Consumer. It does
 * this through a transparent single-task activity, which then opens the real screen named by
 * class. The result depends on how control comes back to that transparent activity. If the bind
 * screen relaunches it, it gets a new intent and reports true. If it is simply uncovered and
 * resumed again, it reports false.
 */
package com.renberia.app.module.user.bind;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dravavio.tool.utils.BundleUtil;
import com.dravavio.tool.utils.UtilsSingleTaskTransActivity;
import com.dravavio.tool.utils.UtilsTransActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BindBusiness {
    public static final String SOURCE_ACTIVITY = "SourceActivity";
    /**
     * Pending callbacks, keyed by a random id per flow. The entry is removed just before its
     * callback runs, so the containsKey checks let each callback fire at most once.
     */
    private static final Map<String , Consumer<Boolean>> consumerMap = new HashMap<>();

    private static void startSingleTaskTransActivity(String sourceActivityKey , String activityClassName , Consumer<Boolean> consumer){
        String id = UUID.randomUUID().toString();
        consumerMap.put(id , consumer);
        UtilsSingleTaskTransActivity.start(new UtilsTransActivity.TransActivityDelegate(){
            // Set once the transparent activity has been covered. A later resume without a new
            // intent then means the user came back without binding.
            public boolean finishFlag = false;

            @Override
            public void onCreated(@NonNull UtilsTransActivity activity, @Nullable Bundle savedInstanceState) {
                super.onCreated(activity, savedInstanceState);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity , activityClassName));
                // The opened screen gets this activity's class name under sourceActivityKey, so it
                // can relaunch this activity to signal success.
                intent.putExtras(BundleUtil.newBuilder().putString(sourceActivityKey , UtilsSingleTaskTransActivity.class.getName()).build());
                activity.startActivity(intent);
            }

            @Override
            public void onNewIntent(@NonNull UtilsTransActivity activity, @NonNull Intent intent) {
                super.onNewIntent(activity, intent);
                // Clears the flag so that the resume following this new intent is not taken as a
                // cancellation.
                finishFlag = false;
                if(consumerMap.containsKey(id)){
                    activity.finish();
                    Consumer<Boolean> callback = consumerMap.remove(id);
                    callback.accept(Boolean.TRUE);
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
                // Covered and then resumed with no new intent in between: the flow is finished and
                // the result is false.
                if(finishFlag){
                    activity.finish();
                    if(consumerMap.containsKey(id)){
                        Consumer<Boolean> callback = consumerMap.remove(id);
                        callback.accept(Boolean.FALSE);
                    }
                }
            }
        });
    }

    /**
     * Starts the phone-binding screen. The consumer gets true if that screen reports success,
     * false if the user returns without it.
     */
    public static void bindPhone(Consumer<Boolean> consumer){
        startSingleTaskTransActivity(SOURCE_ACTIVITY , BindPhoneActivity.class.getName() , consumer);
    }
}
