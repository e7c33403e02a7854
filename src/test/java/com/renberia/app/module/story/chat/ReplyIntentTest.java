/*
 * Checks the actions a story reply can trigger in the chat. A payment reply opens the VIP centre
 * for a result and continues after the user returns. A switch reply opens another story through
 * the loading screen. Favourite replies change the favourites that favourites() reads back from
 * the server, and further replies open the favourites, ranking and saves pages. A JSON reply with
 * null data must resolve to no actions.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renberia.app.IntentResolver;
import com.renberia.app.module.user.vip.UserVipCenterActivity;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.dravavio.storyapi.StoryListItem;
import com.renberia.app.module.story.favourite.StoryFavouriteActivity;
import com.renberia.app.module.story.history.StoryHistoryActivity;
import com.renberia.app.module.story.rank.StoryRankActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReplyIntentTest extends StoryJobTest {

    /**
     * A reply asking for payment opens the VIP centre for result 100 with the story's name;
     * coming back from it continues the story with "好的".
     */
    @Test
    public void payReplyOpensVipCentreAndContinues() {
        ChatActivity chat = openFromHome(mainScreen(), "星河旅人");
        waitForText(chat, "你终于醒了！导航系统失灵了，我们得去前面的空间站求援。你要和我一起去吗？");
        // These two turns lead to the reply that asks for payment.
        typeAndSend(chat, "一起去");
        waitForText(chat, "那边好像是控制室。要不要进去看看？");
        typeAndSend(chat, "进去看看");

        ShadowActivity.IntentForResult[] vip = new ShadowActivity.IntentForResult[1];
        // A lambda cannot assign a local variable, so the one-element array carries the intent out
        // of it. Each call takes the next started activity, so screens started earlier are passed
        // over until the VIP centre appears.
        waitUntil("the VIP centre", () -> (vip[0] = Shadows.shadowOf(chat).getNextStartedActivityForResult()) != null
                && UserVipCenterActivity.class.getName().equals(vip[0].intent.getComponent().getClassName()));
        assertEquals(ChatActivity.REQUESTCODE_BUY_VIP, vip[0].requestCode);
        assertEquals("星河旅人", vip[0].intent.getStringExtra("WorkName"));

        // The VIP centre returns RESULT_CANCELED with no data, as if the user came back without
        // buying. The chat must still go on with "好的".
        Shadows.shadowOf(chat).receiveResult(vip[0].intent, Activity.RESULT_CANCELED, null);
        waitUntil("the story going on after 好的", () -> chatLines(chat).contains("开通VIP后说“继续”，就能看后面的剧情。"));
    }

    /** A reply switching to another story opens that story through the loading screen. */
    @Test
    public void switchReplyOpensOtherStory() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        // The server's reply to this text switches the chat to 长安夜宴.
        typeAndSend(chat, "打开长安夜宴");
        startNext("the loading screen");
        // The first startNext only consumes the loading screen. The second one gives the chat of
        // the other story.
        ChatActivity other = (ChatActivity) startNext("the chat screen");
        assertEquals("长安夜宴", other.curStoryName);
        waitForText(other, "姑娘的灯笼灭了，要借我的火吗？");
    }

    /** Favourite on (10006) and off (10012) change the user's favourites; 收藏 then opens them. */
    @Test
    public void favouriteOnOffAndFavouritesPage() {
        ChatActivity chat = openFromHome(mainScreen(), "青石巷的猫");
        waitForText(chat, "喵。");
        typeAndSend(chat, "加入收藏");
        waitUntil("the favourite answer", () -> chatLines(chat).contains("已收藏《青石巷的猫》。"));
        // The favourites are read back from the server, so the test checks the server's state and
        // not only the chat line.
        assertEquals(Collections.singletonList("青石巷的猫"), favourites());

        // 收藏 on its own, unlike 加入收藏, opens the favourites page.
        typeAndSend(chat, "收藏");
        assertEquals(StoryFavouriteActivity.class, startNext("the favourites page").getClass());

        typeAndSend(chat, "取消收藏");
        waitUntil("the unfavourite answer", () -> chatLines(chat).contains("已取消收藏《青石巷的猫》。"));
        assertEquals(Collections.emptyList(), favourites());
    }

    /** 排行榜 and 存档 in a reply open the ranking and the saves. */
    @Test
    public void rankAndSavesReplies() {
        ChatActivity chat = openFromHome(mainScreen(), "青石巷的猫");
        waitForText(chat, "喵。");
        typeAndSend(chat, "排行榜");
        assertEquals(StoryRankActivity.class, startNext("the ranking").getClass());
        typeAndSend(chat, "存档");
        assertEquals(StoryHistoryActivity.class, startNext("the saves").getClass());
    }

    /** The user's favourites as the stand-in keeps them. */
    private static List<String> favourites() {
        List<String> names = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        // names is filled on the callback and done is set last, so names is complete once
        // waitUntil sees done.
        QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryFavouriteStory(20, 1, new APICallback<StoryList>() {
            @Override
            public void onSuccess(StoryList list) {
                for (StoryListItem item : list.getWorks()) {
                    names.add(item.getWorkName());
                }
                done.set(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                throw new AssertionError(errorInfo.toString());
            }
        });
        waitUntil("the favourites", done::get);
        return names;
    }

    /** A reply whose data is null carries no intent: nothing is fired. */
    @Test
    public void replyWithNullDataFiresNothing() {
        // A null data field yields an empty set of intents, not an error.
        assertEquals(Collections.emptySet(), IntentResolver.resolveIntentJSON("{\"data\":null}"));
    }
}
