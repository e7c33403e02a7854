/*
 * Hosts UserAccountDetailFragment inside the shared container activity and answers its one
 * callback. The container builds the fragment from the FragmentBean, and the title bar gets an
 * account-security title and a back icon. When the fragment reports a cancel-account tap, the
 * activity opens UserAccountDestroyActivity.
 */
package com.renberia.app.module.other.setting;

import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.module.user.unregister.UserAccountDestroyActivity;

public class UserAccountDetailActivity  extends AbstractContainerActivity<UserAccountDetailFragment> implements UserAccountDetailFragment.UserInfoDetailListener {

    @Override
    public FragmentBean<UserAccountDetailFragment> getFragmentBean() {
        // The fragment is named only by its class name, and both other constructor slots are null,
        // so it gets no arguments.
        return  new FragmentBean<>(null, UserAccountDetailFragment.class.getName(),null);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_account_security));
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        // The navigation view's click listener is set here so the back icon runs back().
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onUserDestroy() {
        ActivityUtils.startActivity(UserAccountDestroyActivity.class);
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }
}
