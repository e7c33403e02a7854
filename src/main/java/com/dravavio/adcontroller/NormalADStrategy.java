/*
 * Loads a launch, insert or reward ad from only the first config in the sorted list, which is the
 * highest priority one. There is no fallback to later configs. If that config's platform has no
 * registered behavior, or its load fails, the caller gets onTotalADError; a failed load sends
 * onADError before it. On success, the config and the result go to onADSuccess, and the caller's
 * event listener goes straight to the behavior. Info stream ads and destroy do nothing here.
 */
package com.dravavio.adcontroller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dravavio.adapi.ADConfig;
import com.dravavio.adcontroller.bean.ADRequestBean;
import com.dravavio.adcontroller.bean.ADResultBean;
import com.blankj.utilcode.util.LogUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 普通广告展示
 */
public class NormalADStrategy extends BaseADStrategy {
    private static final String TAG = "NormalADStrategy";

    public NormalADStrategy(Context context, LifecycleOwner provider) {
        super(context, provider);
    }

    @Override
    public void loadLaunchAD(final ViewGroup adViewGroup, final OnTotalADCallback onTotalADCallback,
                             final AbsADBehavior.OnLaunchADEventListener onLaunchEvent) {
        // An empty list ends at onTotalADError without creating any behavior.
        if (getAdConfigList() == null || getAdConfigList().size() == 0) {
            onTotalADCallback.onTotalADError();
            return;
        }
        // 查询广告配置
        final ADConfig adConfig = getAdConfigList().get(0);
        String adPlatFormId = adConfig.getAdPlatformId();
        LogUtils.i(TAG, "loadLaunchAD loadLaunchAD:" + adPlatFormId);
        // Checked first because the factory cannot build an id that is missing from
        // adBehaviorClassMap. An unregistered platform goes straight to onTotalADError, with no
        // onADError.
        if (ADBehaviorFactory.containADBehavior(adPlatFormId)) {
            // 加载广告
            final AbsADBehavior adBehavior = getAdBehaviorFactory().getOrCreateADBehavior(adPlatFormId);
            // The request is built from the chosen config. Any outcome arrives later through this
            // callback, not when the call returns.
            adBehavior.loadLaunchAD(adViewGroup, new ADRequestBean(adConfig), new AbsADBehavior.OnADCallback() {
                @Override
                public void onError(String code, String message) {
                    // onADError comes before onTotalADError, so the caller learns which config
                    // failed before the final failure, even when later configs remain untried.
                    onTotalADCallback.onADError(adConfig, code, message);
                    onTotalADCallback.onTotalADError();
                }

                @Override
                public void onSuccess(ADResultBean adResultBean) {
                    onTotalADCallback.onADSuccess(adConfig, adResultBean);
                }

            }, onLaunchEvent);
        } else {
            onTotalADCallback.onTotalADError();
        }
    }

    @Override
    public void loadInsertAD(ViewGroup viewGroup, final OnTotalADCallback onTotalADCallback,
                             final AbsADBehavior.OnInsertADEventListener onInsertADEventListener) {
        // Same flow as loadLaunchAD, for insert ads.
        if (getAdConfigList().size() == 0) {
            onTotalADCallback.onTotalADError();
            return;
        }
        // 查询广告配置
        final ADConfig adConfig = getAdConfigList().get(0);
        String adPlatFormId = adConfig.getAdPlatformId();
        if (ADBehaviorFactory.containADBehavior(adPlatFormId)) {
            // 加载广告
            final AbsADBehavior adBehavior = getAdBehaviorFactory().getOrCreateADBehavior(adPlatFormId);
            // Insert ad request for the first config; the event listener goes to the behavior
            // unchanged.
            adBehavior.loadInsertAD(viewGroup, new ADRequestBean(adConfig), new AbsADBehavior.OnADCallback() {
                @Override
                public void onError(String code, String message) {
                    onTotalADCallback.onADError(adConfig, code, message);
                    onTotalADCallback.onTotalADError();
                }

                @Override
                public void onSuccess(ADResultBean adResultBean) {
                    onTotalADCallback.onADSuccess(adConfig, adResultBean);
                }

            }, onInsertADEventListener);
        } else {
            onTotalADCallback.onTotalADError();
        }
    }

    @Override
    public void loadRewardAD(Activity activity, final OnTotalADCallback onTotalADCallback,
                             final AbsADBehavior.IRewardAdListener rewardAdListener) {
        // Same flow again, for reward ads, with the result or the error code also written to the
        // log.
        if (getAdConfigList().size() == 0) {
            onTotalADCallback.onTotalADError();
            return;
        }
        // 查询广告配置
        final ADConfig adConfig = getAdConfigList().get(0);
        String adPlatFormId = adConfig.getAdPlatformId();
        if (ADBehaviorFactory.containADBehavior(adPlatFormId)) {
            // 加载广告
            final AbsADBehavior adBehavior = getAdBehaviorFactory().getOrCreateADBehavior(adPlatFormId);
            adBehavior.loadRewardAD(activity, new ADRequestBean(adConfig), new AbsADBehavior.OnADCallback() {
                @Override
                public void onError(String code, String message) {
                    LogUtils.dTag("ADResultBean", code);
                    onTotalADCallback.onADError(adConfig, code, message);
                    onTotalADCallback.onTotalADError();
                }

                @Override
                public void onSuccess(ADResultBean adResultBean) {
                    onTotalADCallback.onADSuccess(adConfig, adResultBean);
                    LogUtils.dTag("ADResultBean", adResultBean);
                }

            }, rewardAdListener);
        } else {
            onTotalADCallback.onTotalADError();
        }
    }

    /**
     * Empty: the callback is never called, so a caller waiting for an info ad result gets nothing
     * from this strategy.
     */
    @Override
    public void loadInfoAD(ViewGroup viewGroup, OnTotalADCallback onTotalADCallback, AbsADBehavior.OnInfoADEventListener onInfoADEventListener) {

    }

    /**
     * Overrides the base handler with the same destroy annotation and also does nothing, so loaded
     * results are not released here.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }
}
