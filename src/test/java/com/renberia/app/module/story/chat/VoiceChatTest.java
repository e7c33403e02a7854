package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dravavio.registry.RegistryManager;
import com.renberia.app.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class VoiceChatTest extends StoryJobTest {

    /** C3: hold to talk, say the answer, let go: the recognized words go to the story and its next scene plays. */
    @Test
    public void heldTalkGetsNextScene() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone microphone = Microphone.install();
        MainActivity main = mainScreen();
        // the hold-to-talk mode chosen in an earlier chat (the mode switch saves it)
        RegistryManager.getInstance().put("/App/IsASRModel", "true");
        ChatActivity chat = openFromHome(main, "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");

        touch(chat, MotionEvent.ACTION_DOWN);
        waitUntil("the recognizer listening", () -> chat.isStartASR);
        microphone.say("拨左边", 600);
        waitUntil("the words heard", microphone::done);
        touch(chat, MotionEvent.ACTION_UP);

        waitForText(chat, "好！有长进。");
        assertTrue(chatLines(chat).toString(), chatLines(chat).contains("拨左边"));
    }

    /** The mode choice is kept by the registry, which outlives this test in Robolectric. */
    @After
    public void voiceModeAgain() {
        RegistryManager.getInstance().put("/App/IsASRModel", "false");
    }

    private static void touch(ChatActivity chat, int action) {
        long now = SystemClock.uptimeMillis();
        chat.ivTouchVoice.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
