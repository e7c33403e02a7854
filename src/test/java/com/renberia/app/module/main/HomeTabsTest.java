/*
 * Checks what each tab of the main screen lists and where its rows lead: recommended, popular,
 * classify, bookshelf and the user tab's bulletin. Each test opens the main screen, switches to a
 * tab with homeTab or a tap on the tab bar, and waits for the tab's RecyclerView to fill. Rows are
 * read as lists of their texts, so a row's first text is its title. A tapped row is checked with
 * assertStoryStarted, and other screens are checked through the next intent Robolectric recorded.
 */
package com.renberia.app.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.registry.RegistryManager;
import com.renberia.app.R;
import com.renberia.app.module.main.home.Book_RebuildFragment;
import com.renberia.app.module.main.home.HomeClassifyFragment;
import com.renberia.app.module.main.home.HomeRecommendFragment;
import com.renberia.app.module.story.storysearch.StorySearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

public class HomeTabsTest extends BrowseTest {

    @Test
    public void recommendedTabListsTheStoriesOfTheChatMarker() {
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.recommendRecyclerView);
        // The adapter can hold four items before layout has run; idle lets layout happen before
        // the child views are counted.
        waitUntil("the recommendations", () -> list.getAdapter().getItemCount() == 4);
        idle();
        // each row takes its own height, so all four are on the screen at once
        assertEquals(4, list.getChildCount());
        // the server recommends by heat: the bot ids of its marker come back in that order
        List<String> names = new java.util.ArrayList<>();
        for (List<String> row : rows(list)) {
            names.add(row.get(0));
        }
        // The order is the server's own, not sorted by the app.
        assertEquals(Arrays.asList("星河旅人", "长安夜宴", "青石巷的猫", "机关城"), names);
        row(list, "长安夜宴").performClick();
        assertStoryStarted("长安夜宴");
    }

    @Test
    public void popularTabListsTheGirlsChannelUnderItsTitle() {
        MainActivity main = openMain();
        HomeRecommendFragment popular = homeTab(main, "人气", HomeRecommendFragment.class);
        RecyclerView list = popular.getView().findViewById(R.id.storyRecyclerView);
        row(list, "青石巷的猫");
        // The first row is the channel heading with only its title, so the four rows here are that
        // heading and three stories, and 机关城 is not among them.
        assertEquals(Arrays.asList("主编力荐"), rows(list).get(0));
        assertEquals(4, rows(list).size());
        assertTrue(rows(list).toString(), find(list, "机关城") == null);
        row(list, "青石巷的猫").performClick();
        assertStoryStarted("青石巷的猫");
    }

    @Test
    public void classifyTabListsALabelAndAddsToTheBookshelf() {
        MainActivity main = openMain();
        HomeClassifyFragment classify = homeTab(main, "分类", HomeClassifyFragment.class);
        RecyclerView labels = classify.getView().findViewById(R.id.label_recycleview);
        // Waiting for the last label makes sure the whole label list has been bound before it is
        // compared as a string.
        row(labels, "冒险");
        assertEquals("[[科幻], [古风], [治愈], [悬疑], [冒险]]", rows(labels).toString());
        tap(row(labels, "冒险"));
        StoryListFragment adventure = null;
        // Of the classify pager's child fragments, the one carrying the user-visible hint is the
        // page the tapped label selected.
        for (Fragment page : classify.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                adventure = (StoryListFragment) page;
            }
        }
        // The page takes its label from its arguments; the first entry must be the tapped label.
        assertEquals("冒险", adventure.getArguments().getStringArray(StoryListFragment.KEY_LABELS)[0]);
        RecyclerView list = adventure.getView().findViewById(R.id.storyRecyclerView);
        View row = row(list, "机关城");
        // This label holds one story only.
        assertEquals(1, rows(list).size());
        // The heart on the row adds the story to the bookshelf; the toast confirms it, and
        // favourites then reads the shelf.
        row.findViewById(R.id.ic_fav).performClick();
        waitUntil("the toast", () -> "加入书架成功".equals(toast()));
        assertEquals(Arrays.asList("机关城"), favourites());
        row.performClick();
        assertStoryStarted("机关城");

        // The search button on the classify tab starts StorySearchActivity, read from the intent
        // Robolectric records as started next.
        classify.getView().findViewById(R.id.search_buttonch).performClick();
        assertEquals(StorySearchActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without network the classify tab has no labels, and its expand button leaves it so. */
    @Test
    public void classifyExpandWithoutLabels() {
        loginAsGuest();
        // The current port is kept so that it can be put back after the failing requests.
        String port = RegistryManager.getInstance().get("/QiWu/Service/Port");
        // nothing listens on port 9: the requests fail as with no network
        RegistryManager.getInstance().put("/QiWu/Service/Port", "9");
        MainActivity main = mainAfterLogin();
        HomeClassifyFragment classify = homeTab(main, "分类", HomeClassifyFragment.class);
        tap(classify.getView().findViewById(R.id.classify_action));
        // Put back before the assertion, so a failing assertion does not leave later requests
        // pointing at port 9.
        RegistryManager.getInstance().put("/QiWu/Service/Port", port);
        // No labels were ever loaded, so no adapter is set, and the expand tap does not create
        // one.
        assertNull(((RecyclerView) classify.getView().findViewById(R.id.label_recycleview)).getAdapter());
    }

    @Test
    public void bookshelfTabListsTheSavedStoriesNewestFirst() {
        MainActivity main = openMain();
        openStory("青石巷的猫");
        openStory("星河旅人");
        tap(main.findViewById(R.id.tabBook));
        Book_RebuildFragment shelf = fragment(main.getSupportFragmentManager(), Book_RebuildFragment.class);
        // After the tab tap the shelf fragment must be the shown one, not merely present in the
        // manager.
        assertFalse(shelf.isHidden());
        RecyclerView list = shelf.getView().findViewById(R.id.storyRecyclerView);
        row(list, "青石巷的猫");
        // Opened second, 星河旅人 is listed first.
        assertEquals("星河旅人", rows(list).get(0).get(0));
        assertEquals(2, rows(list).size());
        row(list, "青石巷的猫").performClick();
        assertStoryStarted("青石巷的猫");
    }

    @Test
    public void userTabShowsTheBulletinOnce() {
        MainActivity main = openMain();
        tap(main.findViewById(R.id.tabUser));
        // The bulletin appears only after its query answers, so the test waits for its title view.
        waitUntil("the bulletin", () -> main.findViewById(R.id.bulletin_title) != null);
        View content = main.findViewById(android.R.id.content);
        assertTrue(texts(content).toString(), texts(content).contains("新故事上线"));
        assertTrue(texts(content).contains("《长安夜宴》第一幕已上线，快去看看吧！"));
        tap(main.findViewById(R.id.bulletin_btn));
        // Once the button is tapped, the bulletin views leave the hierarchy, which is why the
        // lookup returns null.
        assertTrue(main.findViewById(R.id.bulletin_title) == null);
    }
}
