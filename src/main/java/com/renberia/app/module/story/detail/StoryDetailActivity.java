/*
 * Hosts StoryDetailFaragment as its only content, passing the intent extras in its fragment bean,
 * and hides the container title bar. When the fragment asks to start a story, it opens the chat
 * screen for that work name from the top activity.
 */
package com.renberia.app.module.story.detail;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.module.story.OnStartStoryListener;
import com.renberia.app.utils.JumpActivityUtil;

public class StoryDetailActivity extends AbstractContainerActivity<StoryDetailFaragment> implements OnStartStoryListener{
    @Override
    public FragmentBean<StoryDetailFaragment> getFragmentBean() {
        // The fragment reads the work name from its arguments under StoryDetailFaragment.KEY_DATA,
        // so these extras are expected to carry it.
        return new FragmentBean<StoryDetailFaragment>(null,StoryDetailFaragment.class.getName(),getIntent().getExtras());
    }

    @Override
    public void onStartStory(String workName) {
        JumpActivityUtil.jumpToChatActivity(ActivityUtils.getTopActivity(), workName);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }
}
