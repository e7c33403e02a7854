/*
 * Runs three kinds of ad flow through the ad controller library: a splash ad, an
 * information-stream ad reloaded in rounds, and a rewarded video ad. Each start method first asks
 * QiWuService for ad configs, then passes them to a strategy object kept in the shared
 * priorityADStrategy field, which destroy later tears down. Starting another flow overwrites that
 * field, so destroy reaches only the most recent strategy. The splash and stream flows report an
 * outcome to a Consumer, and an AtomicBoolean per attempt keeps it to at most one call. The stream
 * flow runs on a Polling loop: each round loads an ad while isStartAd is true, then sleeps 40
 * seconds. pauseAdInfo and resumeAdInfo toggle that flag, and stopAdInfo stops the loop and blocks
 * later resumes.
 */
package com.renberia.app.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.dravavio.adapi.ADAPI;
import com.dravavio.adapi.ADConfig;
import com.dravavio.adapi.ChatAD;
import com.dravavio.adapi.SplashAD;
import com.dravavio.adcontroller.AbsADBehavior;
import com.dravavio.adcontroller.BaseADStrategy;
import com.dravavio.adcontroller.NormalADStrategy;
import com.dravavio.adcontroller.PriorityADStrategy;
import com.dravavio.adcontroller.bean.ADResultBean;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.dravavio.tool.threadknife.polling.Polling;
import com.dravavio.tool.threadknife.polling.PollingLife;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.api.AdRewardConfigBean;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.utils.SPQueryFirstUtil;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告控制器
 */
public class ADControl {

    private static final String TAG = "ADControl";
    /**
     * Strategy of the most recently started flow; each start method replaces it.
     */
    private BaseADStrategy priorityADStrategy;

    /**
     * Does nothing if no flow has been started yet.
     */
    public void destroy(){
        if (priorityADStrategy != null){
            priorityADStrategy.onDestroy();
        }
    }

    /**
     * 开屏广告
     *
     * @param container
     * @param lifecycleOwner
     * @param consumer
     */
    public void startAdLauncher(ViewGroup container, LifecycleOwner lifecycleOwner, Consumer<Boolean> consumer) {
        // The strategy is stored before the config request is sent, so destroy can reach it while
        // the request is still pending.
        priorityADStrategy = new NormalADStrategy(container.getContext(), lifecycleOwner);
        // Several callbacks can fire for one splash, such as onAdShow followed by onAdDismiss.
        // Only the first to flip this flag calls the consumer, so that case yields a single true
        // and the later dismiss is ignored.
        AtomicBoolean enableNext = new AtomicBoolean(false);
        final QiWuService service = QiWuService.getInstance();
        service.getRequestAPI(ADAPI.class).querySplashAD(new APICallback<SplashAD>() {
            @Override
            public void onSuccess(SplashAD data) {
                LogUtils.i(TAG, "onSuccess:" + data);
                // Configs must be loaded into the strategy before loadLaunchAD uses them.
                priorityADStrategy.putADConfig(data.getConfigs());
                priorityADStrategy.loadLaunchAD(container, new BaseADStrategy.OnTotalADCallback() {
                    @Override
                    public void onADError(ADConfig config, String code, String message) {
                        // A single config failing only logs; the attempt ends with false only
                        // through onTotalADError or the listener events below.
                        LogUtils.i(TAG, "onADError:" + code);
                    }

                    @Override
                    public void onADSuccess(ADConfig config, ADResultBean adResultBean) {
                        LogUtils.i(TAG, "onADSuccess:" + adResultBean);
                    }

                    @Override
                    public void onTotalADError() {
                        LogUtils.i(TAG, "onTotalADError");
                        if (enableNext.compareAndSet(false, true)) {
                            consumer.accept(false);
                        }
                    }
                }, new AbsADBehavior.OnLaunchADEventListener() {
                    @Override
                    public void onAdDismiss() {
                        LogUtils.i(TAG, "onAdDismiss");
                        if (enableNext.compareAndSet(false, true)) {
                            consumer.accept(false);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.i(TAG, "onAdShow");
                        if (enableNext.compareAndSet(false, true)) {
                            // The only path that reports true for the splash flow.
                            consumer.accept(true);
                        }
                    }

                    @Override
                    public void onAdShowFail(String code, String message) {
                        LogUtils.i(TAG, "onAdShowFail:" + code);
                        if (enableNext.compareAndSet(false, true)) {
                            consumer.accept(false);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks are only logged and do not decide the outcome.
                        LogUtils.i(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.i(TAG, "onAdSkip");
                        if (enableNext.compareAndSet(false, true)) {
                            consumer.accept(false);
                        }
                    }
                });
            }

            // On a config request error the consumer receives false, so callers can proceed.
            @Override
            public void onError(ErrorInfo error) {
                LogUtils.i(TAG, "onError:" + error);
                if (enableNext.compareAndSet(false, true)) {
                    consumer.accept(false);
                }
            }
        });
    }

    // 信息流广告
    private boolean isStartAd;
    /**
     * Once stopAdInfo sets this, resumeAdInfo can no longer turn rounds back on.
     */
    private boolean isStopInfoAd;//是否关闭广告
    /**
     * A new instance is created on each startAdInfo call, and stopAdInfo stops whichever one is
     * held here.
     */
    private Polling mPolling;// 信息流广告用，定时获取广告

    /**
     * True while stream rounds are allowed to load.
     */
    public boolean isStartAd() {
        return isStartAd;
    }

    /**
     * 暂停信息流广告
     */
    public void pauseAdInfo() {
        // Only clears the flag; the polling loop keeps running, and each round returns early
        // without loading.
        isStartAd = false;
    }

    /**
     * 恢复信息流广告
     */
    public void resumeAdInfo() {
        if (!isStopInfoAd) {
            isStartAd = true;
        }
    }

    public void startAdInfo(ViewGroup adContainer, LifecycleOwner lifecycleOwner, Consumer<Boolean> consumer, OnAdInfoStateListener onAdInfoStateListener) {
        LogUtils.i(TAG, "startAdInfo");
        // Rounds are enabled before the config request finishes, so the first round can load as
        // soon as the loop starts.
        isStartAd = true;
        mPolling = new Polling();
        final BaseADStrategy infoADStrategy = new PriorityADStrategy(adContainer.getContext(), lifecycleOwner);
        // The stream strategy also becomes the one that destroy tears down.
        priorityADStrategy = infoADStrategy;
        final QiWuService service = QiWuService.getInstance();
        service.getRequestAPI(ADAPI.class).queryChatAD("", new APICallback<ChatAD>() {
            @Override
            public void onSuccess(ChatAD chatAD) {
                LogUtils.i(TAG, "startAdInfo ChatAD:" + chatAD);
                // The loop starts only after configs arrive. On a request error only a log line is
                // written, no round runs and the consumer is never called.
                infoADStrategy.putADConfig(chatAD.getInfoStream().getConfigs());
                startAdInfoLoop();
            }

            @Override
            public void onError(ErrorInfo error) {
                LogUtils.i(TAG, "网络配置加载失败");
            }

            private void startAdInfoLoop() {
                UpdateManager.updateAction("Show_Feeds_Ad");
                LogUtils.i(TAG, "startAdInfo startAdInfoLoop");
                mPolling.start(new PollingLife() {
                    // Counts the rounds that actually tried a load, since paused rounds return
                    // before the increment.
                    int time;

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onPolling() throws InterruptedException {
                        // 暂停时跳过本轮刷新
                        if (!isStartAd) {
                            return;
                        }
                        // A fresh flag per round, so the consumer can be called once per round and
                        // many times over the loop's life.
                        AtomicBoolean enableNext = new AtomicBoolean(false);
                        time++;
                        UpdateManager.updateAction("Query_Feeds_Ad");
                        LogUtils.i(TAG, "startAdInfo loadInfoAD");
                        infoADStrategy.loadInfoAD(adContainer, new BaseADStrategy.OnTotalADCallback() {
                            @Override
                            public void onADError(ADConfig config, String s, String s1) {
                                LogUtils.i(TAG, "startAdInfo onADError：" + s);
                            }

                            @Override
                            public void onADSuccess(ADConfig config, ADResultBean adResultBean) {
                                LogUtils.i(TAG, "startAdInfo onADSuccess：" + adResultBean);
                                if (enableNext.compareAndSet(false, true)) {
                                    consumer.accept(true);
                                }
                                // The key is written to SPUtils and the action reported only while
                                // SPQueryFirstUtil.queryIsFirst returns false for it.
                                if (!SPQueryFirstUtil.queryIsFirst("Initial_Enter_Feeds_Ad")) {
                                    SPUtils.getInstance().put("Initial_Enter_Feeds_Ad", true);
                                    UpdateManager.updateAction("Initial_Enter_Feeds_Ad");
                                }
                                UpdateManager.updateAction("Query_Feeds_Ad_Succeed");
                            }

                            @Override
                            public void onTotalADError() {
                                LogUtils.i(TAG, "startAdInfo onTotalADError");
                                if (enableNext.compareAndSet(false, true)) {
                                    consumer.accept(false);
                                }
                                // Same guard as for the success key, applied to the failure key.
                                if (!SPQueryFirstUtil.queryIsFirst("Query_Feeds_Ad_Failed")) {
                                    SPUtils.getInstance().put("Query_Feeds_Ad_Failed", true);
                                    UpdateManager.updateAction("Query_Feeds_Ad_Failed");
                                }
                            }
                        }, new AbsADBehavior.OnInfoADEventListener() {
                            @Override
                            public void onAdShow() {
                                LogUtils.i(TAG, "startAdInfo onAdShow");
                                // The state listener is optional and is skipped when null.
                                if (onAdInfoStateListener != null) {
                                    onAdInfoStateListener.onAdShow();
                                }
                                UpdateManager.updateAction("Show_Feeds_Ad_Succeed");
                            }

                            @Override
                            public void onAdClose() {
                                LogUtils.i(TAG, "startAdInfo onAdClose");
                                if (enableNext.compareAndSet(false, true)) {
                                    consumer.accept(false);
                                }
                                if (onAdInfoStateListener != null) {
                                    onAdInfoStateListener.onAdClose();
                                }
                                // Closing the ad ends the whole stream loop, not just this round,
                                // and also blocks resumeAdInfo.
                                stopAdInfo();
                            }

                            @Override
                            public void onAdClick() {
                                LogUtils.i(TAG, "startAdInfo onAdClick");
                            }

                            @Override
                            public void onAdShowFail(String s, String s1) {
                                LogUtils.i(TAG, "startAdInfo onAdShowFail：" + s);
                                if (enableNext.compareAndSet(false, true)) {
                                    consumer.accept(false);
                                }
                                UpdateManager.updateAction("Show_Feeds_Ad_Failed");
                            }
                        });
                        // The 40-second sleep keeps rounds apart; an interrupt during it
                        // propagates out of onPolling as declared.
                        Thread.sleep(AD_INFO_LOOP_TIME);
                    }

                    @Override
                    public void onStop() {

                    }
                });
            }
        });
    }


    /**
     * 激励视频广告
     *
     * @param activity
     * @param lifecycleOwner
     * @param callBack
     * @param iRewardAdListener
     */
    public void startAdReward(Activity activity, LifecycleOwner lifecycleOwner, BaseADStrategy.OnTotalADCallback callBack, AbsADBehavior.IRewardAdListener iRewardAdListener) {
        // The reward flow also replaces the shared strategy, so a later destroy acts on this one.
        priorityADStrategy = new NormalADStrategy(activity, lifecycleOwner);
        final QiWuService service = QiWuService.getInstance();
        service.getRequestAPI(MobileAPI.class).queryRewardConfig(new APICallback<AdRewardConfigBean>() {
            @Override
            public void onSuccess(AdRewardConfigBean data) {
                // Logs the received configs as JSON under the tag "AdRewardConfigBean".
                LogUtils.dTag("AdRewardConfigBean", JsonConverter.toJson(data.getEncourageAd().getConfigs()));
                priorityADStrategy.putADConfig(data.getEncourageAd().getConfigs());
                // The caller's callback and reward listener are passed straight to the strategy,
                // so results reach the caller directly rather than through a Consumer.
                priorityADStrategy.loadRewardAD(activity, callBack, iRewardAdListener);
            }

            @Override
            public void onError(ErrorInfo error) {
                // A config request failure is reported the same way as every ad failing, so the
                // caller handles a single error path.
                callBack.onTotalADError();
            }
        });
    }

    /**
     * 停止信息流广告
     */
    public void stopAdInfo() {
        // The flag is set even when no loop exists yet, so a stop before startAdInfo still blocks
        // resumeAdInfo.
        isStopInfoAd = true;
        if (null != mPolling) {
            mPolling.stop();
        }
    }


    /**
     * 1000 * 40 ms = 40,000 ms, which is 40 seconds between stream rounds.
     */
    private static final long AD_INFO_LOOP_TIME = 1000 * 40;//广告每隔多少秒刷新一次

    /**
     * Lets a caller react when a stream ad is shown or closed; startAdInfo accepts null for it.
     */
    public interface OnAdInfoStateListener {
        void onAdShow();

        void onAdClose();
    }

    /**
     * Callback contract for the stages of a rewarded video: start, reward verification, click,
     * completion, skip and close, plus an error that carries a numeric code and a message.
     */
    public interface OnRewardStateListener {
        void onError(int code, String info);

        void onStartReward();

        void onRewardVerify();

        void onRewardClick();

        void onVideoComplete();

        void onSkippedVideo();

        void onClose();
    }
}
