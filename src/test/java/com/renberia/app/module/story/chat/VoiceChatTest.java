/*
 * Checks the voice paths of the chat screen. These are hold-to-talk, listening by itself after a
 * scene, a wake word that starts listening again (also in a second chat after the first was
 * closed), and replies spoken line by line through TextToSpeech and MediaPlayer. The microphone
 * permission is granted and the Microphone installed before any screen opens. Each test waits on
 * the recognizer's or the player's own state before its next step, so it follows the order the app
 * imposes.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwusession.QiWuVoice;
import com.dravavio.registry.RegistryManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.test.CardsSession;
import com.renberia.app.R;
import com.renberia.app.module.main.BrowseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceChatTest extends StoryJobTest {

    /** Hold to talk, say the answer, let go: the recognized words go to the story and its next scene plays. */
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
        // Words are spoken only after the chat reports the recognizer started, so they are not
        // produced before it listens.
        waitUntil("the recognizer listening", () -> chat.isStartASR);
        microphone.say("拨左边", 600);
        waitUntil("the words heard", microphone::done);
        // The button is released only after the words were heard, because releasing it ends the
        // hold.
        touch(chat, MotionEvent.ACTION_UP);

        waitForText(chat, "好！有长进。");
        assertTrue(chatLines(chat).toString(), chatLines(chat).contains("拨左边"));
    }

    /**
     * In voice mode the chat listens by itself after a scene; when nothing is said it gives up. A wake
     * word then starts listening again, and the words after it are answered, also in a second chat
     * after a first one was left. The stories are tapped on the main screen's list, which pauses
     * while a chat is open.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void wakeWordStartsListening() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone microphone = Microphone.install();
        signIn();
        // The controller is kept so the main screen's lifecycle can be driven by hand as chats
        // open and close over it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<Activity> first = openFromList(main, "星河旅人");
        waitForText(first.get(), "你终于醒了！导航系统失灵了，我们得去前面的空间站求援。你要和我一起去吗？");
        waitUntil("listening in the first chat", () -> QiWuVoice.getInstance().getASREngine().isWorking());
        // Going back follows Android's order: the leaving screen pauses, the one below starts and
        // resumes, and only then is the leaving screen stopped and destroyed.
        first.get().onBackPressed();
        first.pause();
        main.start().resume();
        first.stop().destroy();

        ChatActivity chat = (ChatActivity) openFromList(main, "青石巷的猫").get();
        waitForText(chat, "喵。");
        waitUntil("listening after the scene", () -> QiWuVoice.getInstance().getASREngine().isWorking());
        // First listening must start after the scene, then end with nothing said. Only then is the
        // wake word given, so the listening that follows comes from the wake word.
        waitUntil("listening given up in silence", () -> !QiWuVoice.getInstance().getASREngine().isWorking());

        // The property stays set in this JVM after the test ends.
        System.setProperty("baidu.standin.word", "小悟小悟");
        microphone.say("接过钥匙", 1500);
        waitUntil("the answer to the words after the wake word",
                () -> chatLines(chat).contains("钥匙上刻着“七号”。巷子尽头正好是七号老宅。"));
        // Checked after the answer has arrived, so the user's recognized words must be in the list
        // as well.
        assertTrue(chatLines(chat).toString(), chatLines(chat).contains("接过钥匙"));
    }

    /** Taps the story on the main screen's recommended list; the main screen goes to the back. */
    private static ActivityController<Activity> openFromList(ActivityController<MainActivity> main, String workName) {
        RecyclerView list = main.get().findViewById(R.id.recommendRecyclerView);
        BrowseTest.row(list, workName).performClick();
        // The main screen is paused and stopped as the loading screen comes over it.
        main.pause().stop();
        startNext("the loading screen");
        // Returns the controller rather than the activity, so the caller can drive the chat's
        // lifecycle.
        return CardsSession.startNextController("the chat of " + workName);
    }

    /**
     * Replies are spoken. Once the phone's speech engine is bound, each line of a reply is
     * synthesized to a file by the TTS action and the file played, one line after the other.
     */
    @Test
    public void replyIsSpoken() {
        ChatActivity chat = openFromHome(mainScreen(), "长安夜宴");
        waitForText(chat, "姑娘的灯笼灭了，要借我的火吗？");
        // the engine binding and synthesizing, which Robolectric's TextToSpeech never does by itself
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Set before onInit, so every synthesis the app asks for after binding reports success.
        Shadows.shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        Shadows.shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // A copy-on-write list, because the waiting check streams over it while the create
        // listener adds players to it.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Registered only after the opening scene, so only the players made for the reply are
        // counted.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        typeAndSend(chat, "婉拒");
        // The last line being the last text synthesized means the reply's lines went through
        // synthesis in order.
        waitUntil("the reply's last line synthesized", () -> "大人，贵妃娘娘请您过去。".equals(Shadows.shadowOf(tts).getLastSynthesizeToFileText()));
        DataSource lastLine = DataSource.toDataSource(Shadows.shadowOf(tts).getLastSynthesizeToFile().getAbsolutePath());
        // The first player must have some file, since its path is not kept here. The second must
        // play the last line's file, and both must have played to the end.
        waitUntil("both lines' audio played to the end", () -> players.size() == 2
                && !players.get(0).getDataSource().equals(DataSource.toDataSource(""))
                && players.get(1).getDataSource().equals(lastLine)
                && players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.END));
    }

    private static void touch(ChatActivity chat, int action) {
        // The event is at x=10, y=10 inside the button, with the same down and event time and no
        // meta state.
        long now = SystemClock.uptimeMillis();
        chat.ivTouchVoice.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
