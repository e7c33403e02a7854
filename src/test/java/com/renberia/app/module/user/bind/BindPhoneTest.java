/*
 * Tests binding a phone to a guest account through the profile page and the single-task trampoline
 * in front of the bind page. The trampoline is built by hand from the intent the app started and
 * kept as a controller. Tests can then hand it the bind page's return intent, or pause and resume
 * it around the bind page closing. The outcomes checked are the account's phone, the profile row,
 * the failure dialog, the callback's error and the toasts.
 */
package com.renberia.app.module.user.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.utils.UtilsSingleTaskTransActivity;
import com.dravavio.widget.settingview.SettingView;
import com.renberia.app.R;
import com.renberia.app.manager.PhoneNumAuthManager;
import com.renberia.app.module.user.AccountSteps;
import com.renberia.app.module.user.info.UserInfoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Binding a phone to a guest account, from the profile page (PhoneNumAuthManager.openBindPage). */
public class BindPhoneTest extends AccountSteps {

    /**
     * Kept as a controller so a test can give it a new intent or drive its pause and resume.
     */
    private ActivityController<UtilsSingleTaskTransActivity> trampoline;
    /**
     * Kept so a test can read the profile's phone row after the bind page closes.
     */
    private Activity profile;

    /** Profile -> 立即绑定 -> the single-task trampoline of BindBusiness -> the bind page. */
    private Activity openBindPage() {
        profile = open(UserInfoDetailActivity.class);
        // A guest with no phone shows 立即绑定 in the row before binding.
        assertEquals("立即绑定", phoneRow(profile));
        tap(profile, R.id.bind_phone_num);
        // The trampoline intent is taken from the queue, not started, so the test can build the
        // activity from it.
        Intent intent = nextIntent("the bind trampoline");
        trampoline = Robolectric.buildActivity(UtilsSingleTaskTransActivity.class, intent).setup();
        return startNext("the bind page");
    }

    private static String phoneRow(Activity profile) {
        return ((SettingView) profile.findViewById(R.id.bind_phone_num)).contentView.getText().toString();
    }

    private static void enterPhoneAndCode(Activity bind, String phone) {
        type(bind, R.id.inputPhoneView, phone);
        tap(bind, R.id.sendCodeView);
        waitToast("获取验证码成功");
        // The code is the one the server recorded for that phone, so it is the right one.
        type(bind, R.id.inputCodeView, server.smsCode(phone));
        tap(bind, R.id.bindView);
    }

    @Test
    public void guestBindsAPhoneAndTheProfileShowsIt() {
        guestSession();
        String guest = QiWuService.getInstance().getCurrentUserId();
        Activity bind = openBindPage();
        enterPhoneAndCode(bind, "13900000001");

        // the bind page relaunches the single-task trampoline, which then gets it as a new intent
        Intent back = nextIntent("the return to the trampoline");
        assertEquals(UtilsSingleTaskTransActivity.class.getName(), back.getComponent().getClassName());
        trampoline.newIntent(back);
        // The trampoline finishes on receiving the new intent.
        assertTrue(trampoline.get().isFinishing());

        // Binding keeps the guest's user id; it does not switch accounts.
        assertEquals(guest, QiWuService.getInstance().getCurrentUserId());
        assertEquals("13900000001", QiWuService.getInstance().getUserInfo().getUserPhone());
        // the profile page below learns of it through the user info listener
        waitUntil("the profile to show the phone", () -> "13900000001".equals(phoneRow(profile)));
    }

    @Test
    public void phoneOfAnotherAccountShowsTheAlreadyRegisteredDialog() {
        phoneSession("13900000002");
        // The phone now belongs to an account of its own; logging out lets a fresh guest try to
        // bind it.
        QiWuService.getInstance().logout(callback(new Object[1]));
        waitUntil("the logout", () -> QiWuService.getInstance().getCurrentUserId() == null);
        guestSession();
        Activity bind = openBindPage();
        enterPhoneAndCode(bind, "13900000002");

        waitUntil("the bind failure dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("绑定失败"));
        Dialog dialog = latestDialog();
        List<String> texts = texts(dialog.getWindow().getDecorView());
        // The second text of the dialog holds the service phone line.
        assertTrue(texts.toString(), texts.get(1).contains("客服电话：10000000000"));
        click(dialog.getWindow().getDecorView(), "换个手机号");
        assertFalse(dialog.isShowing());
        // Choosing another number closes the dialog but leaves the bind page open for a new try.
        assertFalse(bind.isFinishing());
        assertNull(QiWuService.getInstance().getUserInfo().getUserPhone());
    }

    @Test
    public void backingOutOfTheBindPageTellsTheCallerNothingWasBound() {
        guestSession();
        Object[] result = new Object[1];
        // as the pay flow asks for it
        PhoneNumAuthManager.getInstance().openBindPage(Robolectric.buildActivity(Activity.class).setup().get(),
                QiWuService.getInstance().getCurrentUserId(), QiWuService.getInstance().getAccessToken(), callback(result));
        trampoline = Robolectric.buildActivity(UtilsSingleTaskTransActivity.class, nextIntent("the bind trampoline")).setup();
        Activity bind = startNext("the bind page");
        // The trampoline is paused while the bind page is on top and resumed when back closes it,
        // as Android would do.
        trampoline.pause();
        bind.onBackPressed();
        assertTrue(bind.isFinishing());
        trampoline.resume();

        assertTrue(trampoline.get().isFinishing());
        // Backing out reports this error info through the callback.
        assertEquals("未绑定手机号", result[0]);
    }

    @Test
    public void wrongCodeIsRefusedAndEmptyCodeIsNotSent() {
        guestSession();
        Activity bind = openBindPage();
        type(bind, R.id.inputPhoneView, "13900000003");
        tap(bind, R.id.sendCodeView);
        waitToast("获取验证码成功");
        // With the code field empty the tap only shows a toast.
        tap(bind, R.id.bindView);
        waitToast("请输入验证码");

        String code = server.smsCode("13900000003");
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(bind, R.id.inputCodeView, code.equals("000000") ? "111111" : "000000");
        tap(bind, R.id.bindView);
        waitToast("验证码错误或已过期");
        assertFalse(bind.isFinishing());
        assertNull(QiWuService.getInstance().getUserInfo().getUserPhone());
    }
}
