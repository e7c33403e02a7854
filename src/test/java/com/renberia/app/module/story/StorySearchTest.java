/*
 * Drives the story search screens under Robolectric. A guest opens the search screen, which shows
 * popular hints and, before any search, no history. A typed query starts the result list with the
 * query and the type "name". A query that matches nothing shows the empty view. A tapped hint
 * searches with the type "type". The history, read after the search screen is paused and resumed,
 * lists every search newest first. Helpers such as loginAsGuest, texts, click, row and startNext
 * are inherited.
 */
package com.renberia.app.module.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renberia.app.R;
import com.renberia.app.module.main.BrowseTest;
import com.renberia.app.module.story.storysearch.StorySearchActivity;
import com.renberia.app.module.story.storysearch.StorySearchListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class StorySearchTest extends BrowseTest {

    /**
     * Reads the next intent the application was asked to start without removing it, so several
     * asserts can read the same intent before startNext starts it.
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
        View search = controller.get().findViewById(android.R.id.content);
        // The hints arrive asynchronously, so the test waits for one of them before it checks the
        // rest at once.
        waitUntil("the hints", () -> texts(search).contains("宫廷夜宴"));
        assertTrue(texts(search).containsAll(java.util.Arrays.asList("大家都在搜", "星际冒险", "温暖小故事")));
        // Nothing has been searched yet, so the history label must be absent.
        assertFalse(texts(search).contains("搜索历史"));

        ((EditText) controller.get().findViewById(R.id.search_edit)).setText("猫");
        click(search, "搜索");
        assertEquals(StorySearchListActivity.class.getName(), peekNext().getComponent().getClassName());
        // The result screen gets the query under SEARCH_DATA and the kind of search under
        // SEARCH_TYPE.
        assertEquals("猫", peekNext().getStringExtra("SEARCH_DATA"));
        assertEquals("name", peekNext().getStringExtra("SEARCH_TYPE"));
        Activity results = startNext("the results");
        RecyclerView list = results.findViewById(R.id.storyRecyclerView);
        row(list, "青石巷的猫");
        // Exactly one story in the server's data matches 猫, so the list holds one row and the
        // empty layout stays hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        View empty = results.findViewById(R.id.emptyDataLayout);
        assertEquals(View.GONE, empty.getVisibility());
        // Clicking the only row must start that story.
        rowAt(list, 0).performClick();
        assertStoryStarted("青石巷的猫");

        // a search that finds nothing shows the empty view
        ((EditText) results.findViewById(R.id.search_edit)).setText("火星");
        click(results.findViewById(android.R.id.content), "搜索");
        // The second search reuses the same result screen, so the empty view captured above is
        // polled until the new, empty answer arrives.
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        // back on the search screen both searches are in the history, the latest first
        controller.pause().resume();
        assertTrue(texts(search).toString(), texts(search).contains("搜索历史"));
        int history = texts(search).indexOf("搜索历史");
        // The history entries follow the label directly. For example, with texts [..., "搜索历史",
        // "火星", "猫"] and the label at index h, subList(h + 1, h + 3) gives ["火星", "猫"].
        assertEquals(java.util.Arrays.asList("火星", "猫"), texts(search).subList(history + 1, history + 3));

        // a hint searches its label as a type
        tap(find(search, "宫廷夜宴"));
        // A hint is searched as a type, unlike the typed queries, which use "name".
        assertEquals("type", peekNext().getStringExtra("SEARCH_TYPE"));
        Activity typed = startNext("the results of the hint");
        // The result screen shows the hint's label in its title.
        assertTrue(texts(typed.findViewById(R.id.titleLayout)).contains("宫廷夜宴"));
        RecyclerView typedList = typed.findViewById(R.id.storyRecyclerView);
        row(typedList, "长安夜宴");
        assertEquals(1, typedList.getAdapter().getItemCount());
        // the hint joins the history before both searches
        controller.pause().resume();
        history = texts(search).indexOf("搜索历史");
        // Three entries now follow the label, and the hint is the newest.
        assertEquals(java.util.Arrays.asList("宫廷夜宴", "火星", "猫"), texts(search).subList(history + 1, history + 4));
    }
}
