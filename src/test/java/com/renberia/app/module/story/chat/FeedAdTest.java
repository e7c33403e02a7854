/*
 * Checks that the chat's feed ad appears only for a user without VIP. The ad must sit in its slot
 * directly inside the chat list's container. After payForVip, a newly opened chat must show no ad
 * anywhere.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.renberia.app.R;
import com.renberia.app.manager.UserInfoManager;
import com.renberia.app.module.main.MainActivity;

import org.junit.Test;

public class FeedAdTest extends StoryJobTest {

    /**
     * For a user without VIP the chat shows the feed ad of the server's configuration in its ad
     * slot above the chat list; once the user is a VIP, a chat shows none.
     */
    @Test
    public void feedAdShowsOnlyWithoutVip() {
        MainActivity main = mainScreen();
        ChatActivity chat = openFromHome(main, "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        View slot = chat.findViewById(R.id.adContainerView);
        // The slot must be a direct child of llListContent, not merely somewhere on the screen.
        assertEquals(chat.llListContent, slot.getParent());
        waitUntil("the feed ad shown", () -> slot.getVisibility() == View.VISIBLE && find(slot, "广告 · 信息流广告") != null);

        payForVip();
        ChatActivity vipChat = openFromHome(main, "青石巷的猫");
        waitForText(vipChat, "喵。");
        // The chat may learn of the VIP after it opens, so the test waits until UserInfoManager
        // reports it.
        waitUntil("the VIP known", () -> UserInfoManager.getInstance().isVIP());
        // No event signals that an ad will not come. The test therefore waits two seconds of
        // wall-clock time and then looks for the ad in the whole chat.
        long end = System.currentTimeMillis() + 2000;
        waitUntil("a while", () -> System.currentTimeMillis() > end);
        assertNull(find(root(vipChat), "广告 · 信息流广告"));
    }
}
