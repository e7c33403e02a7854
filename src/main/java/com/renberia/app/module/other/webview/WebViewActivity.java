/*
 * Hosts a WebViewFragment in the shared container activity and hands the launching intent's extras
 * straight to the fragment. The title bar is always shown, takes its text from the "Title" extra,
 * and has a back icon whose click calls back().
 */
package com.renberia.app.module.other.webview;

import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class WebViewActivity extends AbstractContainerActivity<WebViewFragment> {

    @Override
    public FragmentBean<WebViewFragment> getFragmentBean() {
        return new FragmentBean<>(null, WebViewFragment.class.getName(), getIntent().getExtras());
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        // The intent must carry extras, because getExtras() is dereferenced directly and a launch
        // without any would throw a NullPointerException here.
        titleBar.setTitle(getIntent().getExtras().getString("Title"));
        titleBar.setNavigationIcon(R.mipmap.ic_white_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }


}
