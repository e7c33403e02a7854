/*
 * Hosts UserFeedBackListFragment in the shared container activity. The title bar shows the user's
 * own suggestions title, and its back icon closes the screen via back().
 */
package com.renberia.app.module.other.feedback;

import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class UserFeedBackListActivity extends AbstractContainerActivity<UserFeedBackListFragment> {


    @Override
    public FragmentBean<UserFeedBackListFragment> getFragmentBean() {
        // Identifies the fragment by class name only; the other two constructor arguments are
        // null.
        return  new FragmentBean<>(null,UserFeedBackListFragment.class.getName(),null);
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle("我的建议");
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
}
