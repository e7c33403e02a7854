package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.R;

import org.junit.Test;

public class FeedAdTest extends StoryJobTest {

    /**
     * C7: for a user without VIP the chat asks for its feed ads; the stand-in's ad configuration names
     * no platform, so the code's no-ad path hides the ad slot it had put above the chat list.
     */
    @Test
    public void noAdPlatformHidesAdSlot() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        View slot = chat.findViewById(R.id.adContainerView);
        assertEquals(chat.llListContent, slot.getParent());
        waitUntil("the feed ad query failing", () -> SPUtils.getInstance().getBoolean("Query_Feeds_Ad_Failed"));
        waitUntil("the ad slot hidden", () -> slot.getVisibility() == View.GONE);
    }
}
