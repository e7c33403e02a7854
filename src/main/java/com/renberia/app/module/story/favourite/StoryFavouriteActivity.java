/*
 * Hosts StoryFavouriteFragment with no arguments, hides the container title bar, and answers a
 * start-story request by opening the chat screen for that work name from the top activity.
 */
package com.renberia.app.module.story.favourite;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.utils.JumpActivityUtil;

public class StoryFavouriteActivity extends AbstractContainerActivity<StoryFavouriteFragment> implements OnStartStoryListener{
    @Override
    public FragmentBean<StoryFavouriteFragment> getFragmentBean() {
        return new FragmentBean<>(null, StoryFavouriteFragment.class.getName(), null);
    }

    @Override
    public void onStartStory(String workName) {
        // Same handling as StoryDetailActivity, so starting a story behaves alike from both
        // screens.
        JumpActivityUtil.jumpToChatActivity(ActivityUtils.getTopActivity(), workName);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }
}
