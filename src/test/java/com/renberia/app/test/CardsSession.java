/*
 * Shared first steps for the user-tab tests. startMain logs in as a guest and opens the main
 * screen with the leftovers of earlier tests cleared, openCardPager goes on from there to a role's
 * card pager, and tap, lastToast and elapse drive and read whatever screen is showing. The steps
 * run the Robolectric main looper so that posted work has finished before they return. startMain
 * has to come first, because the other steps work on the screen it opens.
 */
package com.renberia.app.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.dravavio.action.ActionManager;
import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.manager.RebornLifeManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.utils.JumpActivityUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The first steps of the user-tab tests: a guest login against the server stand-in, then the
 * main screen as a successful login opens it (JumpActivityUtil.LoginSucceed).
 */
public final class CardsSession {

    /**
     * Indexed by openCardPager's index, so only 0 to 3 are valid; an index of 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] ROLE_ICONS = {R.id.user_role_1, R.id.user_role_2, R.id.user_role_3, R.id.user_role_4};

    private CardsSession() {
    }

    /**
     * Logs in as a guest and opens the main screen the way a successful login does, then waits
     * until the reborn config that the main screen asks for has come (it arrives after the role
     * cards and fate settings, which are asked first).
     */
    public static MainActivity startMain() {
        JobTest.loginAsGuest();
        // Singletons outlive a test: forget the last test's config so the wait below means this one's.
        RebornLifeManager.getInstance().rebornLifeEntity = null;
        // A new Application made new actions, but the names of the last test's inited ones are kept.
        ActionManager.getInstance().initActions.clear();
        // The tool library keeps the first test's Application (and its activity list) unless told.
        Utils.init(RuntimeEnvironment.getApplication());
        // A bare activity only gives LoginSucceed something to start from. The main screen it
        // launches is then built from the next recorded start.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        JumpActivityUtil.LoginSucceed(from);
        MainActivity main = (MainActivity) JobTest.startNext("the main screen");
        JobTest.waitUntil("the reborn config", () -> RebornLifeManager.getInstance().queryReborn(0) != null);
        return main;
    }

    /** Like JobTest.startNext, but hands back the controller so a test can take the screen through its life. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> startNextController(String what) {
        // The one-element array carries the intent out of the lambda, because a local variable
        // cannot be assigned inside one.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is handed out once,
        // in the order the starts were made.
        JobTest.waitUntil(what, () -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            // The class named in the intent is loaded so that exactly that screen is built, with
            // the intent as its launch intent. A class that does not exist fails the test through
            // the AssertionError below.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, next[0]);
            // setup takes the screen through create, start, post-create, resume and visible. The
            // idle then runs the work posted during those steps, and the controller lets the test
            // move the screen on from there.
            controller.setup();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the main screen: the user tab, then the icon of reborn group index (0 to 3). */
    public static ActivityController<Activity> openCardPager(MainActivity main, int index) {
        JobTest.click(main.getWindow().getDecorView(), "我的");
        main.findViewById(ROLE_ICONS[index]).performClick();
        ActivityController<Activity> controller = startNextController("the card pager");
        Activity pager = controller.get();
        // Lets the pager select its first page and post the button states.
        JobTest.waitUntil("the first card", () -> pager.findViewById(R.id.click_fist_box).getVisibility() == View.VISIBLE
                || pager.findViewById(R.id.click_bt_grey).getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Taps the visible text as a finger would: the touch goes to the text's nearest clickable view
     * (the text itself or a row holding it).
     */
    public static void tap(View root, String text) {
        View view = JobTest.find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text + " in " + JobTest.texts(root));
        }
        // Climbs toward the root until it finds a clickable view. If none is clickable, the last
        // View ancestor is clicked anyway, and that click may do nothing.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs whatever the click posted, so the caller sees its effects at once.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (the tool library's toasts carry it in their own view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view is read from that view's texts, joined without separators, so
        // two texts "a" and "b" give "ab". Only a toast without a view falls through to its plain
        // text.
        if (toast.getView() != null) {
            return String.join("", JobTest.texts(toast.getView()));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper for the given time of the app's clock (animations, delayed posts). */
    public static void elapse(long millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due within that
        // time. For example, elapse(100) runs a post delayed by 50 ms but not one delayed by 200
        // ms.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
