/*
 * Hosts UserFeedBackFragment in a container screen titled for feedback. It has a back button and a
 * title-bar action that opens the list of the user's own suggestions. The fragment gets no
 * arguments.
 */
package com.renberia.app.module.other.feedback;

import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

/**
 * 意见反馈页面
 *
 */
public class UserFeedBackActivity extends AbstractContainerActivity<UserFeedBackFragment> {


    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public FragmentBean<UserFeedBackFragment> getFragmentBean() {
        return new FragmentBean<>(null, UserFeedBackFragment.class.getName(), null);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle("意见与反馈");
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The second argument is the key for this action; getActionView must use the same key to
        // find the view and attach the click.
        titleBar.addActionText("我的建议","myProposal");
        titleBar.getActionView("myProposal").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UserFeedBackListActivity without extras.
                ActivityUtils.startActivity(UserFeedBackListActivity.class);
            }
        });
    }
}
