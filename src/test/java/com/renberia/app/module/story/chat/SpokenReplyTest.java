package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.dravavio.action.ActionManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.Map;

public class SpokenReplyTest extends StoryJobTest {

    /**
     * The stand-in's replies carry no audio URL, so their lines are spoken by the TTS action: declared
     * like the other actions, it synthesizes each line to a file that the player then plays.
     */
    @Test
    public void replyLinesAreSynthesizedAndPlayed() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("com.dravavio.systemttsaction.SystemTTSAction", app.getString(com.dravavio.action.R.string.ActionDeclare));
        ActionManager.getInstance().init(app);
        // the platform engine finishes each synthesis (Robolectric's stays silent unless told)
        ActionManager.getInstance().send("TTS", "SystemTTS", "init", null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        Shadows.shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);

        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        waitUntil("the last line synthesized", () -> "城门的机关锁出了问题。拨左边的齿轮，还是右边的？"
                .equals(Shadows.shadowOf(tts).getLastSynthesizeToFileText()));
        waitUntil("the scene played to its end", () -> !com.dravavio.qiwusession.QiWuVoice.getInstance().getQueueTTSPlayEngine().isWorking());
        assertEquals("SystemTTS", ActionManager.getInstance().getDefaultActionName("TTS"));
    }

    /** The declaration lives in the process-wide ActionManager, which outlives this test here. */
    @After
    public void undeclare() throws ReflectiveOperationException {
        Field abilities = ActionManager.class.getDeclaredField("actionAbilityMap");
        abilities.setAccessible(true);
        ((Map<?, ?>) abilities.get(ActionManager.getInstance())).remove("TTS");
    }
}
