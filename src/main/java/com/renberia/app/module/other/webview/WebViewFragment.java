/*
 * Sets the WebView up for wide pages (wide viewport, fit to overview, zoom controls, JavaScript),
 * then loads the URL from the arguments once, when the page is created.
 */
package com.renberia.app.module.other.webview;

import android.os.Bundle;

import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页：加载参数"Url"指定的页面
 */
public class WebViewFragment extends BaseFragment {
    public static final String KEY_URL = "Url";

    @AutoFindViewId(id = R.id.webView)
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The settings are applied before loadUrl so that the first page already uses them.
        webView.loadUrl(getArguments().getString(KEY_URL));
    }
}
