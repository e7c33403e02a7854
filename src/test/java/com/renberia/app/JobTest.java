package com.renberia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.registry.RegistryManager;
import com.dravavio.storyapi.order.OrderAPI;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.utils.JumpActivityUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * Base of the job tests: the server stand-in on this machine, the main looper pumped while the
 * app's background requests come back, and the screens that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in as a new guest through QiWuService, as the launch screen's guest login does. */
    public static void loginAsGuest() {
        answered("the guest login", callback -> QiWuService.getInstance().guestLogin(callback));
    }

    /** Logs in with a phone number and the SMS code the stand-in issued, as the SMS login page does. */
    public static void loginByPhone(String phone) {
        answered("the SMS code", callback -> QiWuService.getInstance().sendSmsCaptcha(phone, null, callback));
        answered("the phone login", callback -> QiWuService.getInstance().loginByPhone(phone, server.smsCode(phone), callback));
    }

    /** Orders a VIP week card as the current user and has the server mark it paid (only a test can). */
    public static void payForVip() {
        String[] order = new String[1];
        QiWuService.getInstance().getRequestAPI(OrderAPI.class).createOrder("skill_vip", "vip_card", "10080", new APICallback<String>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                order[0] = "";
            }

            @Override
            public void onSuccess(String data) {
                order[0] = data;
            }
        });
        waitUntil("the VIP order", () -> order[0] != null);
        if (!server.markPaid(order[0])) {
            throw new AssertionError("no VIP order: " + order[0]);
        }
    }

    /** Makes the call and waits for its answer; fails on an error answer. */
    private static void answered(String what, Consumer<APICallback<Void>> call) {
        Object[] result = new Object[1];
        call.accept(new APICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                result[0] = Boolean.TRUE;
            }

            @Override
            public void onError(ErrorInfo error) {
                result[0] = error;
            }
        });
        waitUntil(what, () -> result[0] != null);
        if (result[0] != Boolean.TRUE) {
            throw new AssertionError(what + " failed: " + result[0]);
        }
    }

    /** The main screen as JumpActivityUtil.LoginSucceed opens it after a login. */
    public static MainActivity mainAfterLogin() {
        JumpActivityUtil.LoginSucceed(Robolectric.buildActivity(Activity.class).setup().get());
        return (MainActivity) startNext("the main screen");
    }

    /** Starts the next activity that the app asked for, as the system would. */
    public static Activity startNext(String what) {
        Intent[] next = new Intent[1];
        waitUntil(what, () -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(next[0]), next[0]);
        controller.setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            ComponentName component = intent.getComponent() != null ? intent.getComponent()
                    : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the action while the app's requests to the server wait on this machine, then lets them
     * through, so that their answers come after whatever the action did (a screen left, say).
     */
    public static void answersHeldDuring(Runnable action) {
        String port = RegistryManager.getInstance().get("/QiWu/Service/Port");
        try (ServerSocket hold = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            RegistryManager.getInstance().put("/QiWu/Service/Port", String.valueOf(hold.getLocalPort()));
            action.run();
            RegistryManager.getInstance().put("/QiWu/Service/Port", port);
            hold.setSoTimeout(1000);
            while (true) {
                Socket app;
                try {
                    app = hold.accept();
                } catch (SocketTimeoutException e) {
                    break;
                }
                Socket real = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port));
                pipe(app, real);
                pipe(real, app);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        long end = System.currentTimeMillis() + 2000;
        waitUntil("the held answers", () -> System.currentTimeMillis() > end);
    }

    private static void pipe(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException e) {
                // the other side closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible TextViews below a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the visible view whose text is the given one. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text + " in " + texts(root));
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
