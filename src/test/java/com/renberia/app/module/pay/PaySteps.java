/*
 * Static helpers the pay tests share. They log in as a guest or with a phone and set the app mode,
 * open the main screen and the VIP centre, and find and click RecyclerView rows by their text.
 * They also create and list orders on the stub server, read the latest toast, and drive
 * Robolectric's main looper. Server calls are asynchronous: each helper stores the callback's
 * value in a one-element array and polls with JobTest.waitUntil until it is filled. The helper
 * then fails with an AssertionError when the value is an ErrorInfo rather than the expected type.
 */
package com.renberia.app.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.order.OrderAPI;
import com.dravavio.storyapi.order.OrderListItem;
import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.manager.AppManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.utils.JumpActivityUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Steps of the pay tests: a guest or phone session against the server stand-in, the main screen
 * as a login opens it, the VIP centre from the user tab, and the orders the stand-in holds.
 */
public final class PaySteps {

    /**
     * Only static helpers; no instances.
     */
    private PaySteps() {
    }

    /** Logs in as a guest through QiWuService and sets the mode a guest login sets. */
    public static void guestLogin() {
        // After the login call the app mode is set to LOGIN, as listed in AppManager.
        JobTest.loginAsGuest();
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
    }

    /** Logs in with a phone number and the SMS code the stand-in issued, as the SMS login page does. */
    public static void phoneLogin(String phone) {
        JobTest.loginByPhone(phone);
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
    }

    /** A guest login, then the main screen as JumpActivityUtil.LoginSucceed opens it. */
    public static MainActivity startMain() {
        guestLogin();
        return JobTest.mainAfterLogin();
    }

    /** From the main screen: the user tab, then its VIP button. */
    public static Activity openVipCentre(MainActivity main) {
        // The tab is found and clicked by its label, then the VIP button by id. startNext returns
        // the activity that button launched.
        JobTest.click(main.getWindow().getDecorView(), "我的");
        main.findViewById(R.id.user_vip_btn).performClick();
        return JobTest.startNext("the VIP centre");
    }

    /** Waits until the VIP centre has listed its cards and posted the first card's selection. */
    public static void waitForCards(Activity vip) {
        // Polls until the "周卡" text is present, which means the card list has been bound.
        JobTest.waitUntil("the VIP cards", () -> JobTest.texts(root(vip)).contains("周卡"));
        // The button listener drops taps within 300 ms of the last one (BaseTools.isFastDoubleClick).
        elapse(400);
    }

    /** The row of a RecyclerView (its direct child) that shows the text. */
    public static View row(View root, String text) {
        View view = JobTest.find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text + " in " + JobTest.texts(root));
        }
        // Climbs parents until the direct child of a RecyclerView, so the text must lie inside a
        // RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The right button of the pay-result layer PayBusiness lays over the screen; null while none is shown. */
    public static View resultButton(Activity activity) {
        // findViewById returns null until the layer is added, so tests poll this for non-null.
        return activity.findViewById(R.id.negativeView);
    }

    /** Orders a VIP card of the stand-in's skill pack, as PayBusiness.showPayDialog does; the order id. */
    public static String createOrder(String cardTime) {
        // The slot holds either the order id String or the ErrorInfo, whichever callback ran. The
        // instanceof check below tells them apart.
        Object[] result = new Object[1];
        QiWuService.getInstance().getRequestAPI(OrderAPI.class).createOrder("skill_vip", "vip_card", cardTime, new APICallback<String>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                result[0] = errorInfo;
            }

            @Override
            public void onSuccess(String orderId) {
                result[0] = orderId;
            }
        });
        JobTest.waitUntil("the order", () -> result[0] != null);
        if (!(result[0] instanceof String)) {
            throw new AssertionError("order failed: " + result[0]);
        }
        return (String) result[0];
    }

    /** The orders of the current user that the stand-in lists for a state (null = all). */
    public static List<OrderListItem> orders(String state) {
        Object[] result = new Object[1];
        // A null state asks for every state, and at most 50 orders are requested.
        QiWuService.getInstance().getRequestAPI(OrderAPI.class).queryOrderList(state, null, 50, new APICallback<List<OrderListItem>>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                result[0] = errorInfo;
            }

            @Override
            public void onSuccess(List<OrderListItem> data) {
                result[0] = data;
            }
        });
        JobTest.waitUntil("the order list", () -> result[0] != null);
        if (!(result[0] instanceof List)) {
            throw new AssertionError("order list failed: " + result[0]);
        }
        @SuppressWarnings("unchecked")
        List<OrderListItem> list = (List<OrderListItem>) result[0];
        return list;
    }

    /**
     * The text of the latest toast. utilcodex shows it in a view of its own, either as a system
     * toast or, while the app is in front, in the app's window; it holds the toast it showed last.
     */
    public static String lastToast() {
        try {
            // Reads utilcodex's private sWeakToast field by reflection. Its WeakReference may be
            // null or cleared, and then the Robolectric shadow is used below.
            Field weak = com.blankj.utilcode.util.ToastUtils.class.getDeclaredField("sWeakToast");
            weak.setAccessible(true);
            Object shown = weak.get(null) == null ? null : ((WeakReference<?>) weak.get(null)).get();
            if (shown != null) {
                // The toast's view is read from the private mToastView field of the nested
                // AbsToast class.
                Field view = Class.forName("com.blankj.utilcode.util.ToastUtils$AbsToast").getDeclaredField("mToastView");
                view.setAccessible(true);
                View toastView = (View) view.get(shown);
                if (toastView != null) {
                    // The texts are joined with no separator, so a one-line toast comes back
                    // exactly as shown.
                    return String.join("", JobTest.texts(toastView));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or class fails the test instead of quietly returning null.
            throw new AssertionError(e);
        }
        // Falls back to the last toast Robolectric recorded, or null when none was shown.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.join("", JobTest.texts(toast.getView()));
    }

    /** Clicks the list row that holds the visible text (the row, not the text view, takes clicks). */
    public static void clickRow(View root, String text) {
        row(root, text).performClick();
        // Runs the work the click posted to the main looper before the caller checks the result.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time of the app's clock (delayed posts). */
    public static void elapse(long millis) {
        // Advances the main looper's clock by the given time and runs every post that falls due
        // within it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Intent nextStarted() {
        // Pops the next recorded start intent from the application shadow; null once none are
        // left.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
