/*
 * Holds one ad placement's settings as a plain serializable bean, with getters and setters and no
 * logic. The strategies sort lists of these beans and choose a platform by adPlatformId.
 */
package com.dravavio.adapi;

import java.io.Serializable;

/**
 * 广告位配置
 */
public class ADConfig implements Serializable {
    // 广告位Id
    private String adId;
    // 平台appId
    private String adAppId;
    // 广告顺序id
    private String id;
    // 广告类型Id
    private String adPlatformId;
    // 预计收益
    private int ecpm;
    // 优先级
    private int priority;
    // 选择概率数值
    private int selectProbability;
    // 最大展示次数
    private int maxShowTimes;
    // 展示时间
    private String showTime;

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * The ad strategies look this value up in ADBehaviorFactory to choose which behavior class
     * loads the ad. An id with no registered class is skipped or reported as a total failure.
     */
    public String getAdPlatformId() {
        return adPlatformId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public String getId() {
        return id;
    }

    public int getMaxShowTimes() {
        return maxShowTimes;
    }

    /**
     * BaseADStrategy orders configs by this value, highest first.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Used as a relative weight only between configs of the same priority. For example, with two
     * configs of weights 1 and 3, the second comes first about three times in four.
     */
    public int getSelectProbability() {
        return selectProbability;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdPlatformId(String adPlatformId) {
        this.adPlatformId = adPlatformId;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxShowTimes(int maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSelectProbability(int selectProbability) {
        this.selectProbability = selectProbability;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

}
