/*
 * Exercises the launcher under zh-rCN: the first-start consent dialog, the refusal dialog with its
 * three choices and agreement links, and guest and browse logins into the main screen. It also
 * covers a later start with its splash ad or a renewed-agreement prompt, tab switching on the main
 * screen, and a relaunch after the server forgets its tokens. launch and relaunch put the
 * AppManager model, and for relaunch the agreement flag, in place before building LaunchActivity.
 * dialogWith and startNext then follow the screens the app opens.
 */
package com.renberia.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dravavio.action.ActionManager;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.registry.RegistryManager;
import com.renberia.app.App;
import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.main.home.Book_RebuildFragment;
import com.renberia.app.module.main.home.HomeFragment;
import com.renberia.app.module.main.home.UserFragment;
import com.renberia.app.module.other.agreement.AgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import adstandin.StandInADBehavior;
import stubserver.StubServer;

@Config(qualifiers = "zh-rCN")
public class LaunchTest extends JobTest {

    @Before
    public void freshApplication() {
        // each test runs a new Application: the process-wide helpers still hold the one before
        Utils.init(RuntimeEnvironment.getApplication());
        // Emptying initActions lets the new Application register its actions again instead of
        // having them taken as already set up.
        ActionManager.getInstance().initActions.clear();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts the launcher in the given mode and returns the first dialog it shows. */
    private static Dialog launch(AppManager.APPModel mode) {
        // The model is set before the activity is built, because setup() runs create, start and
        // resume in one go.
        AppManager.getInstance().setNowModel(mode);
        Robolectric.buildActivity(LaunchActivity.class, launcher()).setup();
        // Passing null as the old dialog accepts any showing dialog.
        return dialogWith("the launch dialog", null);
    }

    /** Starts the launcher as a later start does (the terms agreed, logged in) and waits for its splash ad. */
    private static Activity relaunch() {
        // Stored as the string "true", the same form the agreeing test reads back from the
        // registry.
        RegistryManager.getInstance().put(App.AGREEMENT_COMPLIANCE, Boolean.TRUE.toString());
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher()).setup().get();
        // The skip label inside the ad container marks the splash ad as up; callers then either
        // click it or let the ad time run out.
        waitUntil("the splash ad", () -> find(launch.findViewById(R.id.adContainerView), "跳过") != null);
        return launch;
    }

    /** Waits for a showing dialog other than the given one. */
    private static Dialog dialogWith(String what, Dialog old) {
        // The check uses identity: a dialog that is old, even if still showing, never ends the
        // wait, so the dialog just clicked is not mistaken for the next one.
        waitUntil(what, () -> latestDialog() != null && latestDialog() != old && latestDialog().isShowing());
        return latestDialog();
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * Returns the first fragment of the type among the activity's top-level fragments, or null
     * when none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The home screen shows its three tabs and the first one lists stories from the server. */
    private static void assertHomeFilled(MainActivity main) {
        View home = fragment(main, HomeFragment.class).getView();
        waitUntil("the recommended stories", () -> {
            View list = main.findViewById(R.id.recommendRecyclerView);
            return list != null && ((android.view.ViewGroup) list).getChildCount() > 0;
        });
        List<String> tabs = texts(home.findViewById(R.id.tabLayout));
        // The tab titles come back in layout order, so a reordered or renamed tab fails this
        // check.
        assertEquals("[精品, 人气, 分类]", tabs.toString());
    }

    @Test
    public void firstStartAsksForConsent() {
        Dialog dialog = launch(AppManager.APPModel.NO_LOGIN);
        List<String> texts = texts(decor(dialog));
        assertTrue(texts.toString(), texts.contains("用户协议和隐私政策"));
        assertTrue(texts.toString(), texts.contains("同意"));
        assertTrue(texts.toString(), texts.contains("不同意"));
    }

    @Test
    public void refusingOffersThreeWaysAndTheLinksOpenTheAgreement() {
        Dialog first = launch(AppManager.APPModel.NO_LOGIN);
        click(decor(first), "不同意");
        Dialog second = dialogWith("the second dialog", first);
        List<String> texts = texts(decor(second));
        assertTrue(texts.toString(), texts.contains("温馨提醒"));
        assertTrue(texts.toString(), texts.contains("同意，进入完整功能模式"));
        assertTrue(texts.toString(), texts.contains("不同意，进入浏览模式"));
        assertTrue(texts.toString(), texts.contains("不同意，退出"));
        // the first link of the text is the user agreement
        TextView content = second.findViewById(R.id.contentView);
        // Exactly two links are expected; onClick is then called directly with the TextView,
        // bypassing the touch handling that would normally dispatch it.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Activity page = startNext("the agreement page");
        assertEquals(AgreementActivity.class, page.getClass());
    }

    @Test
    public void agreeingLogsInAsGuestAndOpensTheMainScreen() {
        Dialog consent = launch(AppManager.APPModel.NO_LOGIN);
        click(decor(consent), "同意");
        Dialog login = dialogWith("the sign-in page", consent);
        click(decor(login), "游客登录");
        MainActivity main = (MainActivity) startNext("the main screen");
        // Agreeing must switch the model to LOGIN, leave a current user id and record the
        // agreement flag as the string "true".
        assertEquals(AppManager.APPModel.LOGIN, AppManager.getInstance().getNowModel());
        assertNotNull(QiWuService.getInstance().getCurrentUserId());
        assertEquals("true", RegistryManager.getInstance().get(App.AGREEMENT_COMPLIANCE));
        assertHomeFilled(main);
        // The cruise button stays hidden in full mode; the browse-mode test below expects it
        // visible.
        assertEquals(View.GONE, main.findViewById(R.id.cruise_btn).getVisibility());
    }

    @Test
    public void browseModeLogsInACruiseGuest() {
        Dialog first = launch(AppManager.APPModel.NO_LOGIN);
        click(decor(first), "不同意");
        click(decor(dialogWith("the second dialog", first)), "不同意，进入浏览模式");
        MainActivity main = (MainActivity) startNext("the main screen");
        assertTrue(AppManager.getInstance().isCruiseModel());
        assertEquals(AppManager.APPModel.CRUISE, AppManager.getInstance().getNowModel());
        assertNotNull(QiWuService.getInstance().getCurrentUserId());
        assertHomeFilled(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cruise_btn).getVisibility());
    }

    @Test
    public void laterStartAsksAgainWhenAnAgreementIsNewer() {
        loginAsGuest();
        // the server holds version 1 of each agreement; the user agreed to version 0 of the user agreement
        SPUtils.getInstance().put("privacyAgreementVersion", 1);
        SPUtils.getInstance().put("third_partyAgreementVersion", 1);
        SPUtils.getInstance().put("userAgreementVersion", 0);
        // Skipping the splash ad moves the launcher on, and the outdated user agreement version
        // brings up the update prompt instead of the main screen.
        click(relaunch().getWindow().getDecorView(), "跳过");
        Dialog dialog = dialogWith("the launch dialog", null);
        assertTrue(texts(decor(dialog)).toString(), texts(decor(dialog)).contains("协议有更新"));
        click(decor(dialog), "同意");
        MainActivity main = (MainActivity) startNext("the main screen");
        // Agreeing stores the server's version; the -1 default would show that the key was never
        // written.
        assertEquals(1, SPUtils.getInstance().getInt("userAgreementVersion", -1));
        assertHomeFilled(main);
    }

    @Test
    public void laterStartShowsTheSplashAdThenTheMainScreen() {
        loginAsGuest();
        Activity launch = relaunch();
        assertTrue(texts(launch.findViewById(R.id.adContainerView)).contains("广告"));
        // Advancing the main looper by SPLASH_MILLIS lets the ad end by time instead of by a click
        // on skip.
        ShadowLooper.idleMainLooper(StandInADBehavior.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        assertHomeFilled((MainActivity) startNext("the main screen"));
    }

    @Test
    public void mainScreenSwitchesBetweenHomeShelfAndUser() {
        loginAsGuest();
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
        // A plain Activity serves only as the context for the jump; startNext then takes the main
        // screen it opened.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.renberia.app.utils.JumpActivityUtil.JumpToMainActivity(caller);
        MainActivity main = (MainActivity) startNext("the main screen");
        assertHomeFilled(main);
        // Each tab is clicked by its label, searched from the tab's root view. The checks after
        // each click cover the fragment just left and the one just chosen.
        click(main.findViewById(R.id.tabBook).getRootView(), main.getString(R.string.main_tab_book));
        assertTrue(fragment(main, HomeFragment.class).isHidden());
        assertFalse(fragment(main, Book_RebuildFragment.class).isHidden());
        click(main.findViewById(R.id.tabUser).getRootView(), main.getString(R.string.main_tab_user));
        assertTrue(fragment(main, Book_RebuildFragment.class).isHidden());
        assertFalse(fragment(main, UserFragment.class).isHidden());
        click(main.findViewById(R.id.tabHome).getRootView(), main.getString(R.string.main_tab_home));
        assertFalse(fragment(main, HomeFragment.class).isHidden());
        assertTrue(fragment(main, UserFragment.class).isHidden());
    }

    /**
     * A token that the server no longer knows, while screens are open, starts the launcher in a
     * new task that replaces the old screens.
     */
    @Test
    public void invalidTokenRelaunchesTheLauncherInAClearedTask() {
        loginAsGuest();
        // the server forgets the tokens it issued, as when they have expired
        server.stop();
        // A fresh StubServer on the same port keeps the address the app calls while dropping the
        // tokens the stopped one issued.
        server = StubServer.start(18080);
        mainAfterLogin();
        Intent[] next = new Intent[1];
        // The launcher is not built here; its start is seen only as the next Intent recorded by
        // the application's shadow.
        waitUntil("the launcher", () -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LaunchActivity.class.getName(), next[0].getComponent().getClassName());
        int newClearedTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking makes other flags irrelevant: the check passes whenever both NEW_TASK and
        // CLEAR_TASK are set.
        assertEquals(newClearedTask, next[0].getFlags() & newClearedTask);
    }
}
