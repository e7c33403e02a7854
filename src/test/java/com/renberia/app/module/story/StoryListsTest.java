/*
 * Opens the ranking, favourites and saves screens by sending words through the home chat, then
 * checks their rows, favourite icons and deletion in manage mode against the stub server's lists.
 * A detail screen is also built directly from an Intent. BrowseTest provides openMain, the row
 * lookups, call and favourites, and the checks that a story started. Each test sets up server data
 * first, by adding favourites or opening stories, and then opens the screen. Icons are compared by
 * the drawable's resource id.
 */
package com.renberia.app.module.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.renberia.app.R;
import com.renberia.app.module.main.BrowseTest;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.story.detail.StoryDetailActivity;
import com.renberia.app.module.story.favourite.StoryFavouriteActivity;
import com.renberia.app.module.story.history.StoryHistoryActivity;
import com.renberia.app.module.story.rank.StoryRankActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ranking, favourites and saves, which the home chat opens on a reply, and the story detail. */
public class StoryListsTest extends BrowseTest {

    /** Sends the words through the home chat; the reply decides which screen opens. */
    private static Activity say(MainActivity main, String words) {
        ((EditText) main.findViewById(R.id.homeChatInput)).setText(words);
        // The reply to the words decides which activity is launched; startNext returns it.
        main.findViewById(R.id.homeChatSend).performClick();
        return startNext("the screen the reply asks for");
    }

    /**
     * Reads nameView of every adapter position through rowAt, so callers first wait for rows with
     * row().
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rowAt(list, i).findViewById(R.id.nameView)).getText().toString());
        }
        return names;
    }

    /**
     * Robolectric records the resource id a drawable came from, which lets icons be compared with
     * R.mipmap values.
     */
    private static int icon(ImageView view) {
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void addFavourite(String workName) {
        // call blocks until the callback answers, so the favourite exists before any screen opens.
        BrowseTest.<Void>call(c -> QiWuService.getInstance().getRequestAPI(StoryAPI.class).addFavouriteStory(workName, c));
    }

    @Test
    public void rankingListsByHeatAndTogglesTheFavourite() {
        MainActivity main = openMain();
        addFavourite("青石巷的猫");
        Activity rank = say(main, "看看排行榜");
        assertEquals(StoryRankActivity.class, rank.getClass());
        // the home chat shows the reply's text lines, not its control line
        assertEquals("这是作品排行榜。", ((TextView) main.findViewById(R.id.homeChatReply)).getText().toString());
        RecyclerView list = rank.findViewById(R.id.storyRecyclerView);
        // Waits for the last row to be present before the list is read.
        row(list, "机关城");
        assertEquals(Arrays.asList("星河旅人", "长安夜宴", "青石巷的猫", "机关城"), names(list));
        // The rank label counts from 1: position 3 shows "4".
        assertEquals("4", ((TextView) rowAt(list, 3).findViewById(R.id.rank_index)).getText().toString());
        assertEquals(R.mipmap.favourite, icon(rowAt(list, 2).findViewById(R.id.favorite_icon)));
        assertEquals(R.mipmap.no_favourite, icon(rowAt(list, 1).findViewById(R.id.favorite_icon)));

        // The icon is asserted with no wait, so it changes on the click; the server's list is then
        // polled for the change.
        rowAt(list, 1).findViewById(R.id.favorite_icon).performClick();
        assertEquals(R.mipmap.favourite, icon(rowAt(list, 1).findViewById(R.id.favorite_icon)));
        waitUntil("长安夜宴 among the favourites", () -> favourites().contains("长安夜宴"));
        rowAt(list, 2).findViewById(R.id.favorite_icon).performClick();
        waitUntil("青石巷的猫 out of the favourites", () -> !favourites().contains("青石巷的猫"));
        assertEquals(R.mipmap.no_favourite, icon(rowAt(list, 2).findViewById(R.id.favorite_icon)));

        rowAt(list, 3).performClick();
        assertStoryStarted("机关城");
    }

    @Test
    public void favouritesDeleteTheChosenStories() {
        MainActivity main = openMain();
        // The favourites are added oldest to newest, and the screen lists them newest first.
        addFavourite("机关城");
        addFavourite("星河旅人");
        addFavourite("长安夜宴");
        Activity favourites = say(main, "我的收藏");
        assertEquals(StoryFavouriteActivity.class, favourites.getClass());
        View root = favourites.findViewById(android.R.id.content);
        assertTrue(texts(root).contains("我的收藏"));
        RecyclerView list = favourites.findViewById(R.id.storyRecyclerView);
        row(list, "机关城");
        assertEquals(Arrays.asList("长安夜宴", "星河旅人", "机关城"), names(list));
        rowAt(list, 1).performClick();
        assertStoryStarted("星河旅人");

        click(root, "管理");
        // In manage mode a row click selects instead of starting a story. Rows 0 and 2 here are
        // "长安夜宴" and "机关城", which leaves "星河旅人".
        rowAt(list, 0).performClick();
        rowAt(list, 2).performClick();
        click(root, "删除");
        waitUntil("two rows gone", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("星河旅人"), names(list));
        assertEquals(Arrays.asList("星河旅人"), favourites());
    }

    @Test
    public void savesDeleteAllChosenStories() {
        MainActivity main = openMain();
        // Opening stories is what fills the saves, and the later one is listed first.
        openStory("机关城");
        openStory("青石巷的猫");
        Activity saves = say(main, "我的存档");
        assertEquals(StoryHistoryActivity.class, saves.getClass());
        View root = saves.findViewById(android.R.id.content);
        assertTrue(texts(root).contains("我的存档"));
        RecyclerView list = saves.findViewById(R.id.storyRecyclerView);
        row(list, "机关城");
        assertEquals(Arrays.asList("青石巷的猫", "机关城"), names(list));
        rowAt(list, 0).performClick();
        assertStoryStarted("青石巷的猫");

        click(root, "管理");
        // Select-all changes the button's text to "取消全选".
        click(root, "全选");
        assertTrue(texts(root).contains("取消全选"));
        click(root, "删除");
        waitUntil("the rows gone", () -> list.getAdapter().getItemCount() == 0);
        // Page 1 of up to 10 saves is empty, so the deletion reached the server.
        assertEquals(0, BrowseTest.<com.dravavio.storyapi.StoryList>call(c -> QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryHistoryStory(10, 1, c)).getWorks().size());
    }

    @Test
    public void detailShowsTheIntroTogglesTheFavouriteAndStarts() {
        // Only a guest session is needed, because the detail screen is built directly, not from
        // the main screen.
        loginAsGuest();
        // the chat screen's title opens it so, with the story's name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailActivity.class).putExtra("WorkName", "长安夜宴");
        Activity detail = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.detail_work_name);
        // Details load asynchronously, so the name is polled before any text is read.
        waitUntil("the story's details", () -> "长安夜宴".contentEquals(name.getText()));
        View root = detail.findViewById(android.R.id.content);
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains("沈知意"));
        assertTrue(texts.toString(), texts.contains("2021-06-01"));
        assertTrue(texts.toString(), texts.contains("简介: 上元夜，长安灯火如昼。初入宫廷的女官，在一场夜宴中卷入了毒酒疑案。"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("精品", "古风", "女生")));

        ImageView favourite = detail.findViewById(R.id.favorite_btn);
        assertEquals(R.mipmap.no_favourite, icon(favourite));
        favourite.performClick();
        // The icon changes once the toggle completes, so it is polled; the server list is checked
        // after.
        waitUntil("the favourite on", () -> icon(favourite) == R.mipmap.favourite);
        assertEquals(Arrays.asList("长安夜宴"), favourites());
        favourite.performClick();
        waitUntil("the favourite off", () -> icon(favourite) == R.mipmap.no_favourite);
        assertEquals(Arrays.asList(), favourites());

        detail.findViewById(R.id.detail_start).performClick();
        assertStoryStarted("长安夜宴");
    }
}
