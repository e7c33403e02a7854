/*
 * Robolectric tests of the dialog browse mode shows when a user taps a feature it gates, here 设置
 * on the 我的 tab. tapSettingsInBrowseMode logs in as a cruise guest through QiWuService, hands the
 * result to JumpActivityUtil from a throwaway activity and opens the main screen it starts. One
 * test switches and checks that the session ends and that the start page leads to phone sign-in.
 * The other declines and checks that nothing changes.
 */
package com.renberia.app.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.R;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.LaunchActivity;
import com.renberia.app.module.user.AccountSteps;
import com.renberia.app.utils.JumpActivityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A gated tap in browse mode offers the switch to full mode. */
public class BrowseModeSwitchTest extends AccountSteps {

    /** A browse-mode guest on the 我的 tab taps 设置, which browse mode does not allow. */
    private static Dialog tapSettingsInBrowseMode() {
        // A one-slot array lets the callback publish its result to the waiting lambda; a non-null
        // slot marks the login as done.
        Object[] result = new Object[1];
        QiWuService.getInstance().CruiseGuestLogin(callback(result));
        waitUntil("the browse-mode login", () -> result[0] != null);
        // Any activity serves as the context for the succeed step, which starts the main screen
        // that startNext then reads.
        JumpActivityUtil.CruiseLoginSucceed(Robolectric.buildActivity(Activity.class).setup().get());
        Activity main = startNext("the main screen in browse mode");
        click(root(main), "我的");
        tap(main, R.id.setting_view);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("当前处于浏览模式，切换成完整模式后才可以使用本功能。"));
        return dialog;
    }

    @Test
    public void switchNowLogsOutAndStartsOver() {
        Dialog dialog = tapSettingsInBrowseMode();
        click(dialog.getWindow().getDecorView(), "立即切换");

        Intent start = nextIntent("the start page");
        assertEquals(LaunchActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(AppManager.APPModel.NO_LOGIN, AppManager.getInstance().getNowModel());
        assertNull(QiWuService.getInstance().getCurrentUserId());
        // the start page offers full mode: consent, then the sign-in page
        Robolectric.buildActivity(LaunchActivity.class, start).setup();
        // The agreement dialog must be a new one, not the browse-mode dialog, which is still the
        // latest dialog when the start page is built.
        waitUntil("the agreement dialog", () -> latestDialog() != dialog && latestDialog().isShowing());
        click(latestDialog().getWindow().getDecorView(), "同意");
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("手机号登录"));
    }

    @Test
    public void notNowStaysInBrowseMode() {
        Dialog dialog = tapSettingsInBrowseMode();
        click(dialog.getWindow().getDecorView(), "暂不切换");
        assertFalse(dialog.isShowing());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Declining leaves the app in CRUISE, the browse-mode model.
        assertEquals(AppManager.APPModel.CRUISE, AppManager.getInstance().getNowModel());
    }
}
