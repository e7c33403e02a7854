/*
 * Robolectric tests of the phone and SMS code login screen, reached as on a first launch through
 * LaunchActivity's consent dialog and its sign-in choice. Each test types a phone number, asks for
 * a code and reads that code back from the test server with server.smsCode. A right code with the
 * agreement ticked signs in. A wrong code, an empty code, an unticked box or a short phone number
 * each end in a toast, with no screen started.
 */
package com.renberia.app.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.R;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.LaunchActivity;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.user.AccountSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The phone and SMS code login screen. */
public class PhoneLoginTest extends AccountSteps {

    /**
     * An eleven-digit number; invalidPhoneGetsNoCode uses its seven-digit prefix, which the screen
     * refuses.
     */
    private static final String PHONE = "13800000001";

    /** The way the first start reaches the login screen: consent, then 手机号登录 on the sign-in page. */
    private static Activity openLoginFromTheStart() {
        // The start page is built with the main launcher intent, and its agreement dialog is
        // awaited.
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitUntil("the agreement dialog", () -> latestDialog() != null && latestDialog().isShowing());
        click(latestDialog().getWindow().getDecorView(), "同意");
        // After agreement, the latest dialog is the sign-in choice, whose 手机号登录 opens the login
        // screen.
        click(latestDialog().getWindow().getDecorView(), "手机号登录");
        return startNext("the login screen");
    }

    private static void sendCode(Activity login, String phone) {
        type(login, R.id.inputPhoneView, phone);
        tap(login, R.id.sendCodeView);
        // The toast confirms the server was asked, so smsCode has a code for this phone.
        waitToast("获取验证码成功");
    }

    @Test
    public void smsLoginFromTheStartOpensTheMainScreen() {
        Activity login = openLoginFromTheStart();
        sendCode(login, PHONE);
        type(login, R.id.inputCodeView, server.smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.agreementView)).setChecked(true);
        tap(login, R.id.loginView);

        Intent main = nextIntent("the main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(AppManager.APPModel.LOGIN, AppManager.getInstance().getNowModel());
        assertEquals(PHONE, QiWuService.getInstance().getUserInfo().getUserPhone());
    }

    @Test
    public void wrongCodeIsRefusedByTheServerAndTheScreenStays() {
        Activity login = openLoginFromTheStart();
        sendCode(login, PHONE);
        String code = server.smsCode(PHONE);
        // Picks whichever of two fixed codes differs from the real one, so the typed code is wrong
        // whatever code the server made.
        type(login, R.id.inputCodeView, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) login.findViewById(R.id.agreementView)).setChecked(true);
        tap(login, R.id.loginView);

        waitToast("验证码错误或已过期");
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The app model stays NO_LOGIN, since the test starts signed out.
        assertEquals(AppManager.APPModel.NO_LOGIN, AppManager.getInstance().getNowModel());
    }

    @Test
    public void emptyCodeAndUntickedAgreementAreStoppedBeforeAnyRequest() {
        Activity login = openLoginFromTheStart();
        sendCode(login, PHONE);
        String code = server.smsCode(PHONE);
        // the button stays disabled below four characters; a tap still runs the checks
        assertFalse(login.findViewById(R.id.loginView).isEnabled());
        tap(login, R.id.loginView);
        waitToast("请输入验证码");

        // With a valid code typed, the agreement check is what stops the request.
        type(login, R.id.inputCodeView, code);
        tap(login, R.id.loginView);
        waitToast("请先阅读并勾选《用户协议》《隐私政策》和《第三方信息共享清单》");
        // nothing was sent: the code is still unused and the login can still go through
        assertEquals(code, server.smsCode(PHONE));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void invalidPhoneGetsNoCode() {
        Activity login = openLoginFromTheStart();
        type(login, R.id.inputPhoneView, "1380000");
        tap(login, R.id.sendCodeView);
        waitToast("请输入正确的手机号");
        // A null from smsCode means the server was never asked for a code for this number.
        assertNull(server.smsCode("1380000"));
    }
}
