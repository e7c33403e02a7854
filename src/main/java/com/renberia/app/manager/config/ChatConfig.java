/*
 * Chat-screen settings: text playback timing, image swap time, ad layout and size, and display
 * toggles and text transparencies. AppConfigManager implements them, returning fallbacks while its
 * remote config is missing.
 */
package com.renberia.app.manager.config;

import android.content.Context;

/**
 * 聊天的配置
 */
public interface ChatConfig {

    /**
     * 根据文本长度，获取播放文本的播放速率
     */
    long chatTextModelPlayTimeRate(int length);

    /**
     * 获取会话弹窗的图片切换时间
     */
    int getBackImageChangeTime();


    /**
     * Feeds ad layout value; the implementation returns -1 while unloaded.
     */
    int getADLayout();

    /**
     * Ad height from the screen width in context; the implementation returns -2 when no height can
     * be derived.
     */
    int getAdInfoMaxHeight(Context context);



    /**
     * Feeds ad background transparency, with 0.5 as the fallback.
     */
    float getFeedsAdBackgroundTransparency();

    /**
     * 是否开启剧本的简介功能
     */
    boolean isOpenWorksBrief();

    /**
     * 是否开启提词器功能
     */
    boolean isShowTelePrompter();

    /**
     * 是否开启文本虚化边界功能
     */
    boolean isShowTextVirtualizationBoundary();

    /**
     * 获取是否显示vip标签
     */
    boolean isShowVipTag();

    /**
     * 获取用户文字进行默认(新建一轮主会话/开启沉浸模式时)
     * @return float范围0~1
     */
    float getUserTextTransparencyDefault();

    /**
     * 获取角色文字进行默认(新建一轮主会话/开启沉浸模式时)
     */
    float getNpcTextTransparencyDefault();

    /**
     * 获取用户文字进行动态(当会话背景不是默认背景时的透明度 )
     */
    float getUserTextTransparencyBackgroundImg();

    /**
     * 获取角色文字进行动态(当会话背景不是默认背景时的透明度)
     */
    float getNpcTextTransparencyBackgroundImg();


}
