/*
 * Tests the polling and confirmation calls of PayBusiness against orders created directly on the
 * stub server, plus the rule that makes a user without a phone bind one before ordering. Listeners
 * are turned into strings in an event list, and awaitEvent advances the app's clock until the
 * first event appears. markPaid on the server flips an order to paid between or during queries.
 * Each run reuses the order and clears the list, so every assertion covers only the latest call's
 * events.
 */
package com.renberia.app.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dravavio.pay.PayManager;
import com.dravavio.qiwuservice.ErrorInfo;
import com.renberia.app.module.user.bind.BindPhoneActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules paying rests on: the two ways of asking the server whether an order is paid, and who may pay. */
public class PayRulesTest extends PayJobTest {

    /**
     * Turns each listener callback into one string: "paid id", "timeout id" or "fail " plus the
     * error's info text.
     */
    private static PayBusiness.OnQueryPayStateListener polling(List<String> events) {
        return new PayBusiness.OnQueryPayStateListener() {
            @Override
            public void onQueryPaySuccess(String orderId) {
                events.add("paid " + orderId);
            }

            @Override
            public void onPayTimeOut(String orderId) {
                events.add("timeout " + orderId);
            }

            @Override
            public void onPayFail(ErrorInfo error) {
                events.add("fail " + error.getInfo());
            }
        };
    }

    /** Runs the app's clock on until an event has come. */
    private static void awaitEvent(List<String> events) {
        // Each check advances the clock by 250 ms before testing the list. For example, a 3000 ms
        // budget is used up after about twelve checks.
        waitUntil("a result", () -> {
            PaySteps.elapse(250);
            return !events.isEmpty();
        });
    }

    /**
     * The VIP centre's polling (every second within its budget) ends in a timeout while the order
     * is unpaid, reports it paid once the server says so, and reports an unknown order as failed.
     */
    @Test
    public void pollingReportsTimeoutPaidOrFailure() {
        PaySteps.guestLogin();
        // The card time is passed through as a string; PaySteps.createOrder sends it unchanged.
        String orderId = PaySteps.createOrder("10080");
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // The arguments are the 3000 ms budget, a 1000 ms interval, the order id and the listener,
        // which gives about three queries before the timeout.
        PayBusiness.queryPayState(3000, 1000, orderId, polling(events));
        awaitEvent(events);
        assertEquals(Arrays.asList("timeout " + orderId), events);

        events.clear();
        PayBusiness.queryPayState(3000, 1000, orderId, polling(events));
        // One second passes first, so the order is marked paid while polling is under way and a
        // later query within the budget reports it.
        PaySteps.elapse(1000);
        // markPaid returns true only when the server knew the order id.
        assertTrue(server.markPaid(orderId));
        awaitEvent(events);
        assertEquals(Arrays.asList("paid " + orderId), events);

        events.clear();
        // An unknown id reaches onPayFail, and the server's error text is what the test compares.
        PayBusiness.queryPayState(3000, 1000, "no-such-order", polling(events));
        awaitEvent(events);
        assertEquals(Arrays.asList("fail 订单不存在"), events);
    }

    private static PayBusiness.OnConfirmListener confirming(List<String> events) {
        return new PayBusiness.OnConfirmListener() {
            @Override
            public void onTimeout() {
                events.add("timeout");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onError(ErrorInfo error) {
                events.add("error");
            }
        };
    }

    /**
     * The confirmation that follows a payment app's success (orders and goods): an order the
     * server still holds unpaid ends in a timeout once the budget is spent; a paid one in success.
     */
    @Test
    public void confirmationReportsTimeoutOrSuccess() {
        PaySteps.guestLogin();
        String orderId = PaySteps.createOrder("44640");
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // The order is still unpaid here, so the 1500 ms confirmation budget runs out.
        PayBusiness.confirmPay(1500, orderId, confirming(events));
        awaitEvent(events);
        assertEquals(Arrays.asList("timeout"), events);

        events.clear();
        // The order is marked paid before confirming, so a check within the budget succeeds.
        assertTrue(server.markPaid(orderId));
        PayBusiness.confirmPay(1500, orderId, confirming(events));
        awaitEvent(events);
        assertEquals(Arrays.asList("success"), events);
    }

    /**
     * When the config does not let guests pay, a user without a phone is sent to bind one first
     * and nothing is ordered; a user with a phone goes on to the order.
     */
    @Test
    public void withoutGuestPayOnlyAPhoneUserOrders() {
        Activity vip = PaySteps.openVipCentre(PaySteps.startMain());
        PaySteps.waitForCards(vip);
        List<String> events = new ArrayList<>();
        // No start or close listener is given, because this call is expected to stop before any
        // order is made.
        PayBusiness.showPayDialog(vip, "周卡", "12.00", PayManager.PayWay.WX, false, polling(events), null, null);
        // Runs the posted work that shows the toast and starts the bind screen.
        PaySteps.elapse(100);
        assertEquals("为了您的虚拟财产安全,需要手机号登录才能购买VIP", PaySteps.lastToast());
        startNext("the bind trampoline");
        Intent bind = PaySteps.nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(PaySteps.orders(null).isEmpty());

        // The phone login replaces the guest session while the same VIP centre is kept for the
        // second attempt.
        PaySteps.phoneLogin("13900139000");
        PayBusiness.showPayDialog(vip, "周卡", "12.00", PayManager.PayWay.WX, false, polling(events), new PayBusiness.OnStartPayListener() {
            @Override
            public void onPayFail(ErrorInfo errorInfo) {
                events.add("pay failed");
            }

            @Override
            public void onPaySucceed() {
                events.add("pay succeeded");
            }
        }, result -> events.add("closed"));
        // Only the order's arrival at the server is awaited; the events gathered by the listeners
        // are not asserted.
        waitUntil("the order", () -> !PaySteps.orders(null).isEmpty());
        assertEquals("VIP周卡", onlyOrder().getContent());
    }
}
