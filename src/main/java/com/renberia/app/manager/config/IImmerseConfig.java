/*
 * Immersion-mode settings: durations, text transparencies, the mode switch and its derived
 * on/unlimited flags. AppConfigManager answers them with defaults while its remote config is
 * missing.
 */
package com.renberia.app.manager.config;

public interface IImmerseConfig {

    /**
     * 获取沉浸模式体验时长
     */
    int getImmerseTasteTime();
    /**
     * 获取沉浸模式下用户说话文字的显示时长
     */
    int getImmerseSpeakHideTime();

    /**
     * 获取沉浸模式下用户文字透明度
     */
    float getImmerseUserTextTransparency();

    /**
     * 获取沉浸模式下角色文字透明度
     */
    float getImmerseNpcTextTransparency();

    /**
     * 获取沉浸模式下旁白文字透明度
     */
    float getImmerseAsideTextTransparency();

    /**
     * 沉浸开关
     */
    int getImmersionModeSwitch();

    /**
     * 获取默认的会话状态
     */
    int getInitialConversationState();

    /**
     * 【体验版-沉浸广告】是否开启沉浸广告
     */
    boolean isOpenImmerseAd();

    /**
     * 【体验版-沉浸模式默认开启】是否沉浸模式默认开启
     */
    boolean isDefaultImmerseMode();

    /**
     * 沉浸模式是否不受限制
     */
    boolean isImmerseUnlimited();

    /**
     * 沉浸模式是否开启
     */
    boolean isOpenImmerse();

}
