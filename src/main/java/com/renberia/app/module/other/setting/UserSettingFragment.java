/*
 * Builds the settings list and gives every row the same click handler, which routes each tap by
 * view id to the host activity through SettingListener. Logout is the exception: it first asks for
 * confirmation in a dialog. The account-and-security row is shown only when the service has a user
 * with a non-empty phone number. Confirming logout shows a loading dialog and calls the service's
 * logout. On success, the app is marked as not logged in and the host is asked to restart. On
 * error, the message is shown and both dialogs close.
 */
package com.renberia.app.module.other.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dravavio.commondialog.dialog.LoadingDialog;
import com.dravavio.commondialog.dialog.NormalDialog;
import com.dravavio.commondialog.dialog.base.BaseDialog;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.qiwuservice.UserInfo;
import com.dravavio.tool.utils.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.dravavio.widget.settingview.SettingView;
import com.renberia.app.R;
import com.renberia.app.base.AutoFindViewId;
import com.renberia.app.base.BaseFragment;
import com.renberia.app.manager.AppManager;

public class UserSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The host activity implements these callbacks. Each one matches one row, except onLogout,
     * which fires only after a successful logout.
     */
    public interface  SettingListener {
        void onUserIfo();
        void onSystemPermission();
        void onFeedCallBack();
        void onStartAppDetail();
        void onStartUserInfo();
        void onStartUserAgreement();
        void onStartPrivacyAgreement();
        void onStartPrivacy_SummaryAgreement();
        void onGongxiangQingdan();
        void onLogout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_setting;
    }

    /**
     * Each SettingView field is bound from the layout by its AutoFindViewId id, and onClick
     * switches on those same ids. A new row therefore needs a field here, a case in onClick and a
     * listener in onSupportCreate.
     */
    @AutoFindViewId(id = R.id.accounts_and_security)
    public SettingView accounts_and_security;

    @AutoFindViewId(id = R.id.system_permission_setting)
    public SettingView system_permission_setting;

    @AutoFindViewId(id = R.id.comments_and_feedback)
    public SettingView comments_and_feedback;

    @AutoFindViewId(id = R.id.about_app)
    public SettingView about_app;

    @AutoFindViewId(id = R.id.user_agreement)
    public SettingView user_agreement;

    @AutoFindViewId(id = R.id.Privacy_agreement)
    public SettingView Privacy_agreement;

    @AutoFindViewId(id = R.id.log_out)
    public SettingView log_out;

    @AutoFindViewId(id = R.id.user_info)
    public SettingView user_info;

    @AutoFindViewId(id = R.id.gongxiangqingdan)
    public SettingView gongxiangqingdan;


    @AutoFindViewId(id = R.id.Privacy_summary_agreement)
    public SettingView Privacy_summary_agreement;


    @Override
    public void onClick(View v) {

        // Taps are dispatched by the id of the clicked view. An id with no case falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.accounts_and_security:
                getParentBehavior(SettingListener.class).onStartUserInfo();
                break;
            case R.id.comments_and_feedback:
                getParentBehavior(SettingListener.class).onFeedCallBack();
                break;
            case R.id.about_app:
                getParentBehavior(SettingListener.class).onStartAppDetail();
                break;
            case R.id.log_out:
                // Logout does not call the host directly. The dialog does that only after the
                // service confirms the logout.
                showLogoutDialog();
                break;
            case R.id.system_permission_setting:
                getParentBehavior(SettingListener.class).onSystemPermission();
                break;
            case R.id.user_agreement:
                // If no parent implements SettingListener, the call is skipped.
                if (getParentBehavior(SettingListener.class)!= null){
                    getParentBehavior(SettingListener.class).onStartUserAgreement();
                }
                break;
            case R.id.user_info:
                getParentBehavior(SettingListener.class).onUserIfo();
                break;
            case R.id.gongxiangqingdan:
                getParentBehavior(SettingListener.class).onGongxiangQingdan();
                break;
            case R.id.Privacy_agreement:
                if (getParentBehavior(SettingListener.class)!= null){
                    getParentBehavior(SettingListener.class).onStartPrivacyAgreement();
                }
                break;
            case R.id.Privacy_summary_agreement:
                if (getParentBehavior(SettingListener.class)!= null){
                    getParentBehavior(SettingListener.class).onStartPrivacy_SummaryAgreement();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示登出弹窗
     */
    private void showLogoutDialog() {

        // The width is 80% of the screen width, truncated to an int. For example, a 1080 px screen
        // gives 864 px and a 1079 px screen gives 863 px. The height wraps the content, and the
        // dialog is made non-cancelable.
        final NormalDialog mLogoutDialog = new NormalDialog(getContext())
                .setCustomView(R.layout.layout_normaldialog)
                .setStyle(R.style.TranslucentDialog)
                .setWidth((int) (ScreenUtils.getScreenWidth() * 0.8f))
                .setHeightWrap()
                .setCancelable(false);

        // The chained setters return the dialog as a BaseDialog. The content is the logout string
        // followed by a question mark.
        BaseDialog dialog =   mLogoutDialog.setNegativeText(ResourceUtils.getString(R.string.qiwu_cancel))
                .setNegativeListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveText(ResourceUtils.getString(R.string.qiwu_confirm))
                .setPositiveListener(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(final BaseDialog dialog) {
                        // A loading dialog covers the wait for the asynchronous logout. The
                        // confirm dialog stays open behind it until a callback closes both.
                        final LoadingDialog loadingDialog = new LoadingDialog(getContext()).setLoadingText("Loading...");
                        loadingDialog.show();

                        // 登出
                        QiWuService.getInstance().logout(new APICallback<Void>() {
                            @Override
                            public void onError(ErrorInfo errorInfo) {

                                ToastUtils.show(errorInfo.getInfo());
                                // Both dialogs are dismissed through a Runnable posted to the root
                                // view, so the dismissals run on the UI thread whichever thread
                                // the callback arrives on.
                                getRootView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        loadingDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(Void aVoid) {

                                // The app model switches to NO_LOGIN right away, before the posted
                                // UI work runs.
                                AppManager.getInstance().setNowModel(AppManager.APPModel.NO_LOGIN);
                                getRootView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        loadingDialog.dismiss();

                                        // The host is asked to restart at the launch page only
                                        // after both dialogs are closed, and only if a
                                        // SettingListener parent is found.
                                        if (getParentBehavior(SettingListener.class)!= null){
                                            getParentBehavior(SettingListener.class).onLogout();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).setContent(ResourceUtils.getString(R.string.qiwu_log_out)+"?");

        dialog.show();

    }

    @Override
    public void onSupportCreate(Bundle savedInstanceState) {
        super.onSupportCreate(savedInstanceState);
        accounts_and_security.setOnClickListener(this);

        // Visibility is decided here from the current user info. A null user or an empty phone
        // hides the row, and a non-empty phone shows it.
        UserInfo userInfo = QiWuService.getInstance().getUserInfo();
        if (null!=userInfo && !TextUtils.isEmpty(userInfo.getUserPhone())){

            accounts_and_security.setVisibility(View.VISIBLE);
        }else {
            accounts_and_security.setVisibility(View.GONE);

        }
        system_permission_setting.setOnClickListener(this);
        comments_and_feedback.setOnClickListener(this);
        about_app.setOnClickListener(this);
        user_agreement.setOnClickListener(this);
        Privacy_agreement.setOnClickListener(this);
        log_out.setOnClickListener(this);
        gongxiangqingdan.setOnClickListener(this);
        user_info.setOnClickListener(this);
        Privacy_summary_agreement.setOnClickListener(this);


    }
}
