/*
 * Checks the plain way in: a story tapped on the home list opens the chat screen on that story
 * with its first scene shown.
 */
package com.renberia.app.module.story.load;

import static org.junit.Assert.assertEquals;

import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.story.chat.ChatActivity;
import com.renberia.app.module.story.chat.StoryJobTest;

import org.junit.Test;

public class OpenStoryTest extends StoryJobTest {

    /** A story tapped on the home list loads and opens the chat screen with its first scene. */
    @Test
    public void storyOpensFromHomeList() {
        MainActivity main = mainScreen();
        ChatActivity chat = openFromHome(main, "星河旅人");
        // The chat must carry the name that was tapped, not only show some story.
        assertEquals("星河旅人", chat.curStoryName);
        waitForText(chat, "你终于醒了！导航系统失灵了，我们得去前面的空间站求援。你要和我一起去吗？");
    }
}
