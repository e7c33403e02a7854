/*
 * Tracks which of three app modes (not logged in, browsing, logged in) is active. The mode is held
 * in a singleton field and also in SharedPreferences under "APPLOGINMODEL", so it survives
 * restarts. getNowModel reloads the field from storage and setNowModel writes both, while
 * isCruiseModel only reads the field, so it reflects whichever of those two ran last. The class
 * also stores agreement versions and shows the dialog that logs a browsing user out and restarts
 * the app at the launch screen.
 */
package com.renberia.app.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.dravavio.commondialog.dialog.base.BaseDialog;
import com.dravavio.commondialog.dialog.base.BaseNormalDialog;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dravavio.tool.utils.ToastUtils;
import com.renberia.app.R;
import com.renberia.app.api.model.AgreementConfig;
import com.renberia.app.module.LaunchActivity;

public class AppManager {
    /**
     *  APP 页面状态枚举类
     */
    public enum APPModel{
        //未登录模式页面
        NO_LOGIN,
        //游览页面
        CRUISE,
        //正常登陆页面
        LOGIN
    }

    /**
     * Created eagerly when the class loads, so every caller shares one mode field.
     */
    private final static AppManager instance= new AppManager();;
    //默认为未登录模式
    private APPModel appModel=APPModel.NO_LOGIN;

    /**
     * 获取单例模式
     */
    public static AppManager getInstance() {
        return instance;
    }

    /**
     * 获取当前模式
     */
    public APPModel getNowModel(){
        // Falls back to NO_LOGIN's name when nothing is stored; a stored string that matches no
        // case leaves the field at its previous value.
        String model = SPUtils.getInstance().getString("APPLOGINMODEL", APPModel.NO_LOGIN.name());
        switch (model){
            case "NO_LOGIN":
                appModel=APPModel.NO_LOGIN;
                break;
            case "CRUISE":
                appModel=APPModel.CRUISE;
                break;
            case "LOGIN":
                appModel=APPModel.LOGIN;
                break;
        }
        return appModel;
    }

    /**
     * Does not read storage; in a fresh process, before getNowModel or setNowModel runs, it
     * returns false because the field starts at NO_LOGIN.
     */
    public Boolean isCruiseModel(){
        LogUtils.d("获取当前模式",appModel);
        return appModel==APPModel.CRUISE;
    }

    /**
     *  保存各协议的版本号
     * @param agreementConfig 协议配置
     */
    public void setAgreementVersion(AgreementConfig agreementConfig){
        // Each of the three sub-configs must be non-null, and a failure partway through leaves the
        // earlier keys already written.
        SPUtils.getInstance().put("privacyAgreementVersion",agreementConfig.getPrivacy().getVersion());
        SPUtils.getInstance().put("third_partyAgreementVersion",agreementConfig.getThird_party().getVersion());
        SPUtils.getInstance().put("userAgreementVersion",agreementConfig.getUser().getVersion());
    }

    /**
     *  设置当前模式
     * @param model 模式枚举
     */
    public void setNowModel(APPModel model){
        // The field is updated first so isCruiseModel agrees with the new mode without reading
        // storage.
        appModel=model;
        SPUtils.getInstance().put("APPLOGINMODEL", model.name() );
    }

    public  void showCruiseDiaLog(Context context){
        new BaseNormalDialog(context){
            {
                // Runs in the anonymous subclass's initializer, after the dialog's constructor, to
                // set the layout, style, centering and size before show().
                setCustomView(R.layout.layout_cruise_dialog);
                setStyle(R.style.TranslucentDialog);
                setGravity(Gravity.CENTER);
                // Width is 80% of the screen, e.g. a 1080 px screen gives 864 px; the height wraps
                // the content.
                setWidth((int) (ScreenUtils.getScreenWidth()*0.8f));
                setHeightWrap();
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        }.setPositiveText("立即切换").setPositiveListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                // Dismissed before the logout request, so the dialog is gone while the network
                // call runs.
                baseDialog.dismiss();
                QiWuService.getInstance().logout(new APICallback<Void>() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // On failure the mode stays unchanged and only the error text is shown.
                        ToastUtils.show(errorInfo.getInfo());
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        // The mode is reset and persisted before the restart, so the launch screen
                        // reads NO_LOGIN.
                        AppManager.getInstance().setNowModel(AppManager.APPModel.NO_LOGIN);
                        Intent intent = new Intent(ActivityUtils.getTopActivity(), LaunchActivity.class);
                        // NEW_TASK with CLEAR_TASK drops the existing back stack, so the user
                        // cannot navigate back to browsing-mode screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ActivityUtils.startActivity(intent);
                        UpdateManager.updateAction("Enter_Startup_Page");
                    }
                });
            }
        }).setNegativeText("暂不切换").setNegativeListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                baseDialog.dismiss();
            }
        }).setTitle("当前处于浏览模式，切换成完整模式后才可以使用本功能。").show();
    }
}
