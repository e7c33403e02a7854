/*
 * Plays a story chat until its paid scene asks for the VIP centre, buys the first card there, and
 * checks that the chat carries on once the centre reports back. StoryJobTest supplies the chat
 * helpers and the test server, PaySteps supplies the pay-screen steps, and server.markPaid
 * confirms the order in the middle of the flow.
 */
package com.renberia.app.module.user.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.renberia.app.R;
import com.renberia.app.module.pay.PaySteps;
import com.renberia.app.module.story.chat.ChatActivity;
import com.renberia.app.module.story.chat.StoryJobTest;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class VipFromStoryTest extends StoryJobTest {

    /**
     * From a story: its paid scene opens the VIP centre for the story; the card is paid for
     * (the server confirms it, as only this test can make it), the result closes the centre, and
     * back in the story "好的" goes on with the paid scene.
     */
    @Test
    public void storyPayReplyPaidGoesOnWithPaidScene() {
        ChatActivity chat = openFromHome(mainScreen(), "星河旅人");
        waitForText(chat, "你终于醒了！导航系统失灵了，我们得去前面的空间站求援。你要和我一起去吗？");
        typeAndSend(chat, "一起去");
        waitForText(chat, "那边好像是控制室。要不要进去看看？");
        typeAndSend(chat, "进去看看");
        // The one-element array lets the lambda hand the found start out of the wait. The
        // requestCode check keeps only a start made for a result, and that start is answered later
        // through receiveResult.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitUntil("the VIP centre", () -> (asked[0] = Shadows.shadowOf(chat).peekNextStartedActivityForResult()) != null && asked[0].requestCode >= 0);
        assertEquals(UserVipCenterActivity.class.getName(), asked[0].intent.getComponent().getClassName());

        Activity vip = startNext("the VIP centre");
        assertTrue(vip instanceof UserVipCenterActivity);
        assertEquals("星河旅人", vip.getIntent().getStringExtra("WorkName"));
        PaySteps.waitForCards(vip);
        // The agreement must be ticked first, or the pay button only shows a toast and creates no
        // order.
        vip.findViewById(R.id.agreementView).performClick();
        vip.findViewById(R.id.btPayForVip).performClick();
        startNext("the WeChat pay screen");
        waitUntil("the pay result", () -> PaySteps.resultButton(vip) != null);
        // The order is confirmed after the result screen appears but before its button is pressed,
        // so the press meets an already paid order. The true return shows that the single order
        // the centre created was found.
        assertTrue(server.markPaid(PaySteps.orders(null).get(0).getOrderId()));
        PaySteps.resultButton(vip).performClick();
        assertTrue(vip.isFinishing());
        // Seven days of membership is what the bought card, the week card, gives.
        waitUntil("the membership", () -> "会员剩余：7天".contentEquals(((TextView) vip.findViewById(R.id.tvVipContent)).getText()));

        // The result is sent as RESULT_CANCELED with no data, and the test still expects the paid
        // scene to follow. So the chat has to go on no matter what code the centre returns.
        Shadows.shadowOf(chat).receiveResult(asked[0].intent, Activity.RESULT_CANCELED, null);
        waitUntil("the paid scene", () -> chatLines(chat).contains("控制室的门缓缓打开，里面竟是一座漂浮的花园。"));
    }
}
