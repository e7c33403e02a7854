/*
 * Robolectric tests of the orders screen on a 1000dp-tall screen. Orders are created for a guest
 * through PaySteps before UserOrderActivity is built. lists then walks the view tree to find each
 * tab's order RecyclerView and waits until the lists hold the expected counts. The first test pays
 * an unpaid order again and follows it to a WeChat failure; the second marks one order paid on the
 * server and checks both tabs and the detail page.
 */
package com.renberia.app.module.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renberia.app.R;
import com.renberia.app.module.pay.PayJobTest;
import com.renberia.app.module.pay.PaySteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My orders: nothing in the app starts UserOrderActivity, so it is started as its own screen. */
@Config(qualifiers = "h1000dp")
public class UserOrderTest extends PayJobTest {

    /** The order lists of the two tabs (全部订单, 已完成), once each has loaded its first page. */
    private static List<RecyclerView> lists(Activity orders, int... sizes) {
        // The lists are found once and stay the same views for the wait below, which reads their
        // adapters as pages load.
        List<RecyclerView> lists = new ArrayList<>();
        collect(PaySteps.root(orders), lists);
        // sizes[i] is the item count expected of the i-th list in view-tree order, and lists past
        // sizes.length are not checked; for lists(orders, 2, 1), the first list must hold 2 and
        // the second 1.
        waitUntil("the order lists", () -> {
            for (int i = 0; i < sizes.length; i++) {
                if (lists.get(i).getAdapter().getItemCount() != sizes[i]) {
                    return false;
                }
            }
            return true;
        });
        // The clock moves another 100 ms before the lists are returned, so their child rows can be
        // read.
        PaySteps.elapse(100);
        return lists;
    }

    /**
     * Searches depth-first for orderRecyclerView. A matching list is added and its children are
     * not searched; any other view group is searched child by child, in order.
     */
    private static void collect(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && view.getId() == R.id.orderRecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The 全部订单 tab lists an unpaid order with its pay time left and 去支付; paying it again
     * offers WeChat for its name and amount, and without WeChat installed it fails and stays unpaid.
     */
    @Test
    public void payAgainFromOrderListEndsUnpaid() {
        PaySteps.guestLogin();
        String orderId = PaySteps.createOrder("10080");
        Activity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        RecyclerView all = lists(orders, 1).get(0);
        // A second passes before the row is read, so the countdown has moved on from its start.
        PaySteps.elapse(1000);
        List<String> row = texts(all.getChildAt(0));
        assertEquals(row.toString(), Arrays.asList("VIP周卡", "待支付", "技能付费"), row.subList(0, 3));
        assertTrue(row.toString(), row.contains("订单号: " + orderId));
        // the stand-in gives an order 15 minutes to be paid
        assertTrue(row.toString(), row.get(row.size() - 2).matches("剩余支付时间: (14分钟\\d+|15分钟0)秒"));
        assertEquals("去支付", row.get(row.size() - 1));

        click(all, "去支付");
        waitUntil("the payment choice", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog payment = latestDialog();
        View dialogRoot = payment.getWindow().getDecorView();
        assertTrue(texts(dialogRoot).containsAll(Arrays.asList("商品：VIP周卡", "￥：12.00", "微信支付")));
        // Paying with no method chosen only shows a toast and leaves the dialog open.
        click(dialogRoot, "立即支付");
        assertEquals("请选择一种支付方式进行支付", PaySteps.lastToast());
        PaySteps.clickRow(dialogRoot, "微信支付");
        click(dialogRoot, "立即支付");
        // The screen started for WeChat pay is already finishing when created; after that the
        // dialog closes and the order's state stays 0.
        assertTrue(startNext("the WeChat pay screen").isFinishing());
        PaySteps.elapse(100);
        assertFalse(payment.isShowing());
        assertEquals("支付失败", PaySteps.lastToast());
        assertEquals(0, onlyOrder().getState());
    }

    /**
     * Paid: an order the server has confirmed paid shows as 已完成 in both tabs (the other,
     * unpaid one only in 全部订单), and its detail tells of a successful payment with its time.
     */
    @Test
    public void paidOrderShowsDoneInListsAndDetail() {
        PaySteps.guestLogin();
        PaySteps.createOrder("10080");
        String paid = PaySteps.createOrder("44640");
        // The server must accept the paid mark before the screen loads its lists.
        assertTrue(server.markPaid(paid));
        Activity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        assertEquals(Arrays.asList("全部订单", "已完成"), texts(orders.findViewById(R.id.tabLayout)));
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        List<RecyclerView> lists = lists(orders, 2, 1);
        // The order created second, the paid one, is listed first in 全部订单.
        assertEquals(Arrays.asList("VIP月卡", "已完成"), texts(lists.get(0).getChildAt(0)).subList(0, 2));
        assertEquals(Arrays.asList("VIP周卡", "待支付"), texts(lists.get(0).getChildAt(1)).subList(0, 2));
        List<String> done = texts(lists.get(1).getChildAt(0));
        assertEquals(Arrays.asList("VIP月卡", "已完成"), done.subList(0, 2));
        assertTrue(done.toString(), done.contains("订单号: " + paid));

        // cardView is the clickable part of a row; it opens the detail with the order id as the
        // OrderId extra.
        lists.get(0).getChildAt(0).findViewById(R.id.cardView).performClick();
        Activity detail = startNext("the order detail");
        assertEquals(paid, detail.getIntent().getStringExtra("OrderId"));
        // The detail fills in after the page opens, so its texts are awaited before they are read.
        waitUntil("the detail", () -> texts(PaySteps.root(detail)).contains("交易成功"));
        List<String> texts = texts(PaySteps.root(detail));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订单详情", "VIP月卡", "30.00", "支付时间", paid)));
    }
}
