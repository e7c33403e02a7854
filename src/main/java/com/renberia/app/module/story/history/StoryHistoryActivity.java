/*
 * Hosts StoryHistoryFragment in a container activity with the container's title bar turned off,
 * and opens the chat screen for a work when the fragment reports that a history item was tapped.
 */
package com.renberia.app.module.story.history;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.utils.JumpActivityUtil;

public class StoryHistoryActivity extends AbstractContainerActivity<StoryHistoryFragment> implements OnStartStoryListener {

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public FragmentBean<StoryHistoryFragment> getFragmentBean() {
        return new FragmentBean<>(null, StoryHistoryFragment.class.getName(), null);
    }

    @Override
    public void onStartStory(String workName) {
        // Launches from whatever activity is currently on top and passes the work name straight
        // through to the chat screen.
        JumpActivityUtil.jumpToChatActivity(ActivityUtils.getTopActivity(), workName);
    }
}
