/*
 * Hosts UserVipCustomFragment in a container without a title bar, and passes it the Bundle
 * captured in onInitParam. On destroy, it also shuts down the shared phone-number auth manager.
 */
package com.renberia.app.module.user.vip;

import android.os.Bundle;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.manager.PhoneNumAuthManager;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

/**
 * 会员中心Activity
 */

public class UserVipCenterActivity extends AbstractContainerActivity<UserVipCustomFragment> {

    public Bundle data;

    @Override
    public FragmentBean<UserVipCustomFragment> getFragmentBean() {
        // data is null unless onInitParam has already stored the launch Bundle.
        return new FragmentBean<>(null, UserVipCustomFragment.class.getName(), data);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the container's own cleanup and tears down the app-wide singleton.
        PhoneNumAuthManager.getInstance().onDestroy();
    }

    @Override
    public void onInitParam(Bundle data) {
        super.onInitParam(data);
        this.data = data;
        // data must not be null here; a missing WorkName only logs null.
        LogUtils.d("获取参数", data.getString("WorkName"));
    }
}
