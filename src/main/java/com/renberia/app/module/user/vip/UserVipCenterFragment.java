/*
 * VIP centre page that reads WorkName and send_model from its launch parameters and builds a
 * UserVipCustomUI on the root view. The page closes through back() when the UI reports a
 * successful payment or when its back button is pressed. A failed payment leaves the page open.
 * Each time the page becomes visible again, it asks the UI to refresh the VIP state.
 */
package com.renberia.app.module.user.vip;

import android.os.Bundle;
import android.view.View;

import com.dravavio.qiwuservice.ErrorInfo;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.R;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.module.pay.PayBusiness;

/**
 * VIP 会员中心 <br/>
 * 页面关闭入口：1、取消返回，2；支付成功关闭；
 */

public class UserVipCenterFragment extends BaseFragment {
    /**
     * Defaults to empty so that a missing WorkName parameter never reaches the UI as null.
     */
    private String workName = "";
    private String send_model = "";
    private UserVipCustomUI userVipCenterUI;

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_vip_center;
    }

    @Override
    public void onInitParam(Bundle params) {
        super.onInitParam(params);
        super.onInitParam(params);
        String workName = params.getString("WorkName");
        if (workName!=null){
            this.workName = workName;
        }
        // Unlike workName, this has no fallback and becomes null when the key is absent.
        this.send_model = params.getString("send_model");
    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        // Uses the values from onInitParam; if that has not run, both are still empty strings.
        userVipCenterUI = new UserVipCustomUI(getRootView(), workName, send_model);
        userVipCenterUI.setPay(new PayBusiness.OnStartPayListener() {
            // Failure is ignored here, so the page stays open for another attempt.
            @Override
            public void onPayFail(ErrorInfo errorInfo) {

            }

            @Override
            public void onPaySucceed() {
                LogUtils.d("关闭界面");
                back();
            }
        });
        userVipCenterUI.setBackListener(view -> goBack(view));
        userVipCenterUI.setAdapterData(getContext());
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Requires onSupportCreate to have created userVipCenterUI, or this throws a
        // NullPointerException.
        userVipCenterUI.refreshVipState();
    }

    private void goBack(View v){
        back();
    }

}
