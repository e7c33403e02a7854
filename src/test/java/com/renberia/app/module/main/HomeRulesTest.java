/*
 * Tests home-screen behaviour that depends on how the server answers over time rather than on one
 * response: the popular tab's error view and retry, the bookshelf reloading each time it is shown,
 * and the limit on how often the bulletin is shown. Each test starts from openMain and drives the
 * screen through the BrowseTest helpers (tap, row, rows, find), and uses waitUntil wherever the
 * result arrives asynchronously.
 */
package com.renberia.app.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renberia.app.R;
import com.renberia.app.module.main.home.Book_RebuildFragment;
import com.renberia.app.module.main.home.HomeRecommendFragment;
import com.renberia.app.utils.BulletinBoardUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * What the home lists and the bulletin rest on: error view and retry, the dictionary, reloading,
 * show counts.
 */
public class HomeRulesTest extends BrowseTest {

    /**
     * Text of the popular tab's failure view; the tests find that view by this text and tap the
     * same text to retry.
     */
    private static final String FAILED = "加载失败，请检查网络";

    @Test
    public void popularTabShowsItsErrorViewWhileTheServerIsDownAndRetries() {
        MainActivity main = openMain();
        // The port is kept so the restarted server listens where the app already sends its
        // requests; on a different port the retry would fail as well.
        int port = server.port();
        server.stop();
        HomeRecommendFragment popular;
        try {
            popular = homeTab(main, "人气", HomeRecommendFragment.class);
            waitUntil("the error view", () -> find(popular.getView(), FAILED) != null);
        } finally {
            // Restarted in finally so that a timeout in waitUntil still leaves a running server
            // behind.
            server = StubServer.start(port);
        }
        RecyclerView list = popular.getView().findViewById(R.id.storyRecyclerView);
        // While the error view is up, the story list is not shown.
        assertFalse(list.isShown());
        // Tapping the error text retries; row then waits for a known story, which proves the
        // reload reached the restarted server.
        tap(find(popular.getView(), FAILED));
        row(list, "星河旅人");
        assertNull(find(popular.getView(), FAILED));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void bookshelfLoadsAgainEachTimeItIsShown() {
        MainActivity main = openMain();
        // The first save must be on the shelf before the second is made, so that the later count
        // of 2 can only come from a fresh load.
        openStory("机关城");
        tap(main.findViewById(R.id.tabBook));
        RecyclerView list = fragment(main.getSupportFragmentManager(), Book_RebuildFragment.class).getView().findViewById(R.id.storyRecyclerView);
        row(list, "机关城");
        tap(main.findViewById(R.id.tabHome));
        openStory("长安夜宴");
        tap(main.findViewById(R.id.tabBook));
        // The shelf fragment already exists at this point, so the count reaches 2 only if showing
        // the tab again loads again; the newest save is listed first.
        waitUntil("the new save on the shelf", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("长安夜宴", rows(list).get(0).get(0));
    }

    @Test
    public void bulletinIsShownOnlyAsOftenAsConfigured() {
        MainActivity first = openMain();
        tap(first.findViewById(R.id.tabUser));
        waitUntil("the bulletin", () -> first.findViewById(R.id.bulletin_btn) != null);
        tap(first.findViewById(R.id.bulletin_btn));

        // the server's bulletin may be shown once: the next main screen asks and shows nothing
        MainActivity second = openMain();
        // A one-element array lets the callback hand out its answer; null means the query has not
        // answered yet.
        Boolean[] shown = new Boolean[1];
        BulletinBoardUtils.queryBulletinBoard(second, result -> shown[0] = result);
        waitUntil("the bulletin query", () -> shown[0] != null);
        assertEquals(false, shown[0]);
        tap(second.findViewById(R.id.tabUser));
        // The second main screen's user tab gets no bulletin, which matches the false answer of
        // the query.
        assertNull(second.findViewById(R.id.bulletin_title));
    }
}
