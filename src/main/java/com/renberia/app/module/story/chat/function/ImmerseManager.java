/*
 * Tracks how long a user has spent in immersive chat mode against a configured trial allowance,
 * keeping the total across sessions in SharedPreferences. The constructor loads the saved total on
 * a background thread and registers a tick listener on a one-second counter. Each tick adds the
 * counter's elapsed seconds to that saved base, stores the result, and then either reports the
 * remaining seconds or stops the counter once the allowance is passed. openImmerse gates entry on
 * the config switch, unlimited mode, VIP status and remaining time, and the time check also starts
 * the counter; closeImmerse stops it.
 */
package com.renberia.app.module.story.chat.function;

import android.app.Activity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.manager.OnlineTimeManager;
import com.renberia.app.manager.UserInfoManager;
import com.renberia.app.manager.config.AppConfigManager;
import com.renberia.app.module.story.chat.control.KeyboardManager;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;

public class ImmerseManager {

    public static final int IMMERSE_REQUEST_CODE = 10;
    private static final String TAG = "ImmerseManager";

    public OnlineTimeManager.OnlineTimeCount onlineTimeCount = new OnlineTimeManager.OnlineTimeCount();

    private boolean isImmerse = false;

    /**
     * Saved total from before this instance began counting; each tick adds elapsed time to this
     * fixed base rather than to mCurrentTime, so ticks do not compound.
     */
    private int lastImmerseExperienceTime;

    /**
     * Read once at construction and compared against totals in seconds.
     */
    private final int mImmerseTasteTime = AppConfigManager.getInstance().getImmerseTasteTime();

    private OnImmerseExperienceTime mOnImmerseExperienceTime;

    public ImmerseManager() {
        onlineTimeCount.setDelay(1);
        //读取已累计的沉浸体验时长
        BackgroundWorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The load runs asynchronously, so a tick or an openImmerse call that comes first
                // sees mCurrentTime still at 0.
                int immerseExperienceTime = SPUtils.getInstance().getInt("immerseExperienceTime", 0);
                lastImmerseExperienceTime = immerseExperienceTime;
                mCurrentTime = immerseExperienceTime;
            }
        });
        onlineTimeCount.setOnlineTimeListener(new OnlineTimeManager.OnlineTimeCount.OnlineTimeListener() {
            @Override
            public void onTime(int minutes, int second) {
                // Example: with an allowance of 300, a saved 250 and a tick at 0 min 40 s, the
                // total is 290 and the listener receives 10; at 51 s the total is 301 and the
                // counter stops.
                mCurrentTime = minutes * 60 + second + lastImmerseExperienceTime;
                LogUtils.i(TAG, "当前沉浸体验时长:" + mCurrentTime + " 体验总时长:" + mImmerseTasteTime);
                SPUtils.getInstance().put("immerseExperienceTime", mCurrentTime);
                // Passing false only re-checks the limit and skips onStartExperience, but while
                // time remains it still calls startTime on every tick.
                if (!hasExperienceTime(false)) {
                    onlineTimeCount.stop();
                    return;
                }
                if (mOnImmerseExperienceTime != null) {
                    mOnImmerseExperienceTime.onImmerseExperienceTime(mImmerseTasteTime - mCurrentTime);
                }
            }
        });
    }

    private boolean hasExperienceTime(boolean isOpen) {
        LogUtils.i("UITest hasExperienceTime");
        // The <= keeps a total equal to the allowance counted as available, so 300 of 300 still
        // starts the counter.
        if (mCurrentTime <= mImmerseTasteTime) {
            onlineTimeCount.startTime();
            if (isOpen) {
                mOnImmerseExperienceTime.onStartExperience(mImmerseTasteTime - mCurrentTime);
            }
            return true;
        }
        return false;
    }

    private volatile int mCurrentTime; //当前体验时长

    public void closeImmerse() {
        onlineTimeCount.stop();
    }

    /**
     * 打开沉浸模式，各种状态检查
     *
     * @param activity        沉浸状态需要传入activity
     * @param isOpen          是否是打开沉浸模式
     * @param keyboardManager 键盘状态
     */
    public boolean openImmerse(Activity activity, boolean isOpen, KeyboardManager keyboardManager, ImmerseUnlockWorldListener listener) {
        if (!AppConfigManager.getInstance().isOpenImmerse()) {
            return false;
        }
        SPUtils.getInstance().getInt("");

        // Short-circuit order means hasExperienceTime, and with it the counter start, runs only
        // when the mode is limited and the user is not a VIP.
        if (!AppConfigManager.getInstance().isImmerseUnlimited() && !UserInfoManager.getInstance().isVIP() && !hasExperienceTime(isOpen)) {
            LogUtils.i(TAG, "openImmerse  需要开通vip");
            // The keyboard is hidden only when entry is refused, so the caller can show the VIP
            // prompt.
            if (keyboardManager.isOpenKeyboard()) {
                KeyboardUtils.hideSoftInput(activity);
            }
            isImmerse = false;
            return false;
        } else {
            isImmerse = true;
        }
        return true;
    }

    public boolean openImmerseNoRestrictLimit() {
        isImmerse = true;
        return true;
    }

    public void setOnImmerseExperienceTime(OnImmerseExperienceTime onImmerseExperienceTime) {
        mOnImmerseExperienceTime = onImmerseExperienceTime;
    }

    public interface OnImmerseExperienceTime {
        void onStartExperience(int currentTime);

        void onImmerseExperienceTime(int currentTime);
    }

    public interface ImmerseUnlockWorldListener {
        void onUnlockImmerseFail();

        void onUnlockImmerseSucceed();
    }

}
