/*
 * Tests the feedback form opened from the settings: its fields and word counter, the checks made
 * on the phone before sending, and the server's answer to a blank description. openFeedback and
 * fill are shared with the other feedback tests. A successful submit closes the form with a toast;
 * a refused one leaves the form open, so isFinishing tells the two apart.
 */
package com.renberia.app.module.other.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.other.setting.SettingTest;
import com.renberia.app.test.CardsSession;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class FeedbackTest extends JobTest {

    /** Opens the feedback form from the settings. */
    public static Activity openFeedback() {
        // Each call builds a new settings screen from the main screen and taps 意见反馈 on it.
        Activity settings = SettingTest.openSettings();
        CardsSession.tap(settings.getWindow().getDecorView(), "意见反馈");
        return startNext("the feedback form");
    }

    /** Fills the description and the WeChat contact (either may be empty). */
    public static void fill(Activity form, String words, String wechat) {
        ((EditText) form.findViewById(R.id.mFeedbackQuestionEt)).setText(words);
        ((EditText) form.findViewById(R.id.mWXEt).findViewById(R.id.feed_editView)).setText(wechat);
    }

    /**
     * Clicks the submit view; the result comes later through a toast and the form's state.
     */
    private static void submit(Activity form) {
        form.findViewById(R.id.mSubmitFeedbackTv).performClick();
    }

    /** A described problem with a contact is sent; the form says so and closes. */
    @Test
    public void feedbackIsSubmitted() {
        Activity form = openFeedback();
        List<String> texts = texts(form.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("意见与反馈", "我的建议", "应用问题", "其他问题和建议", "0/500",
                "微信号", "邮箱", "QQ号", "提交")));
        fill(form, "卡片页打不开", "wx_123");
        // The counter follows the description's length: 卡片页打不开 has six characters, giving 6/500.
        assertEquals("6/500", ((TextView) form.findViewById(R.id.mWordNumberTv)).getText().toString());
        submit(form);
        waitUntil("the form to close", form::isFinishing);
        assertEquals("提交成功", CardsSession.lastToast());
    }

    /** An empty description is refused on the phone, as is a form without any contact. */
    @Test
    public void emptyDescriptionOrNoContactIsRefused() {
        Activity form = openFeedback();
        fill(form, "", "wx_123");
        submit(form);
        // The description is checked before the contact, so an empty description is reported even
        // though a contact is given.
        assertEquals("请填写要反馈的问题描述", CardsSession.lastToast());
        fill(form, "有问题", "");
        submit(form);
        // With a description but no contact, the contact message is shown.
        assertEquals("请填写其中一种联系方式，以便给您反馈", CardsSession.lastToast());
        // Moving the clock 500 ms gives any delayed close time to happen; the form must still be
        // open.
        CardsSession.elapse(500);
        assertFalse(form.isFinishing());
    }

    /** Blank text passes the phone's emptiness check; the server refuses it and the form stays open. */
    @Test
    public void blankDescriptionFailsOnTheServer() {
        Activity form = openFeedback();
        // Three spaces are not empty, so the phone sends them and the refusal comes from the
        // server.
        fill(form, "   ", "wx_123");
        submit(form);
        waitUntil("the error toast", () -> "提交错误".equals(CardsSession.lastToast()));
        assertFalse(form.isFinishing());
        // The submit view stays visible, so the user can send again.
        assertEquals(View.VISIBLE, form.findViewById(R.id.mSubmitFeedbackTv).getVisibility());
    }
}
