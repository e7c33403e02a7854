/*
 * Checks that a rewarded-ad request made for a guest through ADControl.startAdReward reports
 * exactly one total failure, with no per-platform error and no success. It also checks that the
 * reward configuration was read from the server exactly once.
 */
package com.renberia.app;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.dravavio.adapi.ADConfig;
import com.dravavio.adcontroller.AbsADBehavior;
import com.dravavio.adcontroller.BaseADStrategy;
import com.dravavio.adcontroller.bean.ADResultBean;
import com.renberia.app.manager.ADControl;
import com.renberia.app.module.main.BrowseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class RewardTest extends BrowseTest {

    /**
     * No caller in the app: the rewarded ad takes the stand-in's reward configuration, which
     * names no ad platform, and ends in one total failure with nothing shown.
     */
    @Test
    public void rewardAdWithoutPlatformEndsInTotalFailure() {
        loginAsGuest();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each callback appends one entry, so the list records which callbacks ran and in what
        // order; comparing its printed form with a single entry proves no other callback fired.
        List<String> events = new ArrayList<>();
        // Cleared so the log count asserted at the end holds only logs written during this
        // request.
        ShadowLog.clear();
        new ADControl().startAdReward(activity, activity, new BaseADStrategy.OnTotalADCallback() {
            @Override
            public void onADError(ADConfig adConfig, String code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onTotalADError() {
                events.add("total error");
            }

            @Override
            public void onADSuccess(ADConfig adConfig, ADResultBean adResultBean) {
                events.add("success");
            }
        }, null);
        waitUntil("the reward ad result", () -> !events.isEmpty());
        assertEquals("[total error]", events.toString());
        // the configuration came from the stand-in (an error answer would skip this log)
        assertEquals(1, ShadowLog.getLogsForTag("AdRewardConfigBean").size());
    }
}
