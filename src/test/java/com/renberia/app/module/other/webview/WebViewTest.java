/*
 * Tests the settings items that open WebViewActivity: the personal-information list, whose URL
 * carries the user's access token and channel, and the third-party list, whose configured page
 * carries the channel. Both read the URL from the page's X5 WebView; the personal-information page
 * is also fetched to check that the server serves it for the token's user.
 */
package com.renberia.app.module.other.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dravavio.qiwuservice.QiWuService;
import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.other.setting.SettingTest;
import com.renberia.app.test.CardsSession;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

public class WebViewTest extends JobTest {

    /**
     * Opens a fresh settings screen, taps the item and returns the activity that tap started.
     */
    private static Activity openFromSettings(String item) {
        Activity settings = SettingTest.openSettings();
        CardsSession.tap(settings.getWindow().getDecorView(), item);
        return startNext("the web page");
    }

    /**
     * Reads the URL the WebView was told to load.
     */
    private static String loadedUrl(Activity page) {
        WebView webView = page.findViewById(R.id.webView);
        return webView.getUrl();
    }

    /** The personal-information list opens as a web page with the user's token and channel. */
    @Test
    public void personalInfoListOpensWithTokenAndChannel() {
        Activity page = openFromSettings("个人信息");
        assertTrue(page instanceof WebViewActivity);
        assertTrue(texts(page.getWindow().getDecorView()).contains("收集个人信息明示清单"));
        QiWuService service = QiWuService.getInstance();
        // The token and channel are query parameters, and the URL ends in a #/ fragment.
        assertEquals("https://portal.example/app/user/collectInfo/?token=" + service.getAccessToken()
                + "&ChannelId=" + service.getChannelId() + "#/", loadedUrl(page));
        // the portal serves that page for the token's user
        try (java.io.InputStream in = new java.net.URL(loadedUrl(page)).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // The page must hold the nickname of the user the token belongs to.
            assertTrue(html, html.contains("昵称：" + service.getUserInfo().getNickName()));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The third-party list opens the configured page with the channel. */
    @Test
    public void thirdPartyListOpensConfiguredPage() {
        Activity page = openFromSettings("第三方信息共享清单");
        assertTrue(page instanceof WebViewActivity);
        assertTrue(texts(page.getWindow().getDecorView()).contains("第三方信息共享清单"));
        String url = loadedUrl(page);
        // The port changes between runs; the dot and the question mark are escaped so that they
        // match literally.
        assertTrue(url, url.matches("http://localhost:\\d+/static/page/third_party\\.html\\?Channelld="
                + QiWuService.getInstance().getChannelId()));
    }
}
