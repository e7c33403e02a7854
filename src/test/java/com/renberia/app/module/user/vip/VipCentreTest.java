/*
 * Walks the VIP centre as the user tab opens it and checks what it shows before anything is paid.
 * It relies on PaySteps to start the main screen, to wait for the cards to load and to read back
 * toasts, orders and started screens, and on PayJobTest for the shared test setup. The closing
 * part shows that an unticked agreement stops payment before any order or pay screen exists.
 */
package com.renberia.app.module.user.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.renberia.app.R;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.pay.PayJobTest;
import com.renberia.app.module.pay.PaySteps;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class VipCentreTest extends PayJobTest {

    /**
     * The user tab's VIP button opens the VIP centre: the user without membership, the cards
     * shortest first with price and price per day, the first card chosen, WeChat chosen, and the
     * agreement box, which must be ticked before anything is ordered.
     */
    @Test
    public void userTabOpensVipCentre() {
        MainActivity main = PaySteps.startMain();
        Activity vip = PaySteps.openVipCentre(main);
        assertTrue(vip instanceof UserVipCenterActivity);
        assertEquals("成为VIP", vip.getIntent().getStringExtra("WorkName"));
        PaySteps.waitForCards(vip);
        View root = PaySteps.root(vip);
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains(com.dravavio.qiwuservice.QiWuService.getInstance().getUserInfo().getNickName()));
        assertTrue(texts.toString(), texts.contains("未开通会员"));
        // The twelve texts from the first card on are three groups of name, currency sign, price
        // and per-day price. For example, 1.71 is 12.00 spread over a seven-day week and cut to
        // two places. Taking the sublist from the first card's index keeps the check independent
        // of whatever texts come before the cards.
        int first = texts.indexOf("周卡");
        assertEquals(Arrays.asList("周卡", "￥", "12.00", "低至1.71/天", "月卡", "￥", "30.00", "低至0.97/天", "年卡", "￥", "198.00", "低至0.54/天"),
                texts.subList(first, first + 12));
        assertTrue(PaySteps.row(root, "周卡").isSelected());
        assertFalse(PaySteps.row(root, "月卡").isSelected());
        // The llWxContent row is selected by default, while the cbSelectAli tick stays invisible
        // rather than gone, so its space is still kept in the layout.
        assertTrue(vip.findViewById(R.id.llWxContent).isSelected());
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.cbSelectAli).getVisibility());
        assertTrue(texts.contains("开通前请阅读《会员开通协议》"));
        CheckBox agreement = vip.findViewById(R.id.agreementView);
        assertEquals(View.VISIBLE, agreement.getVisibility());
        assertFalse(agreement.isChecked());

        // The 100 ms lets the click's posted work run before the checks. The toast, the empty
        // order list and the null next start together show that the press stopped before any order
        // was made or any pay screen was started.
        vip.findViewById(R.id.btPayForVip).performClick();
        PaySteps.elapse(100);
        assertEquals("请阅读并勾选协议", PaySteps.lastToast());
        assertTrue(PaySteps.orders(null).isEmpty());
        assertNull(PaySteps.nextStarted());
    }
}
