/*
 * Calls the vitality API directly through BrowseTest.call. A new guest's score starts at zero;
 * after one reported share, the task named 分享App shows one finish today and status 1. Collecting
 * that task by its id must raise the score to exactly its reward.
 */
package com.renberia.app;

import static org.junit.Assert.assertEquals;

import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.vitalityapi.RewardsTaskBean;
import com.dravavio.vitalityapi.VitalityApi;
import com.renberia.app.module.main.BrowseTest;

import org.junit.Test;

import java.util.List;

public class VitalityTest extends BrowseTest {

    /**
     * No caller in the app: a reported share finishes the share task, and collecting it adds
     * the task's reward to the score.
     */
    @Test
    public void sharedOnceEarnsTheShareReward() {
        loginAsGuest();
        VitalityApi api = QiWuService.getInstance().getRequestAPI(VitalityApi.class);
        assertEquals(Integer.valueOf(0), call(api::queryUserRewards));
        call(api::updateShare);
        RewardsTaskBean share = null;
        // If several tasks carry that name the last one wins; if none does, share stays null and
        // the next assertion fails.
        for (RewardsTaskBean task : call(api::queryVitalityTaskList)) {
            if ("分享App".equals(task.getTask_name())) {
                share = task;
            }
        }
        assertEquals(1, share.getToday_finish_times());
        assertEquals(1, share.getStatus());
        int taskId = share.getTask_id();
        BrowseTest.<Void>call(callback -> api.adoptVitality(taskId, callback));
        assertEquals(Integer.valueOf(share.getReward()), call(api::queryUserRewards));
    }
}
