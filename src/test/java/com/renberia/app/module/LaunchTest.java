package com.renberia.app.module;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.renberia.app.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class LaunchTest extends JobTest {

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstStartAsksForConsent() {
        Robolectric.buildActivity(LaunchActivity.class, launcher()).setup();
        waitUntil("the agreement dialog", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog dialog = latestDialog();
        List<String> texts = texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("用户协议和隐私政策"));
        assertTrue(texts.toString(), texts.contains("同意"));
        assertTrue(texts.toString(), texts.contains("不同意"));
    }
}
