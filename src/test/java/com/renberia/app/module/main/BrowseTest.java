/*
 * Helpers for browsing tests, all run on the main thread. rows, rowAt and row read a RecyclerView
 * by scrolling and re-laying it out for each position. call turns an APICallback request into a
 * returned value once the answer arrives, and favourites and openStory build on it. tap and idle
 * run pending main-looper work so a click takes effect before the next check.
 */
package com.renberia.app.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.dravavio.action.ActionManager;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.chatapi.ChatAPI;
import com.dravavio.chatapi.ChatMessage;
import com.dravavio.storyapi.StoryAPI;
import com.dravavio.storyapi.StoryList;
import com.dravavio.storyapi.StoryListItem;
import com.renberia.app.DictionaryManager;
import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.main.home.HomeFragment;
import com.renberia.app.module.story.load.LoadingActivity;
import com.renberia.app.utils.JumpActivityUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Steps shared by the browsing tests: a guest reaches the main screen the way a login does, lists
 * are read row by row, and a story start is checked by the Intent it sends. The device speaks
 * Chinese, so names are shown as the server sends them.
 */
@Config(qualifiers = "zh-rCN-w400dp-h1200dp")
public abstract class BrowseTest extends JobTest {

    /**
     * The action manager, utilcodex and the dictionary outlive the Application that each test makes
     * anew: the first would take the new actions for ones it set up already, the second would track
     * the activities of an earlier test, the last would keep the language of an earlier test.
     */
    @Before
    public void forgetEarlierApplications() throws Exception {
        ActionManager.getInstance().initActions.clear();
        Utils.init(RuntimeEnvironment.getApplication());
        // isInitDictionary is private, so reflection reaches it; setting its AtomicBoolean to
        // false makes the dictionary count as not loaded for this test.
        Field loaded = DictionaryManager.class.getDeclaredField("isInitDictionary");
        loaded.setAccessible(true);
        ((AtomicBoolean) loaded.get(DictionaryManager.getInstance())).set(false);
    }

    /** Logs in as a guest, then opens the main screen through JumpActivityUtil.LoginSucceed. */
    public static MainActivity openMain() {
        loginAsGuest();
        return mainAfterLogin();
    }

    /** The visible texts of each row of a list, scrolling it row by row. */
    public static List<List<String>> rows(RecyclerView list) {
        // Idling first lets queued adapter updates land before the item count is read.
        idle();
        List<List<String>> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list without one yields an empty result
        // instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(rowAt(list, i)));
        }
        return rows;
    }

    /** The view of one row, scrolled into sight. */
    public static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only records the request; forcing measure and layout at the list's
        // current size applies it, so a holder for the position exists right away.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits until the list has a row holding the text and returns that row, scrolled into sight. */
    public static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        // The description is built when row is called, so a timeout message shows the rows the
        // list held at the start of the wait.
        waitUntil("a row with " + text + " in " + rows(list), () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View row = rowAt(list, i);
                // Rows are searched in adapter order and the first one containing the text wins;
                // positions that yield no view are skipped.
                if (row != null && find(row, text) != null) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Asserts that the app asked to open the story through JumpActivityUtil.jumpToChatActivity. */
    public static void assertStoryStarted(String workName) {
        // getNextStartedActivity removes the Intent it returns, so each call checks a different
        // start; with no start, the class-name assertion fails on null first.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent == null ? null : intent.getComponent().getClassName());
        assertEquals(workName, intent.getStringExtra(LoadingActivity.WOKE_NAME_KEY));
    }

    /** Runs one API request of the app and returns its result, failing on an error answer. */
    public static <T> T call(java.util.function.Consumer<APICallback<T>> request) {
        // Single-element arrays let the anonymous callback hand its result and completion flag
        // back to this method.
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        request.accept(new APICallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onError(ErrorInfo error) {
                // The error is stored instead of thrown, because a throw here would reach whoever
                // invoked onError, not the test; it is rethrown below once the wait ends.
                result[0] = new AssertionError(error.getSourceCode() + " " + error.getInfo());
                done[0] = true;
            }
        });
        waitUntil("the answer of the server", () -> done[0]);
        if (result[0] instanceof AssertionError) {
            throw (AssertionError) result[0];
        }
        // Generics are erased, so the cast itself cannot fail; a wrong T surfaces only where the
        // caller uses the value.
        @SuppressWarnings("unchecked")
        T data = (T) result[0];
        return data;
    }

    /** The names of the stories the server holds as favourites of the current user. */
    public static List<String> favourites() {
        List<String> names = new ArrayList<>();
        for (StoryListItem item : BrowseTest.<StoryList>call(c -> QiWuService.getInstance().getRequestAPI(StoryAPI.class).queryFavouriteStory(100, 1, c)).getWorks()) {
            names.add(item.getWorkName());
        }
        return names;
    }

    /** Opens a story for the current user the way the loading screen does, so the server saves it. */
    public static void openStory(String workName) {
        // The request text is the work name after the fixed prefix 打开, sent with an empty
        // parameter map.
        BrowseTest.<ChatMessage>call(c -> QiWuService.getInstance().getRequestAPI(ChatAPI.class).chat("打开" + workName, new HashMap<>(), c));
    }

    /** The fragment of the class among the fragments of a manager, or null. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Selects a tab of the home screen and returns its page. */
    public static <T extends Fragment> T homeTab(MainActivity main, String title, Class<T> type) {
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        // find locates the tab by its title under the tab layout, and tap climbs from there to the
        // clickable tab view.
        tap(find(home.getView().findViewById(R.id.tabLayout), title));
        T tab = fragment(home.getChildFragmentManager(), type);
        assertTrue(tab.getUserVisibleHint());
        return tab;
    }

    /** Clicks the view or, when it takes no clicks itself, the nearest parent that does. */
    public static void tap(View view) {
        // Climbs parents until one is clickable, so a label inside a clickable row or tab clicks
        // that row or tab.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs what the click posted to the main looper before the caller's next check.
        idle();
    }

    /** The text of the latest toast (utilcodex shows its toasts in a view of its own). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view keeps its text in child TextViews, so their texts are joined
        // with no separator; a plain toast gives its text directly.
        return toast.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : String.join("", texts(toast.getView()));
    }

    public static void idle() {
        // Runs every task already due on the main looper without advancing its clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
