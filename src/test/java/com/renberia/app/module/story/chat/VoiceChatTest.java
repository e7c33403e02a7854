package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dravavio.qiwusession.QiWuVoice;
import com.dravavio.registry.RegistryManager;
import com.renberia.app.module.main.MainActivity;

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

    /**
     * In voice mode the chat listens by itself after a scene; when nothing is said it gives up. A wake
     * word then starts listening again, and the words after it are answered.
     */
    @Test
    public void wakeWordStartsListening() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone microphone = Microphone.install();
        ChatActivity chat = openFromHome(mainScreen(), "青石巷的猫");
        waitForText(chat, "喵。");
        waitUntil("listening after the scene", () -> QiWuVoice.getInstance().getASREngine().isWorking());
        waitUntil("listening given up in silence", () -> !QiWuVoice.getInstance().getASREngine().isWorking());

        System.setProperty("baidu.standin.word", "小悟小悟");
        microphone.say("接过钥匙", 1500);
        waitUntil("the answer to the words after the wake word",
                () -> chatLines(chat).contains("钥匙上刻着“七号”。巷子尽头正好是七号老宅。"));
        assertTrue(chatLines(chat).toString(), chatLines(chat).contains("接过钥匙"));
    }

    private static void touch(ChatActivity chat, int action) {
        long now = SystemClock.uptimeMillis();
        chat.ivTouchVoice.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
