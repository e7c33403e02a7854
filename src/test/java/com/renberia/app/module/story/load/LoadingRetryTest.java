/*
 * Checks that the loading screen recovers from a failed first turn. The service port in the
 * registry is pointed at port 9 so the requests fail. Once the error view is up, the saved port is
 * put back and the retry button is tapped. The chat must then open on the same story with its
 * first scene.
 */
package com.renberia.app.module.story.load;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dravavio.registry.RegistryManager;
import com.renberia.app.manager.PhysicalPowerManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.story.chat.ChatActivity;
import com.renberia.app.module.story.chat.StoryJobTest;
import com.renberia.app.utils.JumpActivityUtil;

import org.junit.Test;

public class LoadingRetryTest extends StoryJobTest {

    /**
     * When the story's first turn cannot reach the server the loading screen shows its error view;
     * once the network is back, its retry button loads the story and opens the chat.
     */
    @Test
    public void errorViewThenRetryOpensStory() {
        MainActivity main = mainScreen();
        // Waits for the app configuration before saving the port, so the value restored later is
        // the one the app got.
        waitUntil("the app configuration", () -> PhysicalPowerManager.getInstance().isOpen);
        String port = RegistryManager.getInstance().get("/QiWu/Service/Port");
        // nothing listens on port 9: the requests fail as with no network
        RegistryManager.getInstance().put("/QiWu/Service/Port", "9");
        JumpActivityUtil.jumpToChatActivity(main, "机关城");
        LoadingActivity loading = (LoadingActivity) startNext("the loading screen");
        waitUntil("the error view", () -> loading.errorView.getVisibility() == View.VISIBLE);

        // The port is restored before the retry tap, so the retried requests reach the server.
        RegistryManager.getInstance().put("/QiWu/Service/Port", port);
        loading.errorView.getPositiveView().performClick();
        ChatActivity chat = (ChatActivity) startNext("the chat screen");
        assertEquals("机关城", chat.curStoryName);
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
    }
}
