/*
 * Hosts the nickname-editing fragment in a container activity with a back-navigation title bar. It
 * implements the fragment's listener so that it can close itself once the server accepts a new
 * nickname.
 */
package com.renberia.app.module.user.modifynickname;

import android.view.View;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class ModifyNickNameActivity extends AbstractContainerActivity<ModifyNickNameFragment> implements ModifyNickNameFragment.ModifyNickNameListener {

    @Override
    public FragmentBean<ModifyNickNameFragment> getFragmentBean() {
        // The fragment is built from its class name alone, with no arguments, so it reads
        // everything it needs from QiWuService.
        return new FragmentBean<>(null, ModifyNickNameFragment.class.getName(), null);
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_modify_nick_name));
        titleBar.setNavigationIcon(R.mipmap.ic_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyNickNameActivity.this.back();
            }
        });
    }

    @Override
    public void onModifyNickSuccess() {
        // Reached only from the fragment's success path, after the service call has returned.
        // Finishing here drops the edit screen.
        finish();
    }
}
