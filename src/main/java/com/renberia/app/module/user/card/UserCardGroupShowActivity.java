/*
 * Hosts UserCardGroupShowFragment inside the shared container activity with the title bar turned
 * off, passing the launching intent's extras into the FragmentBean it returns.
 */
package com.renberia.app.module.user.card;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class UserCardGroupShowActivity extends AbstractContainerActivity<UserCardGroupShowFragment> {


    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public FragmentBean<UserCardGroupShowFragment> getFragmentBean() {
        return new FragmentBean<>(null, UserCardGroupShowFragment.class.getName(),getIntent().getExtras());
    }
}
