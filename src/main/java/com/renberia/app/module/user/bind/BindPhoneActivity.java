/*
 * Hosts the phone-binding fragment in a container activity with a title bar and back navigation.
 * When the fragment reports success, it relaunches the activity whose class name came in the
 * SourceActivity extra, which is how the waiting flow learns of the result.
 */
package com.renberia.app.module.user.bind;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.utils.SPQueryFirstUtil;

public class BindPhoneActivity extends AbstractContainerActivity<BindPhoneFragment> implements BindPhoneFragment.OnBindListener {
    @Override
    public FragmentBean<BindPhoneFragment> getFragmentBean() {
        // Tells the container which fragment class to create, with the other two arguments null.
        return new FragmentBean<>(null, BindPhoneFragment.class.getName(), null);
    }

    @Override
    public void onBindSuccess() {
        Intent intent = new Intent();
        // Relaunching the caller is the success signal. A single-task caller receives it as a new
        // intent rather than as a new instance.
        intent.setComponent(new ComponentName(getContext() , getIntent().getExtras().getString(BindBusiness.SOURCE_ACTIVITY)));
        ActivityUtils.startActivity(this , intent);
        // The key is written as true and the action reported only when
        // SPQueryFirstUtil.queryIsFirst returns false for it.
        if(!SPQueryFirstUtil.queryIsFirst("Initial_Login_Phone")){
            SPUtils.getInstance().put("Initial_Login_Phone", true);
            UpdateManager.updateAction("Initial_Login_Phone");
        }
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_bind_phone));
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        // The navigation icon goes through back() instead of its default handling.
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }
}
