/*
 * Opens the hidden ad test screen from the about page and drives each ad type through
 * StandInADBehavior, which draws placeholder views instead of reaching an ad network. Whether an
 * ad came up is read from its button turning pale green. The ads' own texts are then looked for in
 * the flContent container, or in the whole window for the rewarded ad.
 */
package com.renberia.app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.other.appdetail.AppDetailTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adstandin.StandInADBehavior;

public class ADBusinessTest extends JobTest {

    /**
     * Returns the view's background colour, or 0 when the background is not a plain ColorDrawable,
     * so the wait can compare it with the green.
     */
    private static int colour(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    /**
     * Nine quick taps on the about page's icon open the ad test screen; it shows the splash and
     * the feed ad that the server configures for the ad platform, each button turning green; its
     * rewarded ad plays and closes.
     */
    @Test
    public void adTestScreenShowsTheConfiguredAds() {
        Activity about = AppDetailTest.openAbout();
        AppDetailTest.tapIcon(about, 9);
        Activity screen = startNext("the ad test screen");
        assertTrue(screen instanceof ADBusinessTestActivity);
        View root = screen.getWindow().getDecorView();
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("开屏广告", "信息流广告", "激励广告", "停止信息流广告")));
        View launch = screen.findViewById(R.id.btADLaunch);
        View info = screen.findViewById(R.id.btInfoAd);
        ViewGroup content = screen.findViewById(R.id.flContent);
        int green = screen.getColor(R.color.palegreen);

        launch.performClick();
        waitUntil("the splash ad shown", () -> colour(launch) == green);
        assertTrue(texts(content).toString(), texts(content).containsAll(Arrays.asList("广告", "跳过")));
        // Binding the feed ad clears the container first, so the splash's views are gone by now.
        // The ad's text is "广告 · " followed by the result's title, which gives "广告 · 信息流广告".
        info.performClick();
        waitUntil("the feed ad shown", () -> colour(info) == green && texts(content).contains("广告 · 信息流广告"));
        screen.findViewById(R.id.btStopInfoAd).performClick();
        assertEquals(0, content.getChildCount());

        screen.findViewById(R.id.btRewardAd).performClick();
        waitUntil("the rewarded ad", () -> find(root, "激励视频广告") != null);
        ShadowLooper.idleMainLooper(StandInADBehavior.REWARD_MILLIS, TimeUnit.MILLISECONDS);
        click(root, "关闭");
        assertNull(find(root, "激励视频广告"));
    }
}
