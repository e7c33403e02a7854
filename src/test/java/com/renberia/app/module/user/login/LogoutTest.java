/*
 * Robolectric tests of the logout confirmation on the settings page. askLogout signs in a guest,
 * goes from the 我的 tab to UserSettingActivity, taps log_out and returns the dialog it shows.
 * Confirming must clear QiWuService's user, set the app model to NO_LOGIN and start LaunchActivity
 * in a cleared task. Cancelling must leave the session and the model as they were.
 */
package com.renberia.app.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.R;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.LaunchActivity;
import com.renberia.app.module.other.setting.UserSettingActivity;
import com.renberia.app.module.user.AccountSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Logout from the settings page. */
public class LogoutTest extends AccountSteps {

    private static Dialog askLogout() {
        guestSession();
        Activity main = mainAfterLogin();
        click(root(main), "我的");
        tap(main, R.id.setting_view);
        Activity settings = startNext("the settings page");
        assertEquals(UserSettingActivity.class, settings.getClass());
        tap(settings, R.id.log_out);
        // latestDialog is read straight after the tap, so the confirmation has to be shown by the
        // tap itself.
        return latestDialog();
    }

    @Test
    public void confirmedLogoutGoesBackToTheStartSignedOut() {
        Dialog dialog = askLogout();
        // The title is the first text found in the dialog's view tree.
        assertEquals("退出登录?", texts(dialog.getWindow().getDecorView()).get(0));
        click(dialog.getWindow().getDecorView(), "确定");

        Intent start = nextIntent("the start page");
        assertEquals(LaunchActivity.class.getName(), start.getComponent().getClassName());
        // Masking the flags checks that both NEW_TASK and CLEAR_TASK are set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                start.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals(AppManager.APPModel.NO_LOGIN, AppManager.getInstance().getNowModel());
        assertNull(QiWuService.getInstance().getCurrentUserId());
        // the start page asks for consent again
        Robolectric.buildActivity(LaunchActivity.class, start).setup();
        waitUntil("the agreement dialog", () -> latestDialog() != dialog && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("用户协议和隐私政策"));
    }

    @Test
    public void cancelledLogoutKeepsTheSession() {
        Dialog dialog = askLogout();
        // The user id is taken before cancelling so the same id can be compared afterwards.
        String user = QiWuService.getInstance().getCurrentUserId();
        click(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(user, QiWuService.getInstance().getCurrentUserId());
        assertEquals(AppManager.APPModel.LOGIN, AppManager.getInstance().getNowModel());
    }
}
