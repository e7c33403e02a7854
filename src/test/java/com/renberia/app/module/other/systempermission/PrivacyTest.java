/*
 * Tests the system-permission page opened from the settings. It lists each permission with its
 * state, its button starts the system's application-details settings for this package, and on
 * resume it reads the states again. The page is kept as an ActivityController so that it can be
 * paused and resumed as when returning from the system settings.
 */
package com.renberia.app.module.other.systempermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.other.setting.SettingTest;
import com.renberia.app.test.CardsSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class PrivacyTest extends JobTest {

    /** The system-permission page lists the app's permissions with their state and opens the system app settings. */
    @Test
    public void permissionPageListsStateAndOpensSystemSettings() {
        Activity settings = SettingTest.openSettings();
        CardsSession.tap(settings.getWindow().getDecorView(), "系统权限设置");
        // A controller, not only the activity, is needed to drive the pause and resume below.
        ActivityController<Activity> controller = CardsSession.startNextController("the permission page");
        Activity page = controller.get();
        assertTrue(page instanceof PrivacyActivity);
        TextView list = page.findViewById(R.id.permissionListView);
        // Each entry is the permission name, two spaces and its state; RECORD_AUDIO has not been
        // granted yet.
        assertTrue(list.getText().toString(), list.getText().toString().contains("RECORD_AUDIO  未开启"));

        page.findViewById(R.id.openSettingView).performClick();
        Intent system = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // The data is the package URI that tells the system settings which app to show.
        assertEquals("package:" + page.getPackageName(), system.getDataString());

        // Back from the system settings, the list shows what was changed there.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Pause then resume replays the return from the system screen, and the list is read again
        // on resume.
        controller.pause().resume();
        assertTrue(list.getText().toString(), list.getText().toString().contains("RECORD_AUDIO  已开启"));
    }
}
