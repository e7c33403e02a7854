/*
 * Hosts AppDetailFragment as a titled about screen. The fragment gets no arguments, the title
 * comes from a string resource, and the navigation icon closes the screen.
 */
package com.renberia.app.module.other.appdetail;

import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

/**
 * 关于我们的activity
 */
public class AppDetailActivity extends AbstractContainerActivity<AppDetailFragment> {


    @Override
    public FragmentBean<AppDetailFragment> getFragmentBean() {
        // No arguments are needed, since the fragment shows only the app's own version and data it
        // fetches itself.
        return new FragmentBean<>(null, AppDetailFragment.class.getName(), null);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        getTitleBar().setTitle(ResourceUtils.getString(R.string.qiwu_about_us));
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        // Clicking the navigation view runs back(), the same exit the other container screens use.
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
