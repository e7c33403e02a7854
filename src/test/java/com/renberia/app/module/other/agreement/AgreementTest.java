/*
 * Checks that each agreement screen shows what the app configuration names for it. Settings
 * entries and the login screen's link open the agreement activity, whose WebView URL is compared
 * with the expected page under the test server's static path, and the same URL is fetched over
 * plain HTTP to confirm the page's heading. The member-service terms and the log-off notice are
 * text files: their screen shows the text in a TextView and hides the WebView. The confirm box is
 * shown only when the page is opened from the login screen, where the confirm button closes the
 * page.
 */
package com.renberia.app.module.other.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.renberia.app.R;
import com.renberia.app.manager.ProtocolManager;
import com.renberia.app.module.other.setting.UserSettingActivity;
import com.renberia.app.module.other.webview.WebViewActivity;
import com.renberia.app.module.user.AccountSteps;
import com.renberia.app.module.user.login.LoginActivity;
import com.renberia.app.module.user.unregister.UserAccountDestroyActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Each agreement page shows what the app configuration names: a page URL in the X5 WebView
 * (which runs on the system WebView here, as on a device without the X5 core), or a text file
 * downloaded and shown as text.
 */
@Config(qualifiers = "zh-rCN")
public class AgreementTest extends AccountSteps {

    /**
     * Builds the expected page URL from the running server's port, so the test does not depend on
     * a fixed port.
     */
    private static String page(String name) {
        return "http://localhost:" + server.port() + "/static/page/" + name + ".html";
    }

    /**
     * Taps a settings entry and returns the activity that the tap started.
     */
    private static Activity openFromSettings(Activity settings, int entry) {
        tap(settings, entry);
        return startNext("an agreement page");
    }

    /**
     * Reads the URL from the X5 WebView of the agreement screen.
     */
    private static String url(Activity agreement) {
        return ((WebView) agreement.findViewById(R.id.contentView)).getUrl();
    }

    /**
     * Only the text-file agreements fill this view.
     */
    private static String shownText(Activity agreement) {
        return ((TextView) agreement.findViewById(R.id.contentTextView)).getText().toString();
    }

    /**
     * Fetches the page directly, apart from the app, to see what the server serves there;
     * try-with-resources closes the stream even when reading fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void eachAgreementShowsItsConfiguredPageOrText() throws Exception {
        guestSession();
        Activity settings = open(UserSettingActivity.class);
        // Each row pairs with the entry of the same index: the screen title, the page's file name
        // and the h1 heading in that page.
        String[][] pages = {{"用户协议", "user", "用户协议"}, {"隐私政策", "privacy", "隐私政策"},
                {"隐私摘要", "privacy_summary", "隐私政策摘要"}};
        int[] entries = {R.id.user_agreement, R.id.Privacy_agreement, R.id.Privacy_summary_agreement};
        for (int i = 0; i < entries.length; i++) {
            Activity agreement = openFromSettings(settings, entries[i]);
            assertTrue(texts(root(agreement)).contains(pages[i][0]));
            assertEquals(page(pages[i][1]), url(agreement));
            // The heading check proves the WebView points at the real page, not only at a URL of
            // the right shape.
            assertTrue(get(url(agreement)).contains("<h1>" + pages[i][2] + "</h1>"));
            // opened from settings for reading only: no confirm button
            assertEquals(View.GONE, agreement.findViewById(R.id.confirmViewBox).getVisibility());
        }

        // the settings' third-party list opens the plain web page screen with the channel added
        Activity list = openFromSettings(settings, R.id.gongxiangqingdan);
        assertEquals(WebViewActivity.class, list.getClass());
        assertTrue(texts(root(list)).contains("第三方信息共享清单"));
        // The channel is appended as a Channelld query parameter to the configured third-party
        // page.
        assertEquals(page("third_party") + "?Channelld=xiaomiphone_pro", ((WebView) list.findViewById(R.id.webView)).getUrl());

        // the VIP page's member-service link: a text file
        ProtocolManager.getInstance().starMemberServiceActivity(opened -> {
        }, true);
        Activity member = startNext("the member service terms");
        assertTrue(texts(root(member)).contains("会员服务协议"));
        waitUntil("the terms text", () -> shownText(member).startsWith("会员服务协议"));
        // For a text file the WebView stays GONE and the text view carries the terms.
        assertEquals(View.GONE, member.findViewById(R.id.contentView).getVisibility());

        // the account destruction page's notice link: a text file too
        Activity destroy = open(UserAccountDestroyActivity.class);
        // The notice link appears only after the page has loaded, so the click waits for it.
        waitUntil("the notice link", () -> find(root(destroy), "《账号注销须知》") != null);
        click(root(destroy), "《账号注销须知》");
        Activity notice = startNext("the log-off notice");
        assertTrue(texts(root(notice)).contains("乙女养成模拟器注销须知"));
        assertTrue(shownText(notice).startsWith("账号注销须知\n\n注销后，账号的收藏"));
    }

    @Test
    public void thirdPartyListFromTheLoginScreenCarriesTheChannelAndConfirmCloses() {
        Activity login = open(LoginActivity.class);
        TextView links = login.findViewById(R.id.agreementTextView);
        Spanned text = (Spanned) links.getText();
        int start = text.toString().indexOf("《第三方信息共享清单》");
        // The span is taken at the first character of the link text, and its onClick is called
        // directly, as a tap on that link would call it.
        ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
        spans[0].onClick(links);

        Activity agreement = startNext("the third-party list");
        assertTrue(texts(root(agreement)).contains("第三方信息共享清单"));
        assertEquals(page("third_party") + "?Channelld=xiaomiphone_pro", url(agreement));
        // Opened from the login screen, the page shows the confirm box, unlike the read-only pages
        // opened from the settings.
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.confirmViewBox).getVisibility());
        tap(agreement, R.id.confirmView);
        assertTrue(agreement.isFinishing());
    }
}
