/*
 * Tests search history order, a refused favourite removal on the detail screen, and which
 * favourites manage mode deletes. Each activity is built directly with Robolectric after a guest
 * login. Server data is set up through BrowseTest.call before the screen opens, and results are
 * read from view texts, the icon's resource id, the toast and the favourites list.
 */
package com.renberia.app.module.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.StoryAPI;
import com.renberia.app.R;
import com.renberia.app.module.main.BrowseTest;
import com.renberia.app.module.story.detail.StoryDetailActivity;
import com.renberia.app.module.story.favourite.StoryFavouriteActivity;
import com.renberia.app.module.story.storysearch.StorySearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** What search, detail and the favourites rest on: history order, refused changes, the selection. */
public class StoryRulesTest extends BrowseTest {

    private static void addFavourite(String workName) {
        BrowseTest.<Void>call(c -> QiWuService.getInstance().getRequestAPI(StoryAPI.class).addFavouriteStory(workName, c));
    }

    /**
     * Types the text and clicks search. The pause and resume then let whatever the activity does
     * on resume run before the history is read.
     */
    private static void search(ActivityController<StorySearchActivity> controller, String text) {
        ((EditText) controller.get().findViewById(R.id.search_edit)).setText(text);
        click(controller.get().findViewById(android.R.id.content), "搜索");
        controller.pause().resume();
    }

    @Test
    public void searchHistoryKeepsEachTextOnceWithTheLatestFirst() {
        loginAsGuest();
        ActivityController<StorySearchActivity> controller = Robolectric.buildActivity(StorySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StorySearchActivity.class)).setup();
        // An empty search starts no activity, which is checked as a null next-started intent.
        search(controller, "");
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        search(controller, "猫");
        search(controller, "城");
        // Searching "猫" again leaves it once, at the front: the history becomes "猫", "城".
        search(controller, "猫");
        List<String> texts = texts(controller.get().findViewById(android.R.id.content));
        int history = texts.indexOf("搜索历史");
        // The history entries are every text after the "搜索历史" heading to the end of the screen.
        assertEquals(texts.toString(), Arrays.asList("猫", "城"), texts.subList(history + 1, texts.size()));
    }

    @Test
    public void detailKeepsTheFavouriteWhenTheServerRefusesToDropIt() {
        loginAsGuest();
        addFavourite("星河旅人");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailActivity.class).putExtra("WorkName", "星河旅人");
        Activity detail = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        ImageView favourite = detail.findViewById(R.id.favorite_btn);
        waitUntil("the favourite shown", () -> favourite.getDrawable() != null
                && Shadows.shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.mipmap.favourite);
        // dropped elsewhere meanwhile: the server refuses to drop it again
        BrowseTest.<Void>call(c -> QiWuService.getInstance().getRequestAPI(StoryAPI.class).deleteFavouriteStory("星河旅人", c));
        favourite.performClick();
        waitUntil("the refusal", () -> "作品不在收藏中".equals(toast()));
        // After the refusal the icon keeps its favourite drawable.
        assertEquals(R.mipmap.favourite, Shadows.shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouritesDeleteOnlyTheRowsLeftChecked() {
        loginAsGuest();
        addFavourite("机关城");
        addFavourite("星河旅人");
        addFavourite("长安夜宴");
        Activity favourites = Robolectric.buildActivity(StoryFavouriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryFavouriteActivity.class)).setup().get();
        View root = favourites.findViewById(android.R.id.content);
        RecyclerView list = favourites.findViewById(R.id.storyRecyclerView);
        row(list, "机关城");
        click(root, "管理");
        // A second click on the same row unchecks it, so only row 2, "机关城", is deleted and three
        // rows become two.
        rowAt(list, 0).performClick();
        rowAt(list, 0).performClick();
        rowAt(list, 2).performClick();
        click(root, "删除");
        waitUntil("the row gone", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("长安夜宴", "星河旅人"), favourites());

        // out of the manage mode a row starts its story again
        click(root, "取消");
        // Leaving manage mode hides each row's checkbox.
        assertEquals(View.GONE, rowAt(list, 0).findViewById(R.id.checkbox).getVisibility());
        rowAt(list, 0).performClick();
        assertStoryStarted("长安夜宴");
    }
}
