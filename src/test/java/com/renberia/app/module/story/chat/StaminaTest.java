/*
 * Checks the stamina and the chat rounds of a user without VIP. One turn lowers the stamina from
 * 100 to 98 and raises the round count by one in the title. The stamina the main screen loads is
 * the value stored on the server. When the stamina is exhausted, a turn opens the VIP centre
 * instead of being sent, and coming back without buying shows the stamina dialog.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.R;
import com.renberia.app.api.JiaoYouAPI;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.PhysicalPowerManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.user.vip.UserVipCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

public class StaminaTest extends StoryJobTest {

    /**
     * Each turn of a user without VIP costs the configured stamina (2 of 100) and counts one chat
     * round towards the next fate; both counters are shown in the title.
     */
    @Test
    public void turnCostsStaminaAndCountsRound() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        // The stamina text sits in a contentView inside the physical_power view.
        TextView stamina = chat.findViewById(R.id.physical_power).findViewById(R.id.contentView);
        TextView rounds = chat.findViewById(R.id.exp_message);
        waitUntil("the full stamina", () -> stamina.getText().toString().startsWith("体力值100/100"));
        // The round count is read before the turn. For example, 3 before the turn must show
        // "对话轮数\n4/10" afterwards.
        int before = FateSettingManager.getInstance().chatCount;

        typeAndSend(chat, "左边");
        waitForText(chat, "好！有长进。");
        // One turn costs 2, so 100 − 2 = 98, both in the title and in PhysicalPowerManager.
        waitUntil("the stamina after one turn", () -> stamina.getText().toString().startsWith("体力值98/100"));
        assertEquals(98, PhysicalPowerManager.getInstance().getPhysicalPower());
        waitUntil("one more chat round", () -> rounds.getText().toString().equals("对话轮数\n" + (before + 1) + "/10"));
    }

    /**
     * The stamina is the user's own on the server (https://backend.example): what the app stored there
     * is what the main screen loads and the chat shows.
     */
    @Test
    public void staminaComesFromServer() {
        signIn();
        JiaoYouAPI api = QiWuService.getInstance().getRequestAPI(JiaoYouAPI.class);
        // The value is sent without a callback, so the test polls the server until it reports it.
        api.putPhysicalPower(40);
        AtomicReference<String> answer = new AtomicReference<>("");
        // An empty string starts the loop. A text without 40 clears the answer to null and sends a
        // new query, null means a query is still pending, and a text with 40 ends the wait. For
        // example, "" leads to a query, then null, then an old value leads to another query, then
        // a text with 40.
        waitUntil("the stored stamina", () -> {
            if (answer.get() == null || answer.get().contains("\"physicalPower\":40")) {
                return answer.get() != null;
            }
            answer.set(null);
            api.queryPhysicalPower(new APICallback<String>() {
                @Override
                public void onSuccess(String data) {
                    answer.set(data);
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    throw new AssertionError("stamina query failed: " + errorInfo);
                }
            });
            return false;
        });

        // A newly set-up MainActivity is used, so the chat shows the stamina that this screen
        // loaded after the value was stored.
        ChatActivity chat = openFromHome(Robolectric.buildActivity(MainActivity.class).setup().get(), "机关城");
        TextView stamina = chat.findViewById(R.id.physical_power).findViewById(R.id.contentView);
        waitUntil("the stored stamina shown", () -> stamina.getText().toString().startsWith("体力值40/100"));
    }

    /**
     * With no stamina left a turn is not sent: the VIP centre opens for result 100; coming back still
     * without VIP and stamina shows the stamina dialog instead of continuing.
     */
    @Test
    public void noStaminaOpensVipCentreThenStaminaDialog() {
        ChatActivity chat = openFromHome(mainScreen(), "青石巷的猫");
        waitForText(chat, "喵。");
        // the turns already taken today
        for (int i = 0; i < 50; i++) {
            // 50 subtractions at 2 each bring 100 down to 0, which the next assert confirms.
            PhysicalPowerManager.getInstance().subtractPhysicalPower();
        }
        assertEquals(0, PhysicalPowerManager.getInstance().getPhysicalPower());

        typeAndSend(chat, "摸摸它");
        ShadowActivity.IntentForResult[] vip = new ShadowActivity.IntentForResult[1];
        waitUntil("the VIP centre", () -> (vip[0] = Shadows.shadowOf(chat).getNextStartedActivityForResult()) != null
                && UserVipCenterActivity.class.getName().equals(vip[0].intent.getComponent().getClassName()));
        assertEquals(ChatActivity.REQUESTCODE_BUY_VIP, vip[0].requestCode);
        assertEquals("青石巷的猫", vip[0].intent.getStringExtra("WorkName"));
        // The turn was blocked, so the server's answer to it never reaches the chat.
        assertEquals("the turn was not sent", false, chatLines(chat).contains("呼噜呼噜……"));

        // Coming back with RESULT_CANCELED leaves the user without VIP and without stamina, so the
        // stamina dialog must appear.
        Shadows.shadowOf(chat).receiveResult(vip[0].intent, android.app.Activity.RESULT_CANCELED, null);
        waitUntil("the stamina dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && find(latestDialog().getWindow().getDecorView(), "体力不足") != null);
    }
}
