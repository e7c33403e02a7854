/*
 * Holds the detail of one ad as returned by ADAPI.queryADDetail: the platform, app and in-app ad
 * it belongs to, the text shown, the media file, and where a click leads. It is a plain
 * serializable bean with no logic, and every field stays null or 0 until set.
 */
package com.dravavio.adapi;

import java.io.Serializable;

/**
 * 广告位详细信息
 */
public class QiWuADDetail implements Serializable {
    //广告平台id
    private String adPlatformId;
    //应用内广告id
    private String appAdId;
    //应用id
    private String appId;
    //广告内容描述
    private String description;
    //单次广告收益
    private int ecpm;
    //广告跳转deeplink
    private String jumpDeeplink;
    //广告跳转链接
    private String jumpUrl;
    //文件类型
    private String mediaType;
    //媒体文件链接
    private String mediaUrl;
    //广告名
    private String name;
    //广告内容标题
    private String title;

    public String getAdPlatformId() {
        return adPlatformId;
    }

    public String getAppAdId() {
        return appAdId;
    }

    public String getAppId() {
        return appId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Earnings for a single show, kept as an int like ecpm in ADConfig.
     */
    public int getEcpm() {
        return ecpm;
    }

    /**
     * Two click targets are kept side by side, a deeplink and a plain URL, and this class does not
     * choose between them.
     */
    public String getJumpDeeplink() {
        return jumpDeeplink;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * mediaType describes the file at mediaUrl; both are plain strings with no checking here.
     */
    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setAdPlatformId(String adPlatformId) {
        this.adPlatformId = adPlatformId;
    }

    public void setAppAdId(String appAdId) {
        this.appAdId = appAdId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setJumpDeeplink(String jumpDeeplink) {
        this.jumpDeeplink = jumpDeeplink;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
