/*
 * Base class of the pay, VIP and order tests, built on JobTest, whose shared server field and
 * helpers it uses. Its @Before runs before every subclass test. It replaces the stub server with a
 * new one on the same port, points utilcodex and ActionManager at the current Application, and
 * logs out any session left over. It then drains the started-activity queue so a test's first
 * startNext sees only its own launches. onlyOrder gives tests the single order they expect to
 * exist.
 */
package com.renberia.app.module.pay;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.dravavio.action.ActionManager;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.order.OrderListItem;
import com.renberia.app.JobTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/**
 * Base of the VIP, pay and order tests: each test starts with the process state a fresh start has.
 */
public abstract class PayJobTest extends JobTest {

    /**
     * Each test gets a server stand-in of its own (on the same port), so orders and memberships of
     * an earlier test are not seen: the stand-in knows a device's guest by its hardware.
     * utilcodex keeps the first test's Application (and so its top activity) in a static field,
     * and ActionManager keeps the names of the last test's inited actions: both are reset to this
     * test's Application. A session left by the last test belongs to a stopped server: it is
     * logged out (the app then starts the launcher from the top activity), and what that started
     * is dropped.
     */
    @Before
    public void freshProcess() {
        // The port is read before stop so the new server listens where the app already sends its
        // requests.
        int port = server.port();
        server.stop();
        server = StubServer.start(port);
        Utils.init(RuntimeEnvironment.getApplication());
        ActionManager.getInstance().initActions.clear();
        // Logout is only attempted when a user id survived from the previous test.
        if (QiWuService.getInstance().getCurrentUserId() != null) {
            Robolectric.buildActivity(Activity.class).setup();
            // A one-element array lets the anonymous callback set a flag the lambda can read.
            // Success and error both end the wait, so a failed logout does not fail the test.
            boolean[] done = new boolean[1];
            QiWuService.getInstance().logout(new APICallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    done[0] = true;
                }

                @Override
                public void onError(ErrorInfo error) {
                    done[0] = true;
                }
            });
            waitUntil("the logout of the last test's user", () -> done[0]);
        }
        // nextStarted removes one intent per call and returns null once the queue is empty, which
        // ends the loop.
        while (PaySteps.nextStarted() != null) {
            // drop what the logout started
        }
    }

    /** The only order of the current user at the server. */
    protected static OrderListItem onlyOrder() {
        // Any count other than one, zero or more, fails with the count in the message.
        List<OrderListItem> orders = PaySteps.orders(null);
        if (orders.size() != 1) {
            throw new AssertionError("expected one order, got " + orders.size());
        }
        return orders.get(0);
    }
}
