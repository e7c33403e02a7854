/*
 * Checks story search from the hint screen to the results screen. Hints load first, a typed word
 * opens its results by name, and a hint opens them by type. Every search goes to the front of the
 * stored history. The search screen is built by hand and kept in its controller, so a pause and
 * resume makes it redraw its history after each search. The second test seeds the history with a
 * word full of pattern characters, and forgetSearches clears the stored history after each test.
 */
package com.renberia.app.module.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravavio.tool.json.JsonConverter;
import com.renberia.app.R;
import com.renberia.app.module.main.BrowseTest;
import com.renberia.app.module.story.storysearch.SearchDataEntity;
import com.renberia.app.module.story.storysearch.StorySearchActivity;
import com.renberia.app.module.story.storysearch.StorySearchListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class StorySearchTest extends BrowseTest {

    /**
     * Peeking leaves the intent queued, so several asserts can read it and startNext still takes
     * it afterwards.
     */
    private static Intent peekNext() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void searchOffersHintsKeepsHistoryAndListsTheResults() {
        loginAsGuest();
        // the search icon of the 分类 tab opens it so
        ActivityController<StorySearchActivity> controller = Robolectric.buildActivity(StorySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StorySearchActivity.class)).setup();
        // android.R.id.content holds the whole layout, so texts and click search every label on
        // the screen.
        View search = controller.get().findViewById(android.R.id.content);
        waitUntil("the hints", () -> texts(search).contains("宫廷夜宴"));
        assertTrue(texts(search).containsAll(java.util.Arrays.asList("大家都在搜", "星际冒险", "温暖小故事")));
        // No search has run yet and forgetSearches cleared the history of earlier tests, so the
        // history header is absent.
        assertFalse(texts(search).contains("搜索历史"));

        ((EditText) controller.get().findViewById(R.id.search_edit)).setText("猫");
        click(search, "搜索");
        assertEquals(StorySearchListActivity.class.getName(), peekNext().getComponent().getClassName());
        assertEquals("猫", peekNext().getStringExtra("SEARCH_DATA"));
        // A typed word searches with type "name"; a tapped hint later sends "type" instead.
        assertEquals("name", peekNext().getStringExtra("SEARCH_TYPE"));
        Activity results = startNext("the results");
        RecyclerView list = results.findViewById(R.id.storyRecyclerView);
        row(list, "青石巷的猫");
        // Exactly one story matches 猫, so the click on row 0 must open 青石巷的猫.
        assertEquals(1, list.getAdapter().getItemCount());
        View empty = results.findViewById(R.id.emptyDataLayout);
        assertEquals(View.GONE, empty.getVisibility());
        rowAt(list, 0).performClick();
        assertStoryStarted("青石巷的猫");

        // a search that finds nothing shows the empty view
        ((EditText) results.findViewById(R.id.search_edit)).setText("火星");
        click(results.findViewById(android.R.id.content), "搜索");
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // asking again (the error view's tap, as a pull does) repeats 火星, not the first search
        boolean[] changed = new boolean[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        results.findViewById(R.id.errorView).performClick();
        // onChanged shows that the list was loaded again; the count staying 0 proves the request
        // repeated 火星, since 猫 would have found one story.
        waitUntil("the list asked again", () -> changed[0]);
        assertEquals(0, list.getAdapter().getItemCount());

        // back on the search screen both searches are in the history, the latest first
        controller.pause().resume();
        assertTrue(texts(search).toString(), texts(search).contains("搜索历史"));
        int history = texts(search).indexOf("搜索历史");
        // The entries follow the header newest first: 火星 was searched after 猫.
        assertEquals(java.util.Arrays.asList("火星", "猫"), texts(search).subList(history + 1, history + 3));

        // a hint searches its label as a type
        tap(find(search, "宫廷夜宴"));
        assertEquals("type", peekNext().getStringExtra("SEARCH_TYPE"));
        Activity typed = startNext("the results of the hint");
        // The title bar of the results names the hint that was searched.
        assertTrue(texts(typed.findViewById(R.id.titleLayout)).contains("宫廷夜宴"));
        RecyclerView typedList = typed.findViewById(R.id.storyRecyclerView);
        row(typedList, "长安夜宴");
        assertEquals(1, typedList.getAdapter().getItemCount());
        // the hint joins the history before both searches
        controller.pause().resume();
        history = texts(search).indexOf("搜索历史");
        // The hint goes in front, and both earlier searches are kept behind it.
        assertEquals(java.util.Arrays.asList("宫廷夜宴", "火星", "猫"), texts(search).subList(history + 1, history + 4));
    }

    /**
     * A hint whose text holds characters that patterns treat specially still lists and marks its
     * results; a results page left before its answer comes stays quiet.
     */
    @Test
    public void resultsTakeAnyTextAndMayBeLeftEarly() {
        loginAsGuest();
        // Seeds the stored history under the key that forgetSearches removes, with one entry whose
        // text holds ^, [ and $.
        SPUtils.getInstance().put(SearchDataEntity.class.getName(),
                JsonConverter.toJson(java.util.Collections.singletonList(new SearchDataEntity("古风", "^夜宴[$", "type"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorySearchListActivity.class)
                .putExtra("SEARCH_DATA", "^夜宴[$").putExtra("SEARCH_TYPE", "type");
        RecyclerView list = Robolectric.buildActivity(StorySearchListActivity.class, intent).setup().get().findViewById(R.id.storyRecyclerView);
        Spanned name = (Spanned) ((TextView) row(list, "长安夜宴").findViewById(R.id.work_name)).getText();
        StringBuilder marked = new StringBuilder();
        // Joining the text under every ForegroundColorSpan gives what was marked. Here that is 夜宴
        // alone, so ^, [ and $ in the query neither break the match nor get marked.
        for (ForegroundColorSpan span : name.getSpans(0, name.length(), ForegroundColorSpan.class)) {
            marked.append(name, name.getSpanStart(span), name.getSpanEnd(span));
        }
        assertEquals("夜宴", marked.toString());

        // A second results screen with the same intent is set up and torn down within
        // answersHeldDuring.
        answersHeldDuring(() -> Robolectric.buildActivity(StorySearchListActivity.class, intent).setup().pause().stop().destroy());
    }

    /** utilcodex keeps its preferences across tests: each starts with no search history. */
    @After
    public void forgetSearches() {
        // Removing this key drops all stored search history, so the next test's search screen
        // starts without 搜索历史.
        SPUtils.getInstance().remove(SearchDataEntity.class.getName());
    }
}
