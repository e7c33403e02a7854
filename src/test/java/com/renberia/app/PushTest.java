/*
 * Checks push delivery through broadcasts sent to the app's own package. One test goes through a
 * real login, where the app's push setup logs the body. The other builds every vendor channel by
 * hand and requires each listener to hear only its own action.
 */
package com.renberia.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dravavio.push.IPushBehavior;
import com.dravavio.push.MfrMessageActivity;
import com.dravavio.push.UmHonorPushBehavior;
import com.dravavio.push.UmHuaweiPushBehavior;
import com.dravavio.push.UmMeizuPushBehavior;
import com.dravavio.push.UmOppoPushBehavior;
import com.dravavio.push.UmVivoPushBehavior;
import com.dravavio.push.UmXiaomiPushBehavior;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PushTest extends JobTest {

    /** After a login (the agreement accepted) the app listens on its flavor's channel and takes a message as a click does. */
    @Test
    public void appListensOnItsFlavorsChannelAfterLogin() {
        loginAsGuest();
        // LoginSucceed stores the agreement flag that the app needs before it starts listening for
        // pushes.
        mainAfterLogin();
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(MfrMessageActivity.ACTION_CHANNEL_XIAOMI).setPackage(app.getPackageName())
                .putExtra(MfrMessageActivity.KEY_BODY, "新章节"));
        // Robolectric delivers broadcasts on the main looper, so idling runs the receiver before
        // the log is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // get(0) requires this to be the first log under the tag in this test; any earlier message
        // there would break the check.
        assertEquals("body: 新章节", ShadowLog.getLogsForTag("MfrMessageActivity").get(0).msg);
    }

    /**
     * The other channels have no caller in the app: each vendor channel, set up after its Umeng rule, hands the body
     * and extras of a broadcast on its own action to its listener, and to no other channel's.
     */
    @Test
    public void eachChannelHandsItsBroadcastToItsListener() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<IPushBehavior> channels = Arrays.asList(new UmXiaomiPushBehavior(), new UmHuaweiPushBehavior(),
                new UmHonorPushBehavior(), new UmOppoPushBehavior(), new UmVivoPushBehavior(), new UmMeizuPushBehavior());
        List<String> heard = new ArrayList<>();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("workName", "机关城");
        for (IPushBehavior channel : channels) {
            // Each rule class is made by reflection through its no-argument constructor and set up
            // before its channel's init.
            channel.getIBehaviorRuleClass().newInstance().init(app, app.getPackageName());
            // Every record names the class of the channel that received it, so a broadcast heard
            // by the wrong channel shows up as an extra or misplaced entry.
            channel.init(app, (body, got) -> heard.add(channel.getClass().getSimpleName() + ":" + body + ":" + got));
        }
        String[] actions = {MfrMessageActivity.ACTION_CHANNEL_XIAOMI, MfrMessageActivity.ACTION_CHANNEL_HUAWEI,
                MfrMessageActivity.ACTION_CHANNEL_HONOR, MfrMessageActivity.ACTION_CHANNEL_OPPO,
                MfrMessageActivity.ACTION_CHANNEL_VIVO, MfrMessageActivity.ACTION_CHANNEL_MEIZU};
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < actions.length; i++) {
            // The body carries the index, so every broadcast is distinct; for example, the third
            // one has body 新章节2.
            app.sendBroadcast(new Intent(actions[i]).setPackage(app.getPackageName())
                    .putExtra(MfrMessageActivity.KEY_BODY, "新章节" + i).putExtra(MfrMessageActivity.KEY_EXTRAS, extras));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // channels, actions and expected must line up index by index, and the extras appear as
            // the map's toString.
            expected.add(channels.get(i).getClass().getSimpleName() + ":新章节" + i + ":" + extras);
        }
        // Comparing whole lists checks both count and order: exactly one entry per broadcast, none
        // missing or duplicated.
        assertEquals(expected, heard);
    }
}
