/*
 * Hosts StorySearchFragment in the shared container activity without a title bar and with no
 * fragment arguments, so the fragment draws its own header.
 */
package com.renberia.app.module.story.storysearch;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class StorySearchActivity extends AbstractContainerActivity<StorySearchFragment> {

    @Override
    public FragmentBean<StorySearchFragment> getFragmentBean() {
        return new FragmentBean<>(null, StorySearchFragment.class.getName(), null);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }
}
