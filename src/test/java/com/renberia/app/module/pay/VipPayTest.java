/*
 * Runs the VIP centre's pay button end to end. A fresh guest opens the centre, picks a card,
 * optionally picks Alipay, ticks the agreement and pays. Tests then check the result layer, the
 * order the server holds (content, payment type, state) and the membership text in tvVipContent.
 * WeChat is not installed, so payments stay unpaid unless the server's markPaid is called before
 * the result button.
 */
package com.renberia.app.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.dravavio.storyapi.order.OrderListItem;
import com.renberia.app.R;

import org.junit.Test;


public class VipPayTest extends PayJobTest {

    /** From the VIP centre with the agreement ticked: the pay button orders the chosen card and starts paying. */
    private static Activity payFromVipCentre(String card, boolean alipay) {
        // Every call starts a new guest session and main screen, so each test's VIP centre is new.
        Activity vip = PaySteps.openVipCentre(PaySteps.startMain());
        PaySteps.waitForCards(vip);
        PaySteps.clickRow(PaySteps.root(vip), card);
        // When Alipay is not clicked, the order's payment type below is WeChat's 1.
        if (alipay) {
            vip.findViewById(R.id.llAliContent).performClick();
        }
        vip.findViewById(R.id.agreementView).performClick();
        vip.findViewById(R.id.btPayForVip).performClick();
        return vip;
    }

    private static String vipState(Activity vip) {
        // Reads the membership line the VIP centre shows.
        return ((TextView) vip.findViewById(R.id.tvVipContent)).getText().toString();
    }

    /**
     * Unpaid: the week card is ordered and prepaid through WeChat, which is not installed, so
     * the payment ends unpaid: the failure layer (one button), the order unpaid at the server; its
     * button closes the VIP centre with no membership.
     */
    @Test
    public void weekCardPaymentEndsUnpaidWithoutWechat() {
        Activity vip = payFromVipCentre("周卡", false);
        Activity wechat = startNext("the WeChat pay screen");
        // The WeChat screen is utilcodex's UtilsTransActivity.
        assertTrue(wechat instanceof UtilsTransActivity);
        assertTrue("WeChat is not installed, so the pay screen closes", wechat.isFinishing());
        // Null until the result layer is added, so it is polled.
        waitUntil("the pay result", () -> PaySteps.resultButton(vip) != null);
        // A hidden positive button leaves the one-button failure layer.
        assertEquals(View.GONE, vip.findViewById(R.id.positiveView).getVisibility());
        OrderListItem order = onlyOrder();
        assertEquals("VIP周卡", order.getContent());
        assertEquals(0, order.getState());
        assertEquals("a WeChat prepay", 1, order.getPaymentType());

        // Clicking finishes the VIP centre, but its views can still be read for the membership
        // state.
        PaySteps.resultButton(vip).performClick();
        assertTrue(vip.isFinishing());
        waitUntil("the VIP state", () -> "未开通会员".equals(vipState(vip)));
        assertEquals(0, onlyOrder().getState());
    }

    /**
     * Paid: when the server confirms the order paid (only this test's markPaid can), the result
     * button refreshes the VIP centre, which then shows the week card's seven days.
     */
    @Test
    public void confirmedOrderShowsMembership() {
        Activity vip = payFromVipCentre("周卡", false);
        startNext("the WeChat pay screen");
        waitUntil("the pay result", () -> PaySteps.resultButton(vip) != null);
        // The order is marked paid before the result button, so the refresh it triggers sees a
        // paid order.
        assertTrue(server.markPaid(onlyOrder().getOrderId()));
        PaySteps.resultButton(vip).performClick();
        waitUntil("the VIP state", () -> "会员剩余：7天".equals(vipState(vip)));
        // State 3 is what a paid order has here, against 0 while unpaid.
        assertEquals(3, onlyOrder().getState());
    }

    /** The tapped card and the Alipay row are what is ordered and prepaid; Alipay answers unpaid here. */
    @Test
    public void yearCardThroughAlipayEndsUnpaid() {
        Activity vip = payFromVipCentre("年卡", true);
        // The Alipay path starts no screen that the test consumes with startNext, so the order is
        // polled for on the server instead.
        waitUntil("the order", () -> !PaySteps.orders(null).isEmpty());
        waitUntil("the pay result", () -> PaySteps.resultButton(vip) != null);
        assertEquals(View.GONE, vip.findViewById(R.id.positiveView).getVisibility());
        OrderListItem order = onlyOrder();
        assertEquals("VIP年卡", order.getContent());
        assertEquals("an Alipay prepay", 2, order.getPaymentType());
        assertEquals(0, order.getState());
    }
}
