/*
 * Drives PayBusiness.vipPay from the main screen through the card-picker dialog and the
 * payment-choice dialog, then checks the order it leaves on the stub server and what the buyer's
 * listener is told. Each test logs in with or without a phone, opens the main screen and calls
 * vipPay with a Result recorder. It then finds dialogs by the text they show and clicks rows and
 * buttons by text. The recorder's event list is what the outcome assertions read, and orders are
 * read back from the server through onlyOrder.
 */
package com.renberia.app.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dravavio.storyapi.order.OrderListItem;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.user.bind.BindPhoneActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuyGoodsTest extends PayJobTest {

    /** Records what PayBusiness reports to the buyer. */
    static final class Result implements PayBusiness.OnPayResultListener {
        /**
         * Each callback appends one string, so a test can compare the whole sequence, in order,
         * with a single assertEquals. Errors keep the code before the message, as in "error -1
         * Please install Wechat".
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onTimeOut() {
            events.add("timeout");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onError(String message, String code) {
            events.add("error " + code + " " + message);
        }
    }

    /**
     * Polls until the newest dialog is showing and holds a view with the text, then returns that
     * dialog. Only latestDialog is checked, so an older dialog still open never satisfies the
     * wait. The null and isShowing checks come first, so getWindow is only called on a shown
     * dialog.
     */
    private static Dialog waitForDialog(String text) {
        waitUntil("the dialog with " + text, () -> latestDialog() != null && latestDialog().isShowing()
                && find(latestDialog().getWindow().getDecorView(), text) != null);
        return latestDialog();
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * A buyer with a phone gets the card picker (year, month, week; the first chosen), picks
     * the month card and unlocks: the order is made, the payment choice names it with its price;
     * WeChat is not installed, so the buyer is told of an error and the order stays unpaid.
     */
    @Test
    public void cardPickerOrdersAndPaymentEndsUnpaid() {
        PaySteps.phoneLogin("13800138000");
        MainActivity main = mainAfterLogin();
        Result result = new Result();
        PayBusiness.vipPay(main, result, true);
        Dialog cards = waitForDialog("年卡");
        // Runs 100 ms of delayed main-looper posts, because the first card's selection is asserted
        // right after.
        PaySteps.elapse(100);
        List<String> texts = texts(root(cards));
        // Each card row contributes four texts: if "年卡" is at index i, "月卡" must be at i+4 and
        // "周卡" at i+8. Any change to the number of texts in a row breaks this arithmetic.
        int first = texts.indexOf("年卡");
        assertEquals(texts.toString(), Arrays.asList("年卡", "月卡", "周卡"),
                Arrays.asList(texts.get(first), texts.get(first + 4), texts.get(first + 8)));
        // Selection is read from the RecyclerView row that row() climbs to, not from the text view
        // itself.
        assertTrue(PaySteps.row(root(cards), "年卡").isSelected());
        PaySteps.clickRow(root(cards), "月卡");
        assertTrue(PaySteps.row(root(cards), "月卡").isSelected());
        click(root(cards), "解锁");
        // Unlocking closes the picker before the payment dialog is waited for.
        assertFalse(cards.isShowing());

        Dialog payment = waitForDialog("立即支付");
        assertTrue(texts(root(payment)).toString(), texts(root(payment)).containsAll(Arrays.asList("商品：月卡", "￥：30.00", "微信支付")));
        // The order already exists here, before any payment is chosen, so unlocking is what
        // creates it.
        OrderListItem order = onlyOrder();
        assertEquals("VIP月卡", order.getContent());
        PaySteps.clickRow(root(payment), "微信支付");
        click(root(payment), "立即支付");
        // startNext returns the activity the pay click launched. The assertion below shows it is
        // finishing at once.
        Activity wechat = startNext("the WeChat pay screen");
        assertTrue(wechat.isFinishing());
        // The pay result comes back asynchronously, after the pay screen closes, so it is polled
        // for.
        waitUntil("the pay result", () -> !result.events.isEmpty());
        assertEquals(Arrays.asList("error -1 Please install Wechat"), result.events);
        assertFalse(payment.isShowing());
        // State 0 is what an unpaid order has in these tests. VipPayTest sees 3 once markPaid has
        // run.
        assertEquals(0, onlyOrder().getState());
    }

    /** A guest without a phone is told to bind one, gets an error, and the bind page opens; no dialog, no order. */
    @Test
    public void guestIsSentToBindAPhone() {
        // startMain logs in as a guest, so this user has no phone.
        MainActivity main = PaySteps.startMain();
        Result result = new Result();
        PayBusiness.vipPay(main, result, true);
        waitUntil("the answer", () -> !result.events.isEmpty());
        assertEquals(Arrays.asList("error -1 为了您的虚拟财产安全,需要手机号登录才能购买VIP"), result.events);
        assertEquals("为了您的虚拟财产安全,需要手机号登录才能购买VIP", PaySteps.lastToast());
        // The first started activity is consumed here, and the bind page is the one started after
        // it.
        startNext("the bind trampoline");
        assertEquals(BindPhoneActivity.class.getName(), PaySteps.nextStarted().getComponent().getClassName());
        // Passes whether no dialog was ever made or one was made and closed.
        assertTrue(latestDialog() == null || !latestDialog().isShowing());
        // A null state lists orders in every state.
        assertTrue(PaySteps.orders(null).isEmpty());
    }

    /**
     * Cancelling the card picker orders nothing; cancelling the payment choice leaves the order
     * made by 解锁 unpaid. Both are reported as a cancel.
     */
    @Test
    public void cancelInEitherDialogReportsCancel() {
        PaySteps.phoneLogin("13700137000");
        MainActivity main = mainAfterLogin();
        Result result = new Result();
        PayBusiness.vipPay(main, result, true);
        // The cancel is asserted straight after the click with no wait, so the picker reports it
        // synchronously.
        click(root(waitForDialog("年卡")), "取消");
        assertEquals(Arrays.asList("cancel"), result.events);
        assertTrue(PaySteps.orders(null).isEmpty());

        // The list is cleared so the second flow's events are checked on their own; the same main
        // screen is reused.
        result.events.clear();
        PayBusiness.vipPay(main, result, true);
        Dialog cards = waitForDialog("年卡");
        // Without this elapse the first card may not yet be selected, and the year card on the
        // payment dialog relies on it.
        PaySteps.elapse(100);
        click(root(cards), "解锁");
        Dialog payment = waitForDialog("立即支付");
        assertTrue(texts(root(payment)).contains("商品：年卡"));
        click(root(payment), "取消");
        assertEquals(Arrays.asList("cancel"), result.events);
        assertFalse(payment.isShowing());
        OrderListItem order = onlyOrder();
        assertEquals("VIP年卡", order.getContent());
        assertEquals(0, order.getState());
    }
}
