/*
 * Hosts the deactivation flow, starting its container with the deactivation fragment. It adds
 * child fragments such as the phone step into the same container when they request it. It opens
 * the log-off agreement when the fragment asks through AccountCancelListener.
 */
package com.renberia.app.module.user.unregister;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentFactory;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.base.OnChildFragmentStartListener;
import com.renberia.app.manager.ProtocolManager;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;

public class UserAccountDestroyActivity extends AbstractContainerActivity<UserAccountDestroyFragment> implements OnChildFragmentStartListener, UserAccountDestroyFragment.AccountCancelListener {

    @Override
    public FragmentBean<UserAccountDestroyFragment> getFragmentBean() {
        return new FragmentBean<>(null, UserAccountDestroyFragment.class.getName(), null);
    }

    @Override
    public void onChildFragmentStart(String requestCode, String fragmentPath, Bundle bundle) {
        // Loads the class named by fragmentPath and adds it to the container tagged with
        // requestCode. The back stack entry is named after the path, so back pops one step.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, FragmentFactory.loadFragmentClass(
                        getClassLoader(), fragmentPath), bundle, requestCode)
                .addToBackStack(fragmentPath)
                .commit();
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_account_unregister));
        titleBar.setNavigationIcon(R.mipmap.icon_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public void onStartUserCancelAgreement() {
        // The consumer does nothing with the agreement's Boolean result, so the fragment's
        // checkbox is left to the user.
        ProtocolManager.getInstance().startLogOffAgreementActivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) {
            }
        }, false);
    }
}
