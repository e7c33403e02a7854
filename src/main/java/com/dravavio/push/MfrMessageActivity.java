/*
 * Activity that shows a fixed layout and passes its launch intent, and any intent delivered later,
 * to an UmengNotifyClick helper whose onMessage only logs the raw message. It also holds the
 * bundle keys and per-channel broadcast actions shared with the push behavior classes.
 */
package com.dravavio.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

public class MfrMessageActivity extends Activity {
    /**
     * Bundle keys the channel receiver reads: the body as a String and the extras as a serialized
     * Map<String, String>.
     */
    public static final String KEY_BODY = "Body";
    public static final String KEY_EXTRAS = "Extras";

    /**
     * Each action equals the fully qualified name of the behavior class that returns it from
     * getAction.
     */
    public static final String ACTION_CHANNEL_XIAOMI = "com.dravavio.push.UmXiaomiPushBehavior";
    public static final String ACTION_CHANNEL_HUAWEI = "com.dravavio.push.UmHuaweiPushBehavior";
    public static final String ACTION_CHANNEL_MEIZU = "com.dravavio.push.UmMeizuPushBehavior";
    public static final String ACTION_CHANNEL_OPPO = "com.dravavio.push.UmOppoPushBehavior";
    public static final String ACTION_CHANNEL_VIVO = "com.dravavio.push.UmVivoPushBehavior";
    public static final String ACTION_CHANNEL_HONOR = "com.dravavio.push.UmHonorPushBehavior";

    private final UmengNotifyClick mNotificationClick = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage uMessage) {
            final String body = uMessage.getRaw().toString();
            Log.d("MfrMessageActivity", "body: " + body);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);
        mNotificationClick.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mNotificationClick.onNewIntent(intent);
    }
}
