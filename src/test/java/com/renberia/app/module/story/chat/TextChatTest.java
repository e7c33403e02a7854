/*
 * Checks the typed-message path end to end: a story opened from home, one typed reply, and the
 * chat list afterwards holding the opening lines, the user's line and the next scene, in order.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TextChatTest extends StoryJobTest {

    /** A typed message is shown as the user's line and the stand-in's next scripted scene follows. */
    @Test
    public void typedMessageGetsNextScene() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        // Typing only starts once the question is on screen, so the reply answers that scene.
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        typeAndSend(chat, "拨左边");
        waitForText(chat, "好！有长进。");
        List<String> lines = chatLines(chat);
        // The actual list is the failure message, so a mismatch shows every line.
        assertEquals(lines.toString(), Arrays.asList("你是墨家最年轻的机关师，今天是机关城开城的日子。", "城门的机关锁出了问题。拨左边的齿轮，还是右边的？",
                "拨左边", "你拨动左边齿轮，城门轰然打开。", "好！有长进。"), lines);
    }
}
