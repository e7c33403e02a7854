/*
 * Drives the feedback screens from settings: it opens the form, sees the list start empty, sends
 * one suggestion, then reopens the list to find it and opens its detail. openMyFeedback is the
 * shared step from a form to its list. The first form stays open under the empty list and is then
 * used to send the suggestion. Last, the detail is started again from the intent a card tap
 * queued, and it is built and closed inside answersHeldDuring.
 */
package com.renberia.app.module.other.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.other.setting.SettingTest;
import com.renberia.app.test.CardsSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

public class MyFeedbackTest extends JobTest {

    /**
     * Taps the 我的建议 entry anywhere in the form's view tree and hands back the screen that tap
     * starts, through startNext.
     */
    private static Activity openMyFeedback(Activity form) {
        click(form.getWindow().getDecorView(), "我的建议");
        return startNext("my feedback");
    }

    /**
     * 我的建议 first shows the empty note; a sent feedback is then listed with its type and
     * text, and a tap shows its detail at the first step, with no reply.
     */
    @Test
    public void myFeedbackListAndDetail() {
        Activity settings = SettingTest.openSettings();
        View settingsRoot = settings.getWindow().getDecorView();
        CardsSession.tap(settingsRoot, "意见反馈");
        Activity form = startNext("the feedback form");
        // The list opens over the form, which is still live, so the same form can be filled and
        // sent afterwards.
        Activity empty = openMyFeedback(form);
        waitUntil("the empty note", () -> empty.findViewById(R.id.emptyDataLayout).getVisibility() == View.VISIBLE);

        // The chosen type must come back as the label in the list and as the detail's title.
        click(form.getWindow().getDecorView(), "其他问题和建议");
        FeedbackTest.fill(form, "希望多一些古风故事", "wx_123");
        form.findViewById(R.id.mSubmitFeedbackTv).performClick();
        waitUntil("the form to close", form::isFinishing);

        // A second visit through settings builds a fresh list, so the sent entry is fetched anew
        // rather than added to the empty list.
        CardsSession.tap(settingsRoot, "意见反馈");
        Activity list = openMyFeedback(startNext("the feedback form"));
        assertTrue(list instanceof UserFeedBackListActivity);
        View listRoot = list.getWindow().getDecorView();
        waitUntil("the listed feedback", () -> find(listRoot, "希望多一些古风故事") != null);
        List<String> texts = texts(listRoot);
        assertTrue(texts.toString(), texts.contains("其他问题和建议"));
        assertEquals(View.GONE, list.findViewById(R.id.emptyDataLayout).getVisibility());

        // With a single feedback sent, the first card_click found in the list is that entry's
        // card.
        list.findViewById(R.id.card_click).performClick();
        Activity detail = startNext("the feedback detail");
        assertTrue(detail instanceof UserFeedBackDesActivity);
        TextView words = detail.findViewById(R.id.feedback_des);
        waitUntil("the detail", () -> "希望多一些古风故事".contentEquals(words.getText()));
        assertEquals("其他问题和建议", ((TextView) detail.findViewById(R.id.feedback_title)).getText().toString());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("建议详情"));
        // feedback_card_1 stays hidden because the feedback has no reply.
        assertEquals(View.GONE, detail.findViewById(R.id.feedback_card_1).getVisibility());

        // a detail left before its answer comes stays quiet
        list.findViewById(R.id.card_click).performClick();
        // The intent is taken from the queue by hand rather than through startNext, so the detail
        // can be built, paused, stopped and destroyed within answersHeldDuring.
        Intent again = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        answersHeldDuring(() -> Robolectric.buildActivity(UserFeedBackDesActivity.class, again).setup().pause().stop().destroy());
    }
}
