/*
 * Hosts StoryRankFragment full screen without a title bar, and opens the chat screen for whichever
 * story the fragment asks to start.
 */
package com.renberia.app.module.story.rank;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.utils.JumpActivityUtil;

/**
 * 排行榜页面
 */
public class StoryRankActivity extends AbstractContainerActivity<StoryRankFragment> implements OnStartStoryListener {
    /**
     * Builds the bean from the fragment's class name, with null in the other two slots.
     */
    @Override
    public FragmentBean<StoryRankFragment> getFragmentBean() {
        return new FragmentBean<>(
                null,
                StoryRankFragment.class.getName(),
                null);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    /**
     * Starts the chat from the current top activity rather than from this instance.
     */
    @Override
    public void onStartStory(String storyWorKName) {
        JumpActivityUtil.jumpToChatActivity(ActivityUtils.getTopActivity(), storyWorKName);
    }
}
