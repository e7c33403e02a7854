/*
 * Counts reading time with a main-thread timer and reports today's total reading minutes to the
 * server at set milestones. onStartRead and onStopRead start and stop the counter. Each tick adds
 * the interval to a running second total and hands the whole minutes to onReadTime on a background
 * thread. onReadTime adds the minutes restored by init, saves the sum and the current time, and
 * sends the total in seconds at 10 minutes, 30 minutes and each later multiple of 60. init must
 * run first, to attach the listener and to load or reset the day's stored minutes.
 */
package com.renberia.app.manager;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dravavio.vitalityapi.VitalityApi;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;

/**
 * 用于记录用户在线时间统计、以及当前时间的状态处理
 */
public class OnlineTimeManager {
    private static final String TAG = "OnlineTimeManager";

    private static OnlineTimeManager instance = new OnlineTimeManager();

    public static OnlineTimeManager getInstance() {
        return instance;
    }

    private final OnlineTimeCount mOnlineTimeCount = new OnlineTimeCount();// 在线时长统计
    /**
     * Minutes already read today, loaded once by init; onReadTime stores new totals but never
     * updates this field.
     */
    private int toDayReadTime;


    /**
     * The tick interval defaults to 60 s. currentSecond is never reset, so stop and startTime
     * pause and resume one running total.
     */
    public static class OnlineTimeCount {

        public interface OnlineTimeListener {
            void onTime(int minute, int second);
        }

        //每次时长变更的间隔
        private int delay = 60;
        //当前时长，单位：S
        private long currentSecond;
        //是否已经启动时间统计
        private boolean isStart;
        private OnlineTimeListener mOnlineTimeListener;
        private final Runnable timeTask = new Runnable() {
            @Override
            public void run() {
                // A tick that was already queued when stop ran exits here without rescheduling
                // itself.
                if (!isStart) {
                    return;
                }
                // Rescheduled before counting, so the period stays fixed; the delay is 5 ms under
                // the interval, e.g. 59995 ms for 60 s.
                ThreadUtils.getMainHandler().postDelayed(timeTask, delay * 1000L - 5);//允许存在5ms的误差
                currentSecond += delay;
                if (mOnlineTimeListener != null) {
                    // Whole minutes of the running total, e.g. after three 60 s ticks
                    // currentSecond is 180, giving 3.
                    final int minute = (int) (currentSecond / 60f);
                    BackgroundWorkThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The seconds part is read when the background task runs, not when the
                            // tick fired.
                            mOnlineTimeListener.onTime(minute, (int) (currentSecond % 60));
                        }
                    });
                }
            }
        };

        public long getCurrentSecond() {
            return currentSecond;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setOnlineTimeListener(OnlineTimeListener onlineTimeListener) {
            mOnlineTimeListener = onlineTimeListener;
        }

        public synchronized void startTime() {
            if (isStart) {
                return;
            }
            isStart = true;
            // The first tick comes a full interval after starting, so a session shorter than one
            // interval adds nothing.
            ThreadUtils.getMainHandler().postDelayed(timeTask, delay * 1000L);
        }

        public synchronized void stop() {
            isStart = false;
            // Clearing isStart and removing the pending tick together end the chain, whether or
            // not a tick is queued.
            ThreadUtils.getMainHandler().removeCallbacks(timeTask);
        }

    }

    private void onReadTime(int minute) {
        // For example, 5 minutes restored from earlier today plus 5 counted now gives 10, which
        // triggers a report.
        int curMinute = toDayReadTime+minute;
        boolean isCanUpdate =false;
        //第10分钟和第30分钟各报一次
        if (curMinute == 10 || curMinute == 30){
            isCanUpdate = true;
        }
        //超过半小时,每满60分钟报一次
        if (curMinute > 30 && curMinute%60 == 0){
            // Reached at 60, 120, 180 and so on; 90 is skipped because 90 % 60 is 30.
            isCanUpdate = true;
        }
        LogUtils.i(TAG, "minute:" + curMinute + "  isCanUpdate:" + isCanUpdate);
        if (isCanUpdate){
            // Sent in seconds, e.g. 10 minutes as 600; failures are only logged and not retried.
            QiWuService.getInstance().getRequestAPI(VitalityApi.class).updateUseTime(curMinute *60, new APICallback<Void>() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    LogUtils.i(TAG, "updateUseTime error:"+errorInfo);
                }

                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.i(TAG, "updateUseTime onSuccess:"+aVoid);
                }
            });
        }
        SPUtils.getInstance().put("toDayReadTime", curMinute);
        // On the next start, init uses this timestamp to decide whether the stored minutes belong
        // to today.
        SPUtils.getInstance().put("lastOnlineTime", System.currentTimeMillis());
    }

    public long getLastTime(){
        return SPUtils.getInstance().getLong("lastOnlineTime");
    }

    public void init() {
        mOnlineTimeCount.setOnlineTimeListener(new OnlineTimeCount.OnlineTimeListener() {
            @Override
            public void onTime(int minute,int second) {
                onReadTime(minute);
            }
        });
        // Runs on a pool thread, so toDayReadTime keeps its initial 0 until this task finishes.
        ThreadUtils.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                //上次在线不是今天时，清零今日阅读时长
                boolean isToday = TimeUtils.isToday(SPUtils.getInstance().getLong("lastOnlineTime"));
                if (!isToday){
                    // A new day resets only the stored value; the field keeps its initial 0.
                    SPUtils.getInstance().put("toDayReadTime", 0);
                }else {
                    toDayReadTime = SPUtils.getInstance().getInt("toDayReadTime");
                }
            }
        });
    }

    //游戏阅读开始
    public void onStartRead(){
        mOnlineTimeCount.startTime();
    }

    //游戏阅读停止
    public void onStopRead(){
        mOnlineTimeCount.stop();
    }
}
