/*
 * Hosts the login entrance screen, a LoginEntranceFragment shown without a title bar, and turns
 * its callbacks into navigation. Cruise and guest successes hand off through JumpActivityUtil, the
 * guest path after setting the app model to LOGIN. The phone option jumps through
 * JumpToLoginActivity. Agreement links open their pages through ProtocolManager, and the privacy
 * and user agreements also report an action. A child fragment finishing closes the activity.
 */
package com.renberia.app.module.user.login;

import android.os.Bundle;

import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.base.OnChildFragmentFinishListener;
import com.renberia.app.manager.AppManager;
import com.renberia.app.manager.ProtocolManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.utils.JumpActivityUtil;

import androidx.core.util.Consumer;

public class LoginEntranceActivity extends AbstractContainerActivity<LoginEntranceFragment> implements LoginEntranceFragment.LoginEntranceStateListener , OnChildFragmentFinishListener {

    @Override
    public FragmentBean<LoginEntranceFragment> getFragmentBean() {
        return new FragmentBean<>(null , LoginEntranceFragment.class.getName(), null);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void onCruiseLoginSuccess() {
        // No app model is set here, unlike onGuestLoginSuccess; the fragment's cruise request sets
        // CRUISE before calling this.
        JumpActivityUtil.CruiseLoginSucceed(this);
    }

    @Override
    public void onGuestLoginSuccess() {
        LogUtils.d("开始登录成功");

        // The model is set before the jump, even though the fragment's guest request has already
        // set LOGIN before calling here.
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
        JumpActivityUtil.LoginSucceed(this);
    }

    @Override
    public void onStartPhoneLogin() {
        JumpActivityUtil.JumpToLoginActivity(this);
    }

    @Override
    public void onStartPrivacyAgreement() {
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
        ProtocolManager.getInstance().startThirdAgreementActivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {

            }
        }, true);
    }

    @Override
    public void onChildFragmentFinish(String targetId, String requestCode, Bundle result) {
        finish();
    }
}
