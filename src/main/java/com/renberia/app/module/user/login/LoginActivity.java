/*
 * Hosts the phone login screen as a container activity with no title bar and answers the
 * LoginFragment's callbacks. A successful login hands off through JumpActivityUtil.LoginSucceed,
 * sets the app model to LOGIN and reports an action through UpdateManager, while each agreement
 * link opens its page through ProtocolManager.
 */
package com.renberia.app.module.user.login;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.renberia.app.manager.AppManager;
import com.renberia.app.manager.ProtocolManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.utils.JumpActivityUtil;

import androidx.core.util.Consumer;

public class LoginActivity extends AbstractContainerActivity<LoginFragment> implements LoginFragment.LoginStateListener {

    @Override
    public FragmentBean<LoginFragment> getFragmentBean() {
        return new FragmentBean<>(null, LoginFragment.class.getName(), null);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void onLoginSuccess() {
        // The jump runs before the model is set to LOGIN, the reverse of the guest path in
        // LoginEntranceActivity.
        JumpActivityUtil.LoginSucceed(LoginActivity.this);
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);

        UpdateManager.updateAction("Phone_Login_Success");
    }

    @Override
    public void onStartPrivacyAgreement() {

        // The result callback is a no-op, so how the agreement page ends does not change this
        // screen.
        ProtocolManager.getInstance().startPrivacyAgreementActivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

            }
        }, true);

        UpdateManager.updateAction("Agreement_Check_Privacy");
    }

    @Override
    public void onStartUserAgreement() {

        ProtocolManager.getInstance().startUserAgreementActivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

            }
        }, true);

        UpdateManager.updateAction("Agreement_Check_Usercontent");
    }

    @Override
    public void onStartThirdAgreement() {

        // Unlike the privacy and user agreements, opening the third-party list reports no action.
        ProtocolManager.getInstance().startThirdAgreementActivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

            }
        }, true);

    }
}
