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

    private static Dialog waitForDialog(String text) {
        waitUntil("the dialog with " + text, () -> latestDialog() != null && latestDialog().isShowing()
                && find(latestDialog().getWindow().getDecorView(), text) != null);
        return latestDialog();
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * D3: a buyer with a phone gets the card picker (year, month, week; the first chosen), picks
     * the month card and unlocks: the order is made, the payment choice names it with its price;
     * WeChat is not installed, so the buyer is told of an error and the order stays unpaid.
     */
    @Test
    public void cardPickerOrdersAndPaymentEndsUnpaid() {
        PaySteps.phoneLogin(server, "13800138000");
        MainActivity main = PaySteps.openMain();
        Result result = new Result();
        PayBusiness.vipPay(main, result, true);
        Dialog cards = waitForDialog("年卡");
        PaySteps.elapse(100);
        List<String> texts = texts(root(cards));
        int first = texts.indexOf("年卡");
        assertEquals(texts.toString(), Arrays.asList("年卡", "月卡", "周卡"),
                Arrays.asList(texts.get(first), texts.get(first + 4), texts.get(first + 8)));
        assertTrue(PaySteps.row(root(cards), "年卡").isSelected());
        PaySteps.clickRow(root(cards), "月卡");
        assertTrue(PaySteps.row(root(cards), "月卡").isSelected());
        click(root(cards), "解锁");
        assertFalse(cards.isShowing());

        Dialog payment = waitForDialog("立即支付");
        assertTrue(texts(root(payment)).toString(), texts(root(payment)).containsAll(Arrays.asList("商品：月卡", "￥：30.00", "微信支付")));
        OrderListItem order = onlyOrder();
        assertEquals("VIP月卡", order.getContent());
        PaySteps.clickRow(root(payment), "微信支付");
        click(root(payment), "立即支付");
        Activity wechat = startNext("the WeChat pay screen");
        assertTrue(wechat.isFinishing());
        waitUntil("the pay result", () -> !result.events.isEmpty());
        assertEquals(Arrays.asList("error -1 Please install Wechat"), result.events);
        assertFalse(payment.isShowing());
        assertEquals(0, onlyOrder().getState());
    }
}
