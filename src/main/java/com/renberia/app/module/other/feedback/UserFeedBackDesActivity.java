/*
 * Container screen for the details of one feedback entry. It passes the launching intent's extras
 * on as the fragment's arguments, so the caller must put the entry id under "data".
 */
package com.renberia.app.module.other.feedback;

import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class UserFeedBackDesActivity extends AbstractContainerActivity<UserFeedBackDesFragment> {


    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public FragmentBean<UserFeedBackDesFragment> getFragmentBean() {
        // Passing the extras through is what gives the fragment its "data" argument; without
        // extras the fragment has no id to query.
        return new FragmentBean<>(null, UserFeedBackDesFragment.class.getName(), getIntent().getExtras());
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle("建议详情");
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
}
