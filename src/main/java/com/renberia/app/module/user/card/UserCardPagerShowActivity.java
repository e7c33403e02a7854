/*
 * Hosts UserCardPagerShowFragment in the shared container activity without a title bar, passing
 * the launching intent's extras into the FragmentBean it returns.
 */
package com.renberia.app.module.user.card;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class UserCardPagerShowActivity extends AbstractContainerActivity<UserCardPagerShowFragment> {
    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public FragmentBean<UserCardPagerShowFragment> getFragmentBean() {
        return new FragmentBean<>(null, UserCardPagerShowFragment.class.getName(),getIntent().getExtras());
    }
}
