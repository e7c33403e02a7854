/*
 * Robolectric tests of the login entrance screen, reached through LoginBusiness.loginByAny.
 * openEntrance starts a trampoline screen and then the entrance screen it opens. Guest login goes
 * through only once the agreement box is ticked, while phone login hands off to the SMS screen.
 */
package com.renberia.app.module.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.R;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.user.AccountSteps;

import org.junit.Test;

/**
 * The login entrance (guest or phone). Nothing in the app calls LoginBusiness.loginByAny, its
 * only starter, so the screen is opened through it here.
 */
public class LoginEntranceTest extends AccountSteps {

    private static Activity openEntrance() {
        // The callback is empty because the tests read the outcome from the started intents and
        // the app model.
        LoginBusiness.loginByAny(ok -> {
        });
        // The first started screen is created only so that it starts the entrance, whose activity
        // is returned.
        startNext("the login trampoline");
        return startNext("the login entrance");
    }

    @Test
    public void guestLoginWithTheAgreementTickedOpensTheMainScreen() {
        Activity entrance = openEntrance();
        ((CheckBox) entrance.findViewById(R.id.agreementView)).setChecked(true);
        tap(entrance, R.id.firstTypeLoginView);

        Intent main = nextIntent("the main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(AppManager.APPModel.LOGIN, AppManager.getInstance().getNowModel());
        // A guest login sets no phone on the user info.
        assertNull(QiWuService.getInstance().getUserInfo().getUserPhone());
    }

    @Test
    public void guestLoginWaitsForTheAgreementAndPhoneLoginOpensTheSmsScreen() {
        Activity entrance = openEntrance();
        tap(entrance, R.id.firstTypeLoginView);
        waitToast("请先阅读并勾选《用户协议》《隐私政策》和《第三方信息共享清单》");
        // Without a ticked agreement only a toast shows, and no user is signed in.
        assertNull(QiWuService.getInstance().getCurrentUserId());

        tap(entrance, R.id.secondTypeLoginView);
        assertEquals(LoginActivity.class.getName(), nextIntent("the SMS login screen").getComponent().getClassName());
    }
}
