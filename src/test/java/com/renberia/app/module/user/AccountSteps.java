/*
 * Gives the account tests a signed-out start and the steps they share. The @Before repoints
 * utilcodex, clears the action names and logs out any session left behind, then drops the intents
 * that logout started. Tests then build a session with guestSession or phoneSession and open
 * screens as the app does (open, then startNext). They act with type and tap, which run the
 * looper, and check the outcome through lastToast/waitToast and nextIntent. callback hands an
 * APICallback's outcome to waitUntil through a one-element array.
 */
package com.renberia.app.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.dravavio.action.ActionManager;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.JobTest;
import com.renberia.app.manager.AppManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps shared by the account tests: a guest session against the server stand-in, screens opened
 * the way the app opens them, and the toasts the screens answer with.
 */
public abstract class AccountSteps extends JobTest {

    /**
     * Each test starts signed out, as after a logout. utilcodex keeps the first test's Application
     * in a static field (nothing in the manifest re-initialises it per process), so it is pointed
     * at this test's Application first; the app's own singletons (QiWuService, AppManager,
     * ActionManager) outlive a test too, so a session left by the last test is logged out.
     */
    @Before
    public void signedOut() {
        Utils.init(RuntimeEnvironment.getApplication());
        // App.onCreate made new Action objects in the ActionManager singleton; the names of the
        // last test's initialised ones would keep these from being initialised
        ActionManager.getInstance().initActions.clear();
        if (QiWuService.getInstance().getCurrentUserId() != null) {
            // a token of the last class's server is unknown to this one: the app then relaunches
            // LaunchActivity from the top activity, so there must be one
            Robolectric.buildActivity(Activity.class).setup();
            // A one-element array lets the anonymous callback hand its result out, and waitUntil
            // polls it.
            Object[] result = new Object[1];
            QiWuService.getInstance().logout(callback(result));
            // Either "ok" or the error's info ends the wait, so a failed logout does not stop the
            // test here.
            waitUntil("the logout of the last test's user", () -> result[0] != null);
        }
        // Set after the logout so the mode describes the signed-out state.
        AppManager.getInstance().setNowModel(AppManager.APPModel.NO_LOGIN);
        // Empties the queue of started intents, so a test's nextIntent sees only what the test
        // itself starts.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the logout started
        }
    }

    /** Logs in as a new guest through QiWuService and sets the mode a guest login sets. */
    public static void guestSession() {
        loginAsGuest();
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
    }

    /** Logs in with a phone number and the code the stand-in sent to it; sets the LOGIN mode. */
    public static void phoneSession(String phone) {
        loginByPhone(phone);
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
    }

    /** A callback that writes "ok" or the error info into result[0]. */
    public static <T> APICallback<T> callback(Object[] result) {
        // The callback only ever writes result[0], never clears it, so each call needs a fresh
        // array.
        return new APICallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = "ok";
            }

            @Override
            public void onError(ErrorInfo error) {
                result[0] = error.getInfo();
            }
        };
    }

    /** Starts an activity the way ActivityUtils.startActivity(Class) does, then runs it. */
    public static Activity open(Class<? extends Activity> activity) {
        ActivityUtils.startActivity(activity);
        // ActivityUtils only records the intent under Robolectric; startNext then brings up the
        // screen it names.
        return startNext(activity.getSimpleName());
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The text of the toast shown last (ToastUtils puts it in a view of its own). */
    public static String lastToast() {
        Toast shown = ShadowToast.getLatestToast();
        return shown == null ? null : message(shown.getView());
    }

    private static String message(View toastView) {
        // A toast with no view, or a view without a message TextView, gives null.
        TextView message = toastView == null ? null : toastView.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits until the last toast says the given text. */
    public static void waitToast(String text) {
        try {
            // While no toast is shown, lastToast is null and text.equals(null) is false, so the
            // wait goes on.
            waitUntil("the toast " + text, () -> text.equals(lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the last toast: " + lastToast());
        }
    }

    /** Waits for the next Intent the app starts and returns it without starting it. */
    public static Intent nextIntent(String what) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue as it returns it. Each intent
        // is therefore seen once, and the assignment inside the lambda keeps it.
        waitUntil(what, () -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void idle() {
        // Runs only the tasks already due; the looper's clock does not move.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
