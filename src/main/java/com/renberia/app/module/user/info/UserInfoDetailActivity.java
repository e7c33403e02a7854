/*
 * Hosts UserInfoDetailFragment in a container activity and handles its callbacks. A phone-bind
 * request opens PhoneNumAuthManager's bind page with the current user id and access token. A
 * nickname change starts ModifyNickNameActivity, while avatar and password changes do nothing. The
 * title bar shows the user-info title and a back icon that calls back().
 */
package com.renberia.app.module.user.info;

import android.view.View;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.manager.PhoneNumAuthManager;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.module.user.modifynickname.ModifyNickNameActivity;

public class UserInfoDetailActivity extends AbstractContainerActivity<UserInfoDetailFragment> implements UserInfoDetailFragment.UserInfoDetailListener {
    @Override
    public FragmentBean<UserInfoDetailFragment> getFragmentBean() {
        // Gives the container the fragment's class name; the other two arguments are null.
        return new FragmentBean<UserInfoDetailFragment>(null, UserInfoDetailFragment.class.getName(), null);
    }

    @Override
    public void onBindPhone() {
        // Both result callbacks are empty; the fragment's phone row only changes when QiWuService
        // notifies its user-info listener.
        PhoneNumAuthManager.getInstance().openBindPage(this, QiWuService.getInstance().getCurrentUserId(), QiWuService.getInstance().getAccessToken(), new APICallback<String>() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });


    }

    @Override
    public void onModifyHead() {

    }

    @Override
    public void onModifyNickName() {
        ActivityUtils.startActivity(ModifyNickNameActivity.class);

    }

    @Override
    public void onModifyPassword() {

    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_user_info));
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        // Replaces the navigation click so the back icon goes through back().
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
}
