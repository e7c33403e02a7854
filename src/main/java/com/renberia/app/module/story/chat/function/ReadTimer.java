/*
 * Counts daily reading time on the chat screen and enforces a daily trial allowance of VIP-content
 * reading for non-VIP users. It observes its owner's lifecycle, so a one-second counter runs
 * between resume and pause. Each tick feeds both the general daily total, which is stored and
 * uploaded at set milestones, and the VIP-content total, which is checked against vipUsableTime.
 * Saved totals, remote switches and the user's VIP status all load asynchronously from the
 * constructor, so early ticks may see zero defaults. Stopping the counter when the allowance runs
 * out also halts the general count until addVIPReadTime or a resume restarts it.
 */
package com.renberia.app.module.story.chat.function;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dravavio.vitalityapi.VitalityApi;
import com.renberia.app.api.MobileAPI;
import com.renberia.app.manager.OnlineTimeManager;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class ReadTimer implements LifecycleEventObserver {

    public static final boolean isDebug = false;
    private static final String TAG = "ReadTimer";
    public OnlineTimeManager.OnlineTimeCount onlineTimeCount = new OnlineTimeManager.OnlineTimeCount();
    public AppConfigAPI requestAPI = QiWuService.getInstance().getRequestAPI(AppConfigAPI.class);
    /**
     * 当天非vip阅读时长
     */
    private int toDayReadTime;
    /**
     * 当天vip阅读时长
     */
    private int toDayVipReadTime;
    /**
     * Seconds of VIP-content reading allowed today; addVIPReadTime raises it by popUpDuration and
     * stores it.
     */
    private int vipUsableTime;
    /**
     * Remote-configured value in seconds, used as the first allowance when none is saved and as
     * the size of each extension.
     */
    private int popUpDuration;
    /**
     * 是否打开收费阅读功能
     */
    private boolean frontEndPaymentControl;
    private OnVipReadTimeListener onVipReadTimeListener;
    /**
     * Set by setVip; while false, onVipReadTime does nothing and isCannotReadVipWord returns
     * false.
     */
    private boolean isVip;
    /**
     * Set from the server's VIP state; onVipReadTime applies no limit when it is true.
     */
    private boolean isVipUser;

    public ReadTimer(LifecycleOwner owner) {
        // Registering here makes onStateChanged start and stop the counter with the owner's resume
        // and pause.
        owner.getLifecycle().addObserver(this);

        onlineTimeCount.setDelay(1);

        onlineTimeCount.setOnlineTimeListener(new OnlineTimeManager.OnlineTimeCount.OnlineTimeListener() {
            @Override
            public void onTime(int minutes, int second) {
                ReadTimer.this.onReadTime(minutes, second);
                ReadTimer.this.onVipReadTime(minutes, second);
            }
        });

        //读取已保存的阅读时长，隔天则清零
        BackgroundWorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The reset runs when the last online time is not today, so the daily totals
                // start at zero.
                if (!TimeUtils.isToday(SPUtils.getInstance().getLong("lastOnlineTime"))) {
                    SPUtils.getInstance().put("toDayReadTime", 0);
                    SPUtils.getInstance().put("toDayVipReadTime", 0);
                    SPUtils.getInstance().put("vipUsableTime", 0);
                } else {
                    toDayReadTime = SPUtils.getInstance().getInt("toDayReadTime", 0);
                    toDayVipReadTime = SPUtils.getInstance().getInt("toDayVipReadTime", 0);
                    LogUtils.i(TAG, "toDayVipReadTime:" + toDayVipReadTime);
                }
                // Read in both branches; after a reset it reads the 0 just written, and the two
                // daily fields keep their initial zero.
                vipUsableTime = SPUtils.getInstance().getInt("vipUsableTime", 0);
            }
        });
        loadVipInfo();
        requestAPI.takeBooleanValue("functionSwitch/frontEndPaymentControl", new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isOpen) {
                // A null switch value counts as off.
                frontEndPaymentControl = isOpen != null && isOpen;
                LogUtils.i(TAG, "VIP 配置试用开关：" + frontEndPaymentControl);
            }
        });
        requestAPI.takeIntValue("onStart/frontEndPaymentControl/popUpDuration", new Consumer<Integer>() {
            @Override
            public void accept(final Integer integer) {
                LogUtils.i(TAG, "VIP 配置试用时长：" + integer);
                BackgroundWorkThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The saved allowance wins over the remote value; if both are 0, the
                        // default is 600 seconds, for example a fresh day with a remote value of
                        // 0.
                        if (vipUsableTime == 0) {
                            vipUsableTime = integer;
                        }
                        if (vipUsableTime == 0) {
                            vipUsableTime = 10 * 60;
                        }
                        popUpDuration = integer;
                    }
                });
            }
        });

    }


    private void onReadTime(int minute, int second) {
        //本次阅读时长
        int lastLockTime = minute * 60 + second;
        // Base is the saved non-VIP total, so uploads and the non-VIP key both derive from it.
        int totalLockTime = toDayReadTime + lastLockTime;
        int min = totalLockTime / 60;
        //统计时长
        boolean isUpdateReadTime = false;
        // Milestones are the 10th and 30th minutes of the combined total, checked only when the
        // counter's own second is 0, e.g. a base of 545 plus 60 elapsed gives 605, so min is 10
        // and 600 seconds are uploaded.
        if (second == 0 && (min == 10 || min == 30)) { //达到 10,30分钟上传统计时长
            isUpdateReadTime = true;
        }
        // After 30 minutes, uploads happen at each whole hour of the total: 60, 120 and so on.
        if (min > 30) {
            //超过30分钟后每一个整点统计一次时长
            if (min % 60 == 0 && second == 0) { //整点时
                isUpdateReadTime = true;
            }

        }
        if (isUpdateReadTime) {
            QiWuService.getInstance().getRequestAPI(VitalityApi.class).updateUseTime(min * 60, new APICallback<Void>() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    LogUtils.i(TAG, "updateUseTime error:" + errorInfo);
                }

                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.i(TAG, "updateUseTime onSuccess:" + aVoid);
                }
            });
        }
        //统计非VIP阅读时长
        SPUtils.getInstance().put("toDayReadTime", lastLockTime + toDayReadTime);
        //统计在线
        SPUtils.getInstance().put("lastOnlineTime", System.currentTimeMillis());
    }

    private void onVipReadTime(int minute, int second) {
        if (!isVip) return;
        //没有打开收费阅读功能
        if (!frontEndPaymentControl) return;
        //是vip用户
        if (isVipUser) return;
        // Stopping the shared counter here also ends onReadTime ticks.
        if (isCannotReadVipWord()) {
            onlineTimeCount.stop();
            return;
        }

        int lastVipReadTime = minute * 60 + second;
        // This local shadows the field; only the stored value is updated, and the field keeps the
        // total loaded at construction.
        int toDayVipReadTime = this.toDayVipReadTime + lastVipReadTime; //vip总阅读时长
        if (onVipReadTimeListener != null) {
            onVipReadTimeListener.onVipTime(toDayVipReadTime, vipUsableTime);
        }
        SPUtils.getInstance().put("toDayVipReadTime", toDayVipReadTime);
    }

    public void addVIPReadTime() {
        // Restarting the counter resumes both counts after the limit had stopped them.
        vipUsableTime += popUpDuration;
        SPUtils.getInstance().put("vipUsableTime", vipUsableTime);
        LogUtils.i(TAG, "addVIPReadTime:" + vipUsableTime);
        onlineTimeCount.startTime();
    }

    public int getPopUpDuration() {
        return popUpDuration;
    }

    public boolean isCannotReadVipWord() {
        // Example: a loaded 500 plus 120 counted seconds against 600 allowed gives 620 > 600, so
        // reading is blocked.
        return isVip && toDayVipReadTime + onlineTimeCount.getCurrentSecond() > vipUsableTime;
    }

    public boolean isFrontEndPaymentControl() {
        return frontEndPaymentControl;
    }

    public boolean isVipUser() {
        return isVipUser;
    }

    public void loadVipInfo() {
        QiWuService.getInstance().getRequestAPI(MobileAPI.class).queryVipState(new APICallback<Integer>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                BackgroundWorkThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Errors retry after one second with no retry limit, so isVipUser stays
                        // false until a call succeeds.
                        loadVipInfo();
                    }
                }, 1000L);
            }

            @Override
            public void onSuccess(Integer integer) {
                // Any positive state code counts as a VIP user.
                isVipUser = integer > 0;
            }
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

        LogUtils.i(TAG, "onStateChanged:" + event);

        // Only resume and pause act; all other events are logged and ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            onlineTimeCount.startTime();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onlineTimeCount.stop();
        }
    }

    public void setVip(boolean isVip, OnVipReadTimeListener onVipReadTimeListener) {
        this.onVipReadTimeListener = onVipReadTimeListener;
        this.isVip = isVip;
    }

    public void startTime() {
        onlineTimeCount.startTime();
    }

    public interface OnVipReadTimeListener {
        void onVipTime(int currentTime, int usableTimes);
    }

}
