/*
 * Tests the about page reached from the settings: the app name and version it shows, the ICP entry
 * that opens the record page in WebViewActivity, and the hidden entry behind taps on the app icon.
 * openAbout and tapIcon are public and static so other tests can reach the same page, and the test
 * clock is moved with CardsSession.elapse to test the tap timing.
 */
package com.renberia.app.module.other.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.other.setting.SettingTest;
import com.renberia.app.module.other.webview.WebViewActivity;
import com.renberia.app.test.CardsSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AppDetailTest extends JobTest {

    /**
     * Opens the settings, taps 关于我们 and returns the about activity started by that tap.
     */
    public static Activity openAbout() {
        Activity settings = SettingTest.openSettings();
        CardsSession.tap(settings.getWindow().getDecorView(), "关于我们");
        return startNext("the about page");
    }

    /**
     * Returns the next intent Robolectric recorded as started, or null when nothing was started;
     * each call takes that intent off the record.
     */
    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks the icon the given number of times with no time passing between clicks.
     */
    public static void tapIcon(Activity about, int times) {
        View icon = about.findViewById(R.id.appIconView);
        for (int i = 0; i < times; i++) {
            icon.performClick();
        }
    }

    /** The about page shows the app and its version; the ICP line opens the configured record page. */
    @Test
    public void aboutShowsVersionAndOpensIcpPage() {
        Activity about = openAbout();
        List<String> texts = texts(about.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("关于我们"));
        assertTrue(texts.toString(), texts.contains("互动小说"));
        assertTrue(texts.toString(), texts.contains("V 1.1.9"));
        CardsSession.tap(about.getWindow().getDecorView(), "ICP备案信息");
        Activity page = startNext("the ICP page");
        assertTrue(page instanceof WebViewActivity);
        // The port changes between runs, so the URL is matched by pattern, with the dot escaped.
        assertTrue(page.getIntent().getStringExtra("Url").matches("http://localhost:\\d+/static/page/beianhao\\.html"));
        assertTrue(texts(page.getWindow().getDecorView()).contains("ICP备案信息"));
    }

    /**
     * The hidden entry: more than eight quick taps on the icon toast the shortened channel and fire
     * the test action; a three-second pause starts the count again.
     */
    @Test
    public void hiddenEntryNeedsNineQuickTaps() {
        Activity about = openAbout();
        // Eight quick taps start nothing and show no toast.
        tapIcon(about, 8);
        assertNull(nextStarted());
        assertNull(ShadowToast.getLatestToast());
        // 3100 ms is past the three-second pause, so the count starts again and the next eight
        // taps still start nothing.
        CardsSession.elapse(3100);
        tapIcon(about, 8);
        assertNull(nextStarted());
        // The ninth quick tap fires the test action.
        tapIcon(about, 1);
        Intent test = nextStarted();
        assertEquals("com.renberia.modultest.TestActivity", test.getAction());
        // The toast is read only after the clock has moved 100 ms; it carries the channel
        // shortened to the text asserted.
        CardsSession.elapse(100);
        assertEquals("xiaomiphone_p", CardsSession.lastToast());
    }
}
