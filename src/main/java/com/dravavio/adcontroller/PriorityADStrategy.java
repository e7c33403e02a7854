/*
 * Loads an info stream ad by walking the sorted config list from the front. It moves to the next
 * config whenever the current one has no registered behavior or its request fails. The first
 * success binds the ad into the given view and ends the walk, while running past the end reports
 * onTotalADError. The launch, insert and reward loads are empty here and never call back.
 */
package com.dravavio.adcontroller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dravavio.adapi.ADConfig;
import com.dravavio.adcontroller.bean.ADRequestBean;
import com.dravavio.adcontroller.bean.ADResultBean;
import com.blankj.utilcode.util.LogUtils;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

/**
 * 优先级广告
 */
public class PriorityADStrategy extends BaseADStrategy {
    private static final String TAG = "PriorityADStrategy";

    public PriorityADStrategy(Context context, LifecycleOwner provider) {
        super(context, provider);
    }

    @Override
    public void loadLaunchAD(final ViewGroup adViewGroup, final OnTotalADCallback onTotalADCallback,
                             final AbsADBehavior.OnLaunchADEventListener onLaunchEvent) {

    }

    @Override
    public void loadInsertAD(ViewGroup viewGroup, final OnTotalADCallback onTotalADCallback,
                             final AbsADBehavior.OnInsertADEventListener onInsertADEventListener) {

    }

    @Override
    public void loadRewardAD(Activity activity, final OnTotalADCallback onTotalADCallback,
                             final AbsADBehavior.IRewardAdListener rewardAdListener) {

    }


    @Override
    public void loadInfoAD(final ViewGroup viewGroup, final OnTotalADCallback onTotalADCallback, AbsADBehavior.OnInfoADEventListener onInfoADEventListener) {
        // Every call starts from the first config of the shared list.
        loadInfoADSelf(getAdConfigList(), 0, viewGroup, onTotalADCallback, onInfoADEventListener);
    }

    // 按顺序尝试加载，失败时加载下一个配置
    private void loadInfoADSelf(final List<ADConfig> adConfigList, final int position,
                                final ViewGroup viewGroup, final OnTotalADCallback onTotalADCallback,
                                final AbsADBehavior.OnInfoADEventListener onInfoADEventListener) {
        // Reached when the list is empty, or when every config has been skipped or has failed, so
        // onTotalADError fires once at the end of the walk.
        if (position >= adConfigList.size()) {
            onTotalADCallback.onTotalADError();
            return;
        }
        LogUtils.i(TAG, "adConfigs size:" + adConfigList.size());
        // Logs the whole list on every attempt, not just the config being tried.
        for (int i1 = 0; i1 < adConfigList.size(); i1++) {
            LogUtils.i(TAG, "adPlatformId:" + adConfigList.get(i1).getAdPlatformId());
        }
        final ADConfig adConfig = adConfigList.get(position);
        String adPlatFormId = adConfig.getAdPlatformId();
        LogUtils.i(TAG, "loadPlatForm:" + adPlatFormId);
        if (ADBehaviorFactory.containADBehavior(adPlatFormId)) {
            final AbsADBehavior adBehavior = getAdBehaviorFactory().getOrCreateADBehavior(adPlatFormId);
            adBehavior.requestInfoAD(new ADRequestBean(adConfig), new AbsADBehavior.OnADCallback() {

                @Override
                public void onSuccess(ADResultBean data) {
                    // The ad is bound to the view before the caller hears of the success.
                    adBehavior.bindADObjToView(data, viewGroup);
                    LogUtils.i(TAG, "onSuccess adBehavior:" + adBehavior);
                    onTotalADCallback.onADSuccess(adConfig, data);
                }

                @Override
                public void onError(String code, String message) {
                    LogUtils.i(TAG, "onError adBehavior:" + adBehavior);
                    onTotalADCallback.onADError(adConfig, code, message);
                    // The next attempt starts from inside this error callback. Example: with three
                    // configs where the first is unregistered, the second fails and the third
                    // loads, the caller gets one onADError for the second config and then
                    // onADSuccess for the third.
                    loadInfoADSelf(adConfigList, position + 1, viewGroup, onTotalADCallback, onInfoADEventListener);
                }

            }, onInfoADEventListener);
        } else {
            // An unregistered platform is skipped without any onADError.
            loadInfoADSelf(adConfigList, position + 1, viewGroup, onTotalADCallback, onInfoADEventListener);
        }
    }
}
