/*
 * Hosts StorySearchListFragment without a title bar and gives it this activity's intent extras,
 * which carry the SEARCH_DATA and SEARCH_TYPE values set by the search screen. As an
 * OnStartStoryListener it opens the chat screen for a chosen story.
 */
package com.renberia.app.module.story.storysearch;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.utils.JumpActivityUtil;

public class StorySearchListActivity extends AbstractContainerActivity<StorySearchListFragment> implements OnStartStoryListener {


    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public FragmentBean<StorySearchListFragment> getFragmentBean() {
        return new FragmentBean<>(null, StorySearchListFragment.class.getName(), getIntent().getExtras());
    }

    @Override
    public void onStartStory(String story) {
        // Starts from whatever activity is on top, not necessarily this one.
        JumpActivityUtil.jumpToChatActivity(ActivityUtils.getTopActivity(), story);
    }
}
