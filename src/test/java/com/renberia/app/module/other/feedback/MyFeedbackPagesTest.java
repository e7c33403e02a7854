/*
 * Sends more feedback than one page holds straight through FeedbackAPI, then opens 我的建议 and checks
 * that pulling up for more appends the older feedback after the first page. The callbacks count
 * successful sends, and the list is opened only after all of them have arrived, so both pages
 * already exist on the server. Distinct feedback texts show that the second page was not a repeat
 * of the first.
 */
package com.renberia.app.module.other.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.storyapi.feedback.FeedbackAPI;
import com.dravavio.storyapi.feedback.FeedbackList;
import com.dravavio.widget.commonadapter.CommonAdapter;
import com.dravavio.widget.refreshloadview.RefreshLoadView;
import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.other.setting.SettingTest;
import com.renberia.app.module.story.StoryUtils;
import com.renberia.app.test.CardsSession;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** Its own class: the server stand-in gives a device its guest account back, with its feedback. */
public class MyFeedbackPagesTest extends JobTest {

    /** Pulling up for more appends the older feedback after the first page. */
    @Test
    public void loadMoreAppendsOlderFeedback() {
        Activity settings = SettingTest.openSettings();
        // pageSize + 3 items make a full first page and a second page of three.
        int pageSize = StoryUtils.getPageSize();
        AtomicInteger sent = new AtomicInteger();
        for (int i = 1; i <= pageSize + 3; i++) {
            // Each text is numbered, 反馈1 up to 反馈(pageSize + 3), so every item on the server is
            // distinct.
            QiWuService.getInstance().getRequestAPI(FeedbackAPI.class).submitFeedback("反馈" + i, "其他问题和建议", null, null, "wx", null,
                    new ArrayList<>(), new APICallback<Void>() {
                        @Override
                        public void onError(ErrorInfo errorInfo) {
                        }

                        // Only successes are counted; an error is ignored and ends as a timeout of
                        // the wait below.
                        @Override
                        public void onSuccess(Void data) {
                            sent.incrementAndGet();
                        }
                    });
        }
        waitUntil("the feedback sent", () -> sent.get() == pageSize + 3);

        CardsSession.tap(settings.getWindow().getDecorView(), "意见反馈");
        Activity form = startNext("the feedback form");
        click(form.getWindow().getDecorView(), "我的建议");
        Activity list = startNext("my feedback");
        RecyclerView recycler = list.findViewById(R.id.feedbackRecyclerView);
        @SuppressWarnings("unchecked")
        CommonAdapter<FeedbackList.Content> adapter = (CommonAdapter<FeedbackList.Content>) recycler.getAdapter();
        // The first load stops at exactly one page.
        waitUntil("the first page", () -> adapter.getItemCount() == pageSize);

        ((RefreshLoadView) list.findViewById(R.id.refreshLoadView)).beginLoadmore();
        waitUntil("the older page", () -> {
            // The clock is moved on each poll so that delayed work of the load can run.
            CardsSession.elapse(100);
            return adapter.getItemCount() == pageSize + 3;
        });
        // Every feedback once: the older page came after the first, not the first page again.
        Set<String> words = new HashSet<>();
        for (FeedbackList.Content c : adapter.getItemList()) {
            words.add(c.getWords());
        }
        // If pageSize were 10, the list would hold 13 items with 13 different texts; a repeated
        // first page would give 13 items but only 10 texts.
        assertEquals(pageSize + 3, words.size());
        // The list has items, so the empty-data note stays GONE.
        assertEquals(View.GONE, list.findViewById(R.id.emptyDataLayout).getVisibility());
    }
}
