package com.renberia.app.module.user.bind;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dravavio.tool.utils.BundleUtil;
import com.dravavio.tool.utils.UtilsSingleTaskTransActivity;
import com.dravavio.tool.utils.UtilsTransActivity;

import h.b.m0;
import h.b.o0;
import h.j.o.b;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Starts a target activity through a single-task trampoline and reports back: true when the target
 * relaunches the trampoline, false when the user comes back to it any other way.
 */
public class BindBusiness {
    public static final String SOURCE_ACTIVITY = "SourceActivity";
    /**
     * Pending callbacks keyed by a random id per launch; each is removed before it runs, so it
     * fires at most once.
     */
    private static final Map<String , b<Boolean>> consumerMap = new HashMap<>();

    private static void startSingleTaskTransActivity(String sourceActivityKey , String activityClassName , b<Boolean> consumer){
        String id = UUID.randomUUID().toString();
        consumerMap.put(id , consumer);
        UtilsSingleTaskTransActivity.start(new UtilsTransActivity.TransActivityDelegate(){
            // Set on pause and cleared by a new intent, so a resume that follows a pause without a
            // relaunch is read as the user backing out.
            public boolean finishFlag = false;

            @Override
            public void onCreated(@m0 UtilsTransActivity activity, @o0 Bundle savedInstanceState) {
                super.onCreated(activity, savedInstanceState);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity , activityClassName));
                // The target reads this extra to know which class to relaunch on success.
                intent.putExtras(BundleUtil.newBuilder().putString(sourceActivityKey , UtilsSingleTaskTransActivity.class.getName()).build());
                activity.startActivity(intent);
            }

            @Override
            public void onNewIntent(@m0 UtilsTransActivity activity, @m0 Intent intent) {
                super.onNewIntent(activity, intent);
                // Cleared before the resume that follows this relaunch, so that resume does not
                // also report false.
                finishFlag = false;
                if(consumerMap.containsKey(id)){
                    activity.finish();
                    b<Boolean> callback = consumerMap.remove(id);
                    callback.accept(Boolean.TRUE);
                }
            }

            @Override
            public void onPaused(@m0 UtilsTransActivity activity) {
                super.onPaused(activity);
                finishFlag = true;
            }

            @Override
            public void onResumed(@m0 UtilsTransActivity activity) {
                super.onResumed(activity);
                // Reached by returning from the target without a relaunch; the containsKey check
                // keeps it from firing after the true path has already removed the callback.
                if(finishFlag){
                    activity.finish();
                    if(consumerMap.containsKey(id)){
                        b<Boolean> callback = consumerMap.remove(id);
                        callback.accept(Boolean.FALSE);
                    }
                }
            }
        });
    }

    public static void bindPhone(b<Boolean> consumer){
        startSingleTaskTransActivity(SOURCE_ACTIVITY , BindPhoneActivity.class.getName() , consumer);
    }
}
