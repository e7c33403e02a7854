/*
 * Hosts UserSettingFragment in the container activity and carries out each SettingListener
 * callback the fragment raises, mostly by starting another activity. Two entries open pages in
 * WebViewActivity: one has a URL built from the service's token and channel id, and the other has
 * a URL fetched from app config. Agreement entries go through ProtocolManager. Several paths also
 * report an action name through UpdateManager. Logout restarts the app at the launch screen in a
 * fresh task.
 */
package com.renberia.app.module.other.setting;

import android.content.Intent;
import android.view.View;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.fragmentbean.FragmentBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.dravavio.tool.utils.BundleUtil;
import com.dravavio.tool.utils.ResourceUtils;
import com.dravavio.widget.titlebar.TitleBar;
import com.renberia.app.R;
import com.renberia.app.manager.ProtocolManager;
import com.renberia.app.manager.UpdateManager;
import com.renberia.app.module.LaunchActivity;
import com.renberia.app.module.common.fragmentcontainer.AbstractContainerActivity;
import com.renberia.app.module.other.appdetail.AppDetailActivity;
import com.renberia.app.module.other.feedback.UserFeedBackActivity;
import com.renberia.app.module.other.systempermission.PrivacyActivity;
import com.renberia.app.module.other.webview.WebViewActivity;

import androidx.core.util.Consumer;

public class UserSettingActivity extends AbstractContainerActivity<UserSettingFragment> implements UserSettingFragment.SettingListener {

    @Override
    public FragmentBean<UserSettingFragment> getFragmentBean() {
        return new FragmentBean<>(null, UserSettingFragment.class.getName(),null);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        titleBar.setTitle(ResourceUtils.getString(R.string.qiwu_setting));
        titleBar.setNavigationIcon(R.mipmap.ic_white_back);
        titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }


    @Override
    public void onLogout() {
        // 退出登录后跳转启动页
        Intent intent = new Intent(ActivityUtils.getTopActivity(),  LaunchActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task before LaunchActivity starts,
        // so the settings screens are not left beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityUtils.startActivity(intent);
        // The action is reported after the launch intent has been started.
        UpdateManager.updateAction("Enter_Startup_Page");
    }

    @Override
    public void onStartUserInfo() {
        ActivityUtils.startActivity(UserAccountDetailActivity.class);
    }

    @Override
    public void onUserIfo() {
        // The token and channel id are read when the tap happens and added as query parameters,
        // followed by a trailing hash route. The URL and page title go to WebViewActivity as the
        // Url and Title bundle extras.
        ActivityUtils.startActivity(BundleUtil.newBuilder()
                .putString("Url",  "https://portal.example/app/user/collectInfo/?token=" +  QiWuService.getInstance().getAccessToken()+
                         "&ChannelId=" + QiWuService.getInstance().getChannelId()+"#/")
                .putString("Title", "收集个人信息明示清单")
                .build(),WebViewActivity.class);
    }

    @Override
    public void onSystemPermission() {
        ActivityUtils.startActivity(PrivacyActivity.class);
    }

    @Override
    public void onFeedCallBack() {
        ActivityUtils.startActivity(UserFeedBackActivity.class);
    }

    @Override
    public void onStartAppDetail() {

        ActivityUtils.startActivity(AppDetailActivity.class);
    }

    @Override
    public void onStartUserAgreement() {
        // The callback ignores the agree value, so nothing here depends on what the user chooses.
        // The open-rate action is reported as soon as this call returns, without waiting for the
        // callback.
        ProtocolManager.getInstance().startUserAgreementActivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean agree) {

            }
        },false);
        // 用户协议打开率
        UpdateManager.updateAction("Agreement_Check_Usercontent");
    }

    @Override
    public void onStartPrivacyAgreement() {

        ProtocolManager.getInstance().startPrivacyAgreementActivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean agree) {

            }
        },false);
        // 隐私协议打开率
        UpdateManager.updateAction("Agreement_Check_Privacy");

    }


    @Override
    public void onStartPrivacy_SummaryAgreement() {

        // This follows the same pattern as the other two agreements, but it reports no open-rate
        // action.
        ProtocolManager.getInstance().startPrivacySummaryAgreementActivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean agree) {

            }
        },false);
    }

    @Override
    public void onGongxiangQingdan() {
        // The third-party sharing list URL is looked up asynchronously by its config key. The page
        // opens only inside the consumer, after the channel id has been appended as a query
        // parameter.
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("agreement/third_party/url",new Consumer<String>() {
            @Override
            public void accept(String thirdUrl) {
                String url = thirdUrl+"?Channelld="+QiWuService.getInstance().getChannelId();
                ActivityUtils.startActivity(BundleUtil.newBuilder()
                        .putString("Url",url)
                        .putString("Title", "第三方信息共享清单")
                        .build(),WebViewActivity.class);
            }
        });
    }


    @Override
    public boolean showTitleBar() {
        return true;
    }
}
