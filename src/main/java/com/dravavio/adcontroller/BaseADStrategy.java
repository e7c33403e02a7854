/*
 * Holds one page's ad configs and a behavior factory, and orders the configs so subclasses can try
 * them from the front. Callers add configs through putADConfig, which sorts each batch by
 * priority, with a weighted random order inside each priority. Callers then use one of the load
 * methods, which subclasses implement by reading getAdConfigList and asking the factory for a
 * behavior. The constructor registers the strategy as an observer of the given lifecycle, so the
 * annotated methods run with the page's events.
 */
package com.dravavio.adcontroller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dravavio.adapi.ADConfig;
import com.dravavio.adcontroller.bean.ADResultBean;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 广告策略，展示方式包括优先级广告、普通广告展示
 */
public abstract class BaseADStrategy implements LifecycleObserver {

    // 广告行为工厂
    private final ADBehaviorFactory adBehaviorFactory;
    // 广告配置列表
    private final List<ADConfig> adConfigList = new ArrayList<>();

    public BaseADStrategy(Context context, LifecycleOwner provider) {
        // Each strategy gets its own factory, so behaviors are cached per strategy and not shared
        // between pages.
        adBehaviorFactory = new ADBehaviorFactory(context);
        // 将广告策略注册到页面生命周期中
        provider.getLifecycle().addObserver(this);
    }

    /**
     * 按优先级从高到低排序，同优先级内按选择概率随机排序
     */
    public List<ADConfig> countADConfigPriority(List<ADConfig> adConfigs) {
        // Groups configs by priority. The map keeps its keys in ascending order and is read back
        // in descending order below.
        TreeMap<Integer, Set<ADConfig>> adConfigTreeMap = new TreeMap<>();
        for (ADConfig adConfig : adConfigs) {
            if (!adConfigTreeMap.containsKey(adConfig.getPriority())) {
                adConfigTreeMap.put(adConfig.getPriority(), new TreeSet<>(new Comparator<ADConfig>() {
                    @Override
                    public int compare(ADConfig o1, ADConfig o2) {
                        // Random comparator: with weights a and b, o1 is placed first with
                        // probability a / (a + b). Example: probabilities 3 and 7 put o1 first
                        // 30% of the time. Only a zero total weight falls back to a random int.
                        int total = o1.getSelectProbability() + o2.getSelectProbability();
                        int i1 = 0;
                        if (total > 0) {
                            i1 = new Random().nextInt(total) < o1.getSelectProbability() ? -1 : 1;
                        }
                        if (i1 == 0) {
                            i1 = new Random().nextInt();
                        }
                        return i1;
                    }
                }));
            }
            // Each insert into the TreeSet compares the new config with the ones already there
            // through the random comparator, so its place is decided when it is inserted.
            adConfigTreeMap.get(adConfig.getPriority()).add(adConfig);
        }
        List<ADConfig> adConfigSortList = new ArrayList<>();
        // Example: priorities 1, 3 and 3 put the two priority 3 configs first, in weighted random
        // order, followed by the priority 1 config.
        for (Set<ADConfig> adConfigSet : adConfigTreeMap.descendingMap().values()) {
            adConfigSortList.addAll(adConfigSet);
        }
        return adConfigSortList;
    }

    /**
     * 填充广告配置
     */
    public void putADConfig(List<ADConfig> adConfigList) {
        // Appends rather than replaces. A second call puts its sorted batch after the first one,
        // and the two batches are not sorted together.
        this.adConfigList.addAll(countADConfigPriority(adConfigList));
    }

    /**
     * 加载启动广告
     */
    public abstract void loadLaunchAD(final ViewGroup adViewGroup, final OnTotalADCallback onTotalADCallback,
                                      final AbsADBehavior.OnLaunchADEventListener onLaunchEvent);

    /**
     * 加载激励视频广告
     */
    public abstract void loadRewardAD(final Activity activity, final OnTotalADCallback onTotalADCallback,
                                      final AbsADBehavior.IRewardAdListener onLaunchEvent);

    /**
     * 加载插屏广告
     */
    public abstract void loadInsertAD(final ViewGroup viewGroup, final OnTotalADCallback onTotalADCallback,
                                      final AbsADBehavior.OnInsertADEventListener onInsertADEventListener);

    /**
     * 加载信息流广告
     */
    public abstract void loadInfoAD(final ViewGroup viewGroup, final OnTotalADCallback onTotalADCallback,
                                    final AbsADBehavior.OnInfoADEventListener onInfoADEventListener);

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

    }

    public ADBehaviorFactory getAdBehaviorFactory() {
        return adBehaviorFactory;
    }

    /**
     * Returns the live list, so subclasses read and index it directly.
     */
    public List<ADConfig> getAdConfigList() {
        return adConfigList;
    }

    /**
     * onADError reports one failed config, onTotalADError means no config produced an ad, and
     * onADSuccess names the config that did.
     */
    public interface OnTotalADCallback {
        void onADError(ADConfig adConfig, String code, String message);

        void onTotalADError();

        void onADSuccess(ADConfig adConfig, ADResultBean adResultBean);
    }
}
