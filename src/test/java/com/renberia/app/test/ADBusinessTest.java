package com.renberia.app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.renberia.app.JobTest;
import com.renberia.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class ADBusinessTest extends JobTest {

    private static int colour(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    /**
     * F7 (no caller, started on its own): the ad test screen asks the server for the splash and the
     * feed ads; with no ad platform answering, each button turns red.
     */
    @Test
    public void adTestScreenMarksFailedAds() {
        loginAsGuest();
        Activity screen = Robolectric.buildActivity(ADBusinessTestActivity.class).setup().get();
        List<String> texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("开屏广告", "信息流广告", "激励广告", "停止信息流广告")));
        View launch = screen.findViewById(R.id.btADLaunch);
        View info = screen.findViewById(R.id.btInfoAd);
        int red = screen.getColor(R.color.crimson);

        launch.performClick();
        waitUntil("the splash ad result", () -> colour(launch) == red);
        info.performClick();
        waitUntil("the feed ad result", () -> colour(info) == red);
        screen.findViewById(R.id.btStopInfoAd).performClick();
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.flContent)).getChildCount());
    }
}
