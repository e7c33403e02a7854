/*
 * Robolectric tests of account destruction, which runs on one page in two steps: a notice with an
 * agreement box, then a phone and code step that appears in its place. openNotice signs in with a
 * phone, goes from settings to account security to the destruction page, and waits for the notice
 * texts. The code comes from server.smsCode. A full run must end in the done dialog, a signed-out
 * app and a start page that asks for consent; each refused step must keep the user and the phone.
 */
package com.renberia.app.module.user.unregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.R;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.LaunchActivity;
import com.renberia.app.module.other.setting.UserSettingActivity;
import com.renberia.app.module.user.AccountSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Account destruction from settings: the notice, then the bound phone and its code. The
 * device speaks Chinese, so the page shows the server's texts as they are.
 */
@Config(qualifiers = "zh-rCN")
public class AccountDestroyTest extends AccountSteps {

    private static final String PHONE = "13700000001";

    /** Settings -> 账号与安全 -> 注销账号: the notice page with the server's texts. */
    private static Activity openNotice(String phone) {
        phoneSession(phone);
        Activity settings = open(UserSettingActivity.class);
        // The account security row shows for a phone account, while a guest gets it GONE, as the
        // last test checks.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.accounts_and_security).getVisibility());
        tap(settings, R.id.accounts_and_security);
        Activity security = startNext("the account security page");
        tap(security, R.id.user_account_cancel);
        Activity notice = startNext("the account destruction page");
        waitUntil("the notice texts", () -> texts(root(notice)).contains("注销后账号数据无法恢复"));
        return notice;
    }

    @Test
    public void noticeThenPhoneAndCodeRemoveTheAccountAndStartOver() {
        Activity notice = openNotice(PHONE);
        List<String> texts = texts(root(notice));
        // One line of the notice is checked in full against the server's text.
        assertTrue(texts.toString(), texts.contains("收藏、存档、订单、会员权益与个人信息。"));
        ((CheckBox) notice.findViewById(R.id.agreementView)).setChecked(true);
        tap(notice, R.id.loginView);

        // EnterView exists only once the phone step is shown, so its presence marks the step
        // change; before the agreement is ticked it stays null.
        waitUntil("the phone step", () -> notice.findViewById(R.id.EnterView) != null);
        EditText phone = notice.findViewById(R.id.inputPhoneView);
        // The phone field is filled with the signed-in phone and disabled, so the code can only go
        // to that number.
        assertEquals(PHONE, phone.getText().toString());
        assertFalse(phone.isEnabled());
        tap(notice, R.id.sendCodeView);
        waitToast("获取验证码成功");
        type(notice, R.id.inputCodeView, server.smsCode(PHONE));
        tap(notice, R.id.EnterView);

        waitUntil("the done dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("注销成功"));
        Dialog done = latestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("您的账号已注销，账号中的数据已全部清除。"));
        click(done.getWindow().getDecorView(), "我知道了");

        // After 我知道了, the next started screen is the start page, and the session is already
        // cleared.
        Intent start = nextIntent("the start page");
        assertEquals(LaunchActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(AppManager.APPModel.NO_LOGIN, AppManager.getInstance().getNowModel());
        assertNull(QiWuService.getInstance().getCurrentUserId());
        Robolectric.buildActivity(LaunchActivity.class, start).setup();
        // The consent dialog must differ from the done dialog, which is still the latest dialog
        // when the start page is first built.
        waitUntil("the agreement dialog", () -> latestDialog() != done && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("用户协议和隐私政策"));
    }

    @Test
    public void untickedNoticeWrongAndEmptyCodeKeepTheAccount() {
        Activity notice = openNotice("13700000002");
        // Taken before the attempts so that each refusal can be checked against the same id.
        String user = QiWuService.getInstance().getCurrentUserId();
        tap(notice, R.id.loginView);
        waitToast("请先阅读并勾选《账号注销须知》");
        assertNull(notice.findViewById(R.id.EnterView));

        ((CheckBox) notice.findViewById(R.id.agreementView)).setChecked(true);
        tap(notice, R.id.loginView);
        waitUntil("the phone step", () -> notice.findViewById(R.id.EnterView) != null);
        // Tapping EnterView before any code is sent or typed gives the empty-code toast.
        tap(notice, R.id.EnterView);
        waitToast("请输入验证码");

        tap(notice, R.id.sendCodeView);
        waitToast("获取验证码成功");
        String code = server.smsCode("13700000002");
        // Chooses a code that is sure to differ from the server's, as PhoneLoginTest does.
        type(notice, R.id.inputCodeView, code.equals("000000") ? "111111" : "000000");
        tap(notice, R.id.EnterView);
        waitToast("验证码错误或已过期");
        assertEquals(user, QiWuService.getInstance().getCurrentUserId());
        // After all three refusals, both the user id and the bound phone are unchanged.
        assertEquals("13700000002", QiWuService.getInstance().getUserInfo().getUserPhone());
    }

    @Test
    public void guestAccountHasNoAccountSecurityEntry() {
        guestSession();
        Activity settings = open(UserSettingActivity.class);
        // A guest session has no phone, and the account security row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.accounts_and_security).getVisibility());
    }
}
