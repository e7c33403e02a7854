/*
 * Shows an agreement as text or as a web page, driven by its arguments, and reports a confirm tap
 * to its host. KEY_TYPE picks the renderer: empty means KEY_CONTENT is HTML markup turned into
 * styled text, "txt" means plain text, and "html" means KEY_CONTENT is a URL loaded in the web
 * view. The host must implement AgreementListener for the confirm button to do anything.
 */
package com.renberia.app.module.other.agreement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.tencent.smtt.sdk.WebView;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * 协议
 */

public class AgreementFragment extends BaseFragment {
    public static final String KEY_TITLE = "Title";
    public static final String KEY_TYPE = "ResType";
    public static final String KEY_CONTENT = "Content";
    public static final String SHOW_BTN = "SHOW_BTN";


    @AutoFindViewId(id = R.id.contentView)
    private WebView contentView;

    @AutoFindViewId(id = R.id.contentTextView)
    private TextView contentTextView;

    @AutoFindViewId(id = R.id.confirmView)
    private TextView confirmView;
    @AutoFindViewId(id = R.id.confirmViewBox)
    private View confirmViewBox;

    @Override
    public int getLayoutId() {
        return R.layout.layout_agreement;
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        Bundle argument = getArguments();
        String content = argument.getString(KEY_CONTENT);
        String resType = argument.getString(KEY_TYPE);
        // SHOW_BTN defaults to true, so the confirm area is hidden only when a caller explicitly
        // passes false.
        boolean boolean_show=argument.getBoolean(SHOW_BTN,true);
        if(!boolean_show){
            confirmViewBox.setVisibility(View.GONE);
        }
        // With no type, the text view gets the parsed markup while both views keep their
        // layout-defined visibility; a type other than "txt" or "html" sets no content at all.
        if (TextUtils.isEmpty(resType)) {
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            contentTextView.setText(htmlSpanner.fromHtml(content));
        } else {
            if ("txt".equals(resType)) {
                contentTextView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                contentTextView.setText(content);
            } else if ("html".equals(resType)) {
                LogUtils.d("打开链接", content);
                contentTextView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // Wide viewport plus overview mode fit the page to the screen width, and the zoom
                // controls let the reader enlarge it.
                contentView.getSettings().setUseWideViewPort(true);
                contentView.getSettings().setLoadWithOverviewMode(true);
                contentView.getSettings().setBuiltInZoomControls(true);
                contentView.getSettings().setJavaScriptEnabled(true);
                contentView.loadUrl(content);
            }
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementListener backListener = getParentBehavior(AgreementListener.class);
                backListener.onPositive();
            }
        });
    }

    /**
     * Implemented by the hosting screen; this fragment only ever triggers onPositive.
     */
    public interface AgreementListener {
        void onPositive();

        void onNegative();
    }
}
