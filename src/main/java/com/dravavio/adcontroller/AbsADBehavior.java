/*
 * Defines what each ad platform adapter must do: initialise, load info stream, launch, insert and
 * reward ads, bind a loaded info ad to a view, and release a result. Each load reports through
 * OnADCallback with either the result or an error code and message. Display events go to the
 * listener type that matches the ad kind. The strategies pass their own OnADCallback and forward
 * the caller's listener untouched. The constructor's context is kept for getContext and for
 * manifest lookups.
 */
package com.dravavio.adcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.dravavio.adcontroller.bean.ADRequestBean;
import com.dravavio.adcontroller.bean.ADResultBean;

/**
 * 广告行为接口
 */
public abstract class AbsADBehavior {
    // 上下文
    private Context context;

    public AbsADBehavior(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * ADBehaviorFactory calls this with the same context, right after construction and before
     * caching the behavior.
     */
    public abstract void init(Context context);

    /**
     * 加载信息流广告
     */
    public abstract void requestInfoAD(ADRequestBean adRequestBean, OnADCallback onADCallback, OnInfoADEventListener onADEventListener);

    /**
     * 将广告对象绑定给广告容器
     */
    public abstract void bindADObjToView(ADResultBean adResultBean, final ViewGroup viewGroup);

    /**
     * 加载启动广告
     */
    public abstract void loadLaunchAD(ViewGroup viewGroup, ADRequestBean adRequestBean, OnADCallback onADCallback, OnLaunchADEventListener onLaunchADEventListener);

    /**
     * 加载插屏广告
     */
    public abstract void loadInsertAD(ViewGroup viewGroup, ADRequestBean adRequestBean, OnADCallback onADCallback, OnInsertADEventListener onInsertADEventListener);

    /**
     * 加载激励视频广告
     */
    public abstract void loadRewardAD(Activity activity, ADRequestBean adRequestBean, OnADCallback onADCallback, IRewardAdListener onRewardAdListener);

    public abstract void onDestroy(ADResultBean data);

    /**
     * 获取应用清单文件中的元数据
     */
    public String getMetaDataInApp(String name) {
        // Reads a meta-data entry from the app's own manifest. Returns an empty string if the
        // package lookup fails and the text null if the key is absent. A value that is not text
        // comes back in its String form, so an integer 42 becomes 42. Only NameNotFoundException
        // is caught.
        PackageManager packageManager = context.getPackageManager();
        String metaData = "";
        String appPackageName = context.getPackageName();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    appPackageName, PackageManager.GET_META_DATA);
            metaData = String.valueOf(applicationInfo.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }


    /**
     * PriorityADStrategy treats onError as the cue to try the next config, while NormalADStrategy
     * treats it as a total failure.
     */
    public interface OnADCallback {
        /**
         * 广告成功获取到
         */
        void onSuccess(ADResultBean data);

        /**
         * 广告获取失败
         */
        void onError(String code, String message);
    }

    public interface OnLaunchADEventListener {
        // 广告展示结束
        void onAdDismiss();

        //广告展示成功
        void onAdShow();

        //广告展示失败
        void onAdShowFail(String code, String message);

        //广告点击
        void onAdClicked();

        //广告点击跳过
        void onAdSkip();
    }

    public interface OnInfoADEventListener {
        // 广告收到曝光
        void onAdShow();

        // 广告被点击
        void onAdClick();

        // 广告被关闭
        void onAdClose();

        // 广告显示失败
        void onAdShowFail(String code, String message);
    }

    public interface OnInsertADEventListener {
        //广告展示成功
        void onAdShow();

        //广告点击
        void onAdClicked();

        //插屏广告关闭
        void onAdClose();

        //广告关闭
        void onAdDismiss();

        //广告展示失败
        void onAdShowFail(String code, String message);
    }

    /**
     * Reward ad events. onRewardVerify receives an untyped object whose contents are set by the
     * implementing adapter.
     */
    public interface IRewardAdListener {
        void onRewardClick();

        /**
         * 开始展示
         */
        void onRewardedAdShow();

        //广告展示结束
        void onVideoComplete();

        //广告播放失败
        void onAdShowFail(String errorCode, String errorMsg);

        // 广告跳过
        void onSkippedVideo();

        // 奖励校验结果
        void onRewardVerify(Object o);

        // 广告关闭
        void onRewardedAdClosed();

    }
}
