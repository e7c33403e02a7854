package com.renberia.app.module.user.order;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.order.OrderAPI;
import com.renberia.app.module.pay.PayJobTest;
import com.renberia.app.R;
import com.renberia.app.module.pay.PaySteps;

import org.junit.Test;
import org.robolectric.Robolectric;

@org.robolectric.annotation.Config(qualifiers = "h1000dp")
public class UserOrderTest extends PayJobTest {

    static String createOrder(String cardTime) {
        Object[] r = new Object[1];
        QiWuService.getInstance().getRequestAPI(OrderAPI.class).createOrder("skill_vip", "vip_card", cardTime, new APICallback<String>() {
            @Override
            public void onError(ErrorInfo e) {
                r[0] = e;
            }

            @Override
            public void onSuccess(String s) {
                r[0] = s;
            }
        });
        waitUntil("order", () -> r[0] != null);
        return (String) r[0];
    }

    @Test
    public void explore() {
        PaySteps.guestLogin();
        String a = createOrder("10080");
        String b = createOrder("44640");
        server.markPaid(b);
        Activity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        RecyclerView rv = orders.findViewById(R.id.orderRecyclerView);
        waitUntil("list", () -> rv.getAdapter().getItemCount() > 0);
        PaySteps.elapse(100);
        System.out.println("ORDERTEXTS " + texts(PaySteps.root(orders)));
        System.out.println("RV " + rv.getAdapter().getItemCount() + " h=" + rv.getHeight() + " children=" + rv.getChildCount() + " root h=" + PaySteps.root(orders).getHeight());
        click(PaySteps.root(orders), "去支付");
        waitUntil("choose dialog", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog d = latestDialog();
        System.out.println("DIALOG " + texts(d.getWindow().getDecorView()));
        click(d.getWindow().getDecorView(), "立即支付");
        System.out.println("TOAST0 " + PaySteps.lastToast());
        PaySteps.clickRow(d.getWindow().getDecorView(), "微信支付");
        click(d.getWindow().getDecorView(), "立即支付");
        Activity wx = startNext("wx");
        PaySteps.elapse(100);
        System.out.println("TOAST1 " + PaySteps.lastToast() + " dialog showing " + d.isShowing());
        server.markPaid(a);
        orders.findViewById(R.id.cardView).performClick();
        Activity detail = startNext("detail");
        waitUntil("detail", () -> texts(PaySteps.root(detail)).size() > 3);
        PaySteps.elapse(100);
        try { Thread.sleep(1000); } catch (InterruptedException e) { }
        PaySteps.elapse(100);
        System.out.println("DETAIL " + texts(PaySteps.root(detail)));
    }
}
