package com.renberia.app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.dravavio.adapi.ADConfig;
import com.dravavio.adcontroller.AbsADBehavior;
import com.dravavio.adcontroller.BaseADStrategy;
import com.dravavio.adcontroller.bean.ADResultBean;
import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.manager.ADControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adstandin.StandInADBehavior;

public class ADBusinessTest extends JobTest {

    private static int colour(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    /**
     * F7 (no caller, started on its own): after a login the ad test screen shows the splash and the
     * feed ad that the server configures for the ad platform, each button turning green; its
     * rewarded ad plays to the end, gives its reward and closes.
     */
    @Test
    public void adTestScreenShowsTheConfiguredAds() {
        loginAsGuest();
        mainAfterLogin();
        ADBusinessTestActivity screen = Robolectric.buildActivity(ADBusinessTestActivity.class).setup().get();
        List<String> texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("开屏广告", "信息流广告", "激励广告", "停止信息流广告")));
        View launch = screen.findViewById(R.id.btADLaunch);
        View info = screen.findViewById(R.id.btInfoAd);
        ViewGroup content = screen.findViewById(R.id.flContent);
        int green = screen.getColor(R.color.palegreen);

        launch.performClick();
        waitUntil("the splash ad shown", () -> colour(launch) == green);
        assertTrue(texts(content).toString(), texts(content).containsAll(Arrays.asList("广告", "跳过")));
        info.performClick();
        waitUntil("the feed ad shown", () -> colour(info) == green && texts(content).contains("广告 · 信息流广告"));
        screen.findViewById(R.id.btStopInfoAd).performClick();
        assertEquals(0, content.getChildCount());

        List<String> events = new ArrayList<>();
        new ADControl().startAdReward(screen, screen, new BaseADStrategy.OnTotalADCallback() {
            @Override
            public void onADError(ADConfig adConfig, String code, String message) {
                events.add("error");
            }

            @Override
            public void onTotalADError() {
                events.add("no ad");
            }

            @Override
            public void onADSuccess(ADConfig adConfig, ADResultBean adResultBean) {
            }
        }, new AbsADBehavior.IRewardAdListener() {
            @Override
            public void onRewardClick() {
            }

            @Override
            public void onRewardedAdShow() {
                events.add("show");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onAdShowFail(String errorCode, String errorMsg) {
                events.add("show failed");
            }

            @Override
            public void onSkippedVideo() {
                events.add("skipped");
            }

            @Override
            public void onRewardVerify(Object o) {
                events.add("reward " + o);
            }

            @Override
            public void onRewardedAdClosed() {
                events.add("closed");
            }
        });
        waitUntil("the rewarded ad", () -> events.contains("show"));
        ShadowLooper.idleMainLooper(StandInADBehavior.REWARD_MILLIS, TimeUnit.MILLISECONDS);
        click(screen.getWindow().getDecorView(), "关闭");
        assertEquals(Arrays.asList("show", "complete", "reward true", "closed"), events);
        assertEquals(null, find(screen.getWindow().getDecorView(), "激励视频广告"));
    }
}
