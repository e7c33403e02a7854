/*
 * Fetches remote configuration sections by AppConfigAPI key and answers feature, display,
 * immersion, ad and permission-limit queries for the five interfaces it implements. init() starts
 * one load per section, plus a background read of SPUtils state. Each load stores whatever its
 * Consumer receives in a field. Getters read those fields; while a field is still null they start
 * that load again and return a fixed fallback, so callers get defaults until data arrives.
 * Permission counters live both in fields and in SPUtils, and loadLocalConfig decides whether a
 * new day resets them.
 */
package com.renberia.app.manager.config;

import android.content.Context;

import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.registry.RegistryManager;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renberia.app.manager.config.bean.ADSettingBean;
import com.renberia.app.manager.config.bean.ConversationDisplaySetting;
import com.renberia.app.manager.config.bean.FunctionSwitchConfigBean;
import com.renberia.app.manager.config.bean.ImmersionModeSettingBean;
import com.renberia.app.manager.config.bean.VipPayPageBean;
import com.renberia.app.module.common.permission.PermissionBusiness;
import com.renberia.app.module.story.chat.tool.BackgroundWorkThread;
import com.renberia.app.utils.ScreenUtil;
import com.renberia.app.utils.TimeUtils;

import androidx.core.util.Consumer;

public class AppConfigManager implements ChatConfig, IVitalityConfig, IImmerseConfig, ISessionConfig, IMainConfig {

    private final static String TAG = "AppConfigManager";

    /**
     * Holder idiom: the single instance is built when getInstance first touches this nested class,
     * not when AppConfigManager itself is loaded.
     */
    public static final class AppConfigManagerHolder {
        private static final AppConfigManager instance = new AppConfigManager();

        private AppConfigManagerHolder() {
        }
    }

    public static AppConfigManager getInstance() {
        return AppConfigManager.AppConfigManagerHolder.instance;
    }

    /**
     * Every loader issues its takeTypeValue request through this API, which the constructor
     * obtains from QiWuService.
     */
    public AppConfigAPI requestAPI;
    private ConversationDisplaySetting mConversationDisplaySetting;
    private FunctionSwitchConfigBean.FunctionSwitch mFunctionSwitchConfigBean;
    private ImmersionModeSettingBean mImmersionModeSettingBean;
    private ADSettingBean mADSettingBean;
    private boolean mIsFirst = true;
    /**
     * Boxed so that null can mean "not received yet", kept apart from a received 0.
     */
    private Float mFeedsAdBackgroundTransparency;

    /**
     * Fixed at 10 * 1000 = 10000; no remote key feeds it.
     */
    public long getMainHistoryShowTime() {
        return 10 * 1000;
    }


    private AppConfigManager() {
        this.requestAPI = QiWuService.getInstance().getRequestAPI(AppConfigAPI.class);
    }


    /**
     * The loads are only started here. Getters must cope with any subset of the fields still being
     * null, which they do by returning fallbacks.
     */
    public void init() {
        loadFunctionSwitchConfig();
        loadVipPayPageConfig();
        loadImmersionModeSetting();
        loadLocalConfig();
        loadConversationDisplaySetting();
        loadAdSetting();
    }

    private void loadAdSetting() {
        requestAPI.takeTypeValue("ADSetting/", ADSettingBean.class, new Consumer<ADSettingBean>() {
            @Override
            public void accept(ADSettingBean aDSettingBean) {
                mADSettingBean = aDSettingBean;
                LogUtils.i(TAG, "adSettingBean:" + aDSettingBean);
            }
        });
    }


    private void loadFunctionSwitchConfig() {
        requestAPI.takeTypeValue("functionSwitch/", FunctionSwitchConfigBean.FunctionSwitch.class, new Consumer<FunctionSwitchConfigBean.FunctionSwitch>() {
            @Override
            public void accept(FunctionSwitchConfigBean.FunctionSwitch functionSwitch) {
                mFunctionSwitchConfigBean = functionSwitch;
                LogUtils.i(TAG, "functionSwitchConfigBean:" + functionSwitch);
            }
        });
    }

    /**
     * The result is not stored in a field; it only goes to VipPayPageManager.downImageFromUrl, so
     * no getter here can read it.
     */
    private void loadVipPayPageConfig() {

        requestAPI.takeTypeValue("VipPayPage/", VipPayPageBean.class, new Consumer<VipPayPageBean>() {
            @Override
            public void accept(VipPayPageBean vipPayPageBean) {
                VipPayPageManager.downImageFromUrl(vipPayPageBean);
                LogUtils.i(TAG, "vipPayPageBean:" + vipPayPageBean);
            }
        });

    }



    /**
     * Every conversation-display getter reads through this accessor and null-checks its result
     * first.
     */
    private ConversationDisplaySetting getConversationDisplaySetting() {
        return mConversationDisplaySetting;
    }

    private void loadConversationDisplaySetting() {
        requestAPI.takeTypeValue("onStart/conversationDisplaySetting", ConversationDisplaySetting.class, new Consumer<ConversationDisplaySetting>() {

            @Override
            public void accept(ConversationDisplaySetting conversationDisplaySettingResponseNetWorkBean) {
                mConversationDisplaySetting = conversationDisplaySettingResponseNetWorkBean;
                LogUtils.i(TAG, "mConversationDisplaySetting:" + mConversationDisplaySetting);
            }
        });
    }

    private void loadImmersionModeSetting() {
        requestAPI.takeTypeValue("onStart/immersionModeSetting", ImmersionModeSettingBean.class, new Consumer<ImmersionModeSettingBean>() {
            @Override
            public void accept(ImmersionModeSettingBean immersionModeSettingBean) {
                mImmersionModeSettingBean = immersionModeSettingBean;
                LogUtils.i(TAG, "immersionModeSettingBean:" + immersionModeSettingBean);
            }
        });
    }


    /**
     * In-memory copies of the "requestPermissionCount" and "requestHintPermissionCount" preference
     * keys. They start at 0 and are read back from SPUtils only when loadLocalConfig finds the
     * stored time to be from the current day.
     */
    private int requestPermissionCount = 0;
    private int requestHintPermissionCount = 0;


    /**
     * Runs on BackgroundWorkThread, so the counter fields may be read by the permission checks
     * before this has set them.
     */
    private void loadLocalConfig() {
        BackgroundWorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The first launch reads the default true and then stores false, so later launches
                // see false.
                mIsFirst = SPUtils.getInstance().getBoolean("isFirst", true);
                if (mIsFirst)
                    SPUtils.getInstance().put("isFirst", false);
                long lastTime = SPUtils.getInstance().getLong("appConfigTime");
                long nowTime = System.currentTimeMillis();
                //1.判断时间
                int isYesterday = TimeUtils.isYesterday(lastTime, nowTime);
                // A non-negative TimeUtils.isYesterday result takes the reset branch: the stored
                // request count goes to 0, and "/App/IsMute" is set false when record permission
                // is missing. The in-memory counters keep their current values.
                if (isYesterday >= 0) {
                    LogUtils.i(TAG, "昨天的数据");
                    SPUtils.getInstance().put("requestPermissionCount", 0);
                    if (!PermissionBusiness.hasRecordPermission()) {
                        RegistryManager.getInstance().put("/App/IsMute", false);
                    }
                } else {
                    LogUtils.i(TAG, "今天的数据");
                    requestPermissionCount = SPUtils.getInstance().getInt("requestPermissionCount", 0);
                    requestHintPermissionCount = SPUtils.getInstance().getInt("requestHintPermissionCount", 0);
                    LogUtils.i(TAG, "requestPermissionCount:" + requestPermissionCount);
                    LogUtils.i(TAG, "requestHintPermissionCount:" + requestHintPermissionCount);
                }
                // Writing the current time on every run means the next launch compares against
                // this launch.
                SPUtils.getInstance().put("appConfigTime", System.currentTimeMillis());
            }
        });


    }


    /**
     * The stored count is written first, as count plus 1 when isAdd. The check then compares the
     * count before any increment against the limit. Example with limit 3 and count 2: the stored
     * value becomes 3, 2 < 3 returns true, and the field becomes 3. On the next call 4 is stored
     * and 3 < 3 returns false.
     */
    @Override
    public boolean isCanRequestPermission(boolean isAdd) {
        SPUtils.getInstance().put("requestPermissionCount", requestPermissionCount + (isAdd ? 1 : 0));
        LogUtils.i(TAG, "requestPermissionCount:" + requestPermissionCount);

        // With no switch config yet, a reload is started and the limit is taken as 1.
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            //如果配置没有加载成功，允许动态一次
            if (isAdd)
                return requestPermissionCount++ < 1;
            else
                return requestPermissionCount < 1;
        }
        int firstPermissionRequestLimit = mFunctionSwitchConfigBean.getPermissionRequestLimit();
        LogUtils.i(TAG, "firstPermissionRequestLimit:" + firstPermissionRequestLimit);
        if (isAdd)
            return requestPermissionCount++ < firstPermissionRequestLimit;
        else
            return requestPermissionCount < firstPermissionRequestLimit;
    }

    /**
     * Unlike isCanRequestPermission, every call persists and increments the hint counter. The
     * limit is 1 until the switch config arrives, then getPermissionHintLimit().
     */
    @Override
    public boolean isCanHitPermission() {
        SPUtils.getInstance().put("requestHintPermissionCount", requestHintPermissionCount + 1);
        LogUtils.i(TAG, "isCanHitPermission requestHintPermissionCount:" + requestHintPermissionCount);

        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            //如果配置没有加载成功，允许动态一次
            return requestHintPermissionCount++ < 1;
        }
        int firstPermissionRequestLimit = mFunctionSwitchConfigBean.getPermissionHintLimit();
        LogUtils.i(TAG, "isCanHitPermission requestHintPermissionCount:" + firstPermissionRequestLimit);
        return requestHintPermissionCount++ < firstPermissionRequestLimit;
    }


    /**
     * Fallback state 2 is returned while the display setting is missing.
     */
    @Override
    public int getInitialConversationState() {
        if (getConversationDisplaySetting() == null) {
            loadConversationDisplaySetting();
            return 2;
        }
        return getConversationDisplaySetting().getInitialConversationState();
    }

    /**
     * A configured 0 is treated as unset and becomes 1.0. For example, 0 gives 1.0 and 0.6 stays
     * 0.6. The same rule holds for the three text-transparency getters that follow.
     */
    @Override
    public float getUserTextTransparencyDefault() {

        if (getConversationDisplaySetting() != null)
            return getConversationDisplaySetting().getUserTextTransparencyDefault() == 0 ? 1.0f : getConversationDisplaySetting().getUserTextTransparencyDefault();

        loadConversationDisplaySetting();
        return 1.0f;
    }

    @Override
    public float getNpcTextTransparencyDefault() {
        if (getConversationDisplaySetting() != null)
            return getConversationDisplaySetting().getNpcTextTransparencyDefault() == 0 ? 1.0f : getConversationDisplaySetting().getNpcTextTransparencyDefault();
        loadConversationDisplaySetting();
        return 1.0f;
    }

    @Override
    public float getUserTextTransparencyBackgroundImg() {
        if (getConversationDisplaySetting() != null)
            return getConversationDisplaySetting().getUserTextTransparencyBackgroundImg() == 0 ? 1.0f : getConversationDisplaySetting().getUserTextTransparencyBackgroundImg();
        loadConversationDisplaySetting();
        return 1.0f;
    }

    @Override
    public float getNpcTextTransparencyBackgroundImg() {
        // On a missing setting this getter, unlike its siblings, does not start a reload.
        if (getConversationDisplaySetting() != null)
            return getConversationDisplaySetting().getNpcTextTransparencyBackgroundImg() == 0 ? 1.0f : getConversationDisplaySetting().getNpcTextTransparencyBackgroundImg();

        return 1.0f;
    }

    /**
     * Converts getImageSwapTime() by multiplying by 1000 and truncating, so 0.5 gives 500. The
     * fallback is also 500, and no reload is started.
     */
    @Override
    public int getBackImageChangeTime() {
        if (getConversationDisplaySetting() != null)
            return (int) (getConversationDisplaySetting().getImageSwapTime() * 1000);
        return 500;
    }

    /**
     * The flower feature is reported on only when vitality is on as well.
     */
    @Override
    public boolean isOpenFlower() {
        if (!isOpenVitality()) return false;
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.isFlower();
    }

    /**
     * Each successful read copies isCreditSystem into SPUtils, so before the config arrives the
     * last stored value is returned (SPUtils defaults to false).
     */
    @Override
    public boolean isOpenVitality() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return SPUtils.getInstance().getBoolean("isCreditSystem");
        }
        SPUtils.getInstance().put("isCreditSystem",mFunctionSwitchConfigBean.isCreditSystem());
        return mFunctionSwitchConfigBean.isCreditSystem();
    }

    @Override
    public boolean isShowVipTag() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.isWorkLabelDisplay();
    }

    /**
     * A switch value of 0 means off. isImmerseUnlimited below needs exactly 1, so for example 2 is
     * on but limited.
     */
    @Override
    public boolean isOpenImmerse() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.getImmersionModeSwitch() != 0;
    }

    @Override
    public boolean isOpenImmerseAd() {
        if (mImmersionModeSettingBean == null) {
            loadImmersionModeSetting();
            return false;
        }
        return mImmersionModeSettingBean.isImmersionModeAd();
    }

    @Override
    public boolean isDefaultImmerseMode() {
        if (mImmersionModeSettingBean == null) {
            loadImmersionModeSetting();
            return false;
        }
        return mImmersionModeSettingBean.isInstantImmersionMode();
    }

    @Override
    public boolean isImmerseUnlimited() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.getImmersionModeSwitch() == 1;
    }

    /**
     * Fallbacks are 600 for the taste duration and 2 for the speak-hide time in the next getter.
     */
    @Override
    public int getImmerseTasteTime() {
        if (mImmersionModeSettingBean == null) {
            loadImmersionModeSetting();
            return 600;
        }
        return mImmersionModeSettingBean.getImmersionModeTasteDuration();
    }

    @Override
    public int getImmerseSpeakHideTime() {
        if (mImmersionModeSettingBean == null) {
            loadImmersionModeSetting();
            return 2;
        }
        return mImmersionModeSettingBean.getUserWordsDisplayDuration();
    }

    /**
     * As with the chat transparencies, a configured 0 becomes 1f; this holds for all three
     * immersion text getters.
     */
    @Override
    public float getImmerseUserTextTransparency() {
        if (mImmersionModeSettingBean == null) {
            loadImmersionModeSetting();
            return 1f;
        }
        return mImmersionModeSettingBean.getUserTextTransparency() == 0 ? 1f : mImmersionModeSettingBean.getUserTextTransparency();
    }

    @Override
    public float getImmerseNpcTextTransparency() {
        if (mImmersionModeSettingBean == null) {
            loadImmersionModeSetting();
            return 1f;
        }
        return mImmersionModeSettingBean.getNpcTextTransparency() == 0 ? 1f : mImmersionModeSettingBean.getNpcTextTransparency();
    }

    @Override
    public float getImmerseAsideTextTransparency() {
        if (mImmersionModeSettingBean == null) {
            loadImmersionModeSetting();
            return 1f;
        }
        return mImmersionModeSettingBean.getAsideTextTransparency() == 0 ? 1f : mImmersionModeSettingBean.getAsideTextTransparency();
    }

    @Override
    public int getImmersionModeSwitch() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return 0;
        }
        return mFunctionSwitchConfigBean.getImmersionModeSwitch();
    }

    @Override
    public boolean isShowClickEffect() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.isClickEffect();
    }

    @Override
    public boolean isOpenWorksBrief() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.isDescriptionDisplay();
    }

    @Override
    public boolean isShowMainHistory() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.getContinueWorkEntrance();
    }

    @Override
    public boolean isShowTelePrompter() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.isTelePrompter();
    }

    @Override
    public boolean isShowTextVirtualizationBoundary() {
        if (mFunctionSwitchConfigBean == null) {
            loadFunctionSwitchConfig();
            return false;
        }
        return mFunctionSwitchConfigBean.isConversationTransparency();
    }

    /**
     * Chooses between a per-character speed and a stretched rate that makes the whole text last
     * textInteractionMinimum. With speed 0.1 and minimum 2, length 30 gives 3 > 2, so 1000 * 0.1 =
     * 100. Length 10 gives 1 > 2 false, so minRate is 0.2 and the result is 200. The fallback is
     * 130.
     */
    @Override
    public long chatTextModelPlayTimeRate(int length) {
        if (getConversationDisplaySetting() != null) {
            float textInteractionSpeed = getConversationDisplaySetting().getTextInteractionSpeed();
            float textInteractionMinimum = getConversationDisplaySetting().getTextInteractionMinimum();
            // Float division: a length of 0 makes minRate infinite, and the int cast then yields
            // Integer.MAX_VALUE when the minimum is positive.
            float minRate = textInteractionMinimum / (length * 1.0f);
            int textRate = (int) ((textInteractionSpeed * length) > textInteractionMinimum ? (1000 * textInteractionSpeed) : (1000 * minRate));
            LogUtils.i(TAG, "textInteractionSpeed:" + textInteractionSpeed + "  minRate:" + minRate);
            LogUtils.i(TAG, "textRate:" + textRate);
            return textRate;
        }
        loadConversationDisplaySetting();
        return 130;
    }

    /**
     * Returns -1 while the ad setting is missing, after starting its reload.
     */
    @Override
    public int getADLayout() {
        if (mADSettingBean != null) {
            return mADSettingBean.getFeedsAdLayout();
        }
        loadAdSetting();
        return -1;
    }

    /**
     * The height is the screen width times the configured ratio, truncated: width 1080 and ratio
     * 0.5 give 540. Returns -2 when the setting is missing or the product truncates to 0.
     */
    @Override
    public int getAdInfoMaxHeight(Context context) {
        float screenWidth = ScreenUtil.getScreenWidth(context);
        if (mADSettingBean != null) {
            float spaceHeight = mADSettingBean.getFeedsAdHeightWidthRatio();
            int adMaxHeight = (int) (screenWidth * spaceHeight);

            if (adMaxHeight != 0) {
                return adMaxHeight;
            }

        } else {
            loadAdSetting();
        }
        return -2;
    }


    /**
     * The null check is repeated after the load call in case the callback has already stored a
     * value; otherwise the fallback is 0.5.
     */
    @Override
    public float getFeedsAdBackgroundTransparency() {
        if (mFeedsAdBackgroundTransparency == null) {
            loadFeedsAdBackgroundTransparency();
            if (mFeedsAdBackgroundTransparency == null)
                return 0.5f;
        }
        return mFeedsAdBackgroundTransparency;
    }

    /**
     * Fetches only the ADSetting/feedsAdBackgroundTransparency sub-key, separately from the full
     * ADSetting load.
     */
    private void loadFeedsAdBackgroundTransparency() {
        requestAPI.takeTypeValue("ADSetting/feedsAdBackgroundTransparency", Float.class, new Consumer<Float>() {
            @Override
            public void accept(Float aFloat) {
                mFeedsAdBackgroundTransparency = aFloat;
            }
        });
    }

}
