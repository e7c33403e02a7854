/*
 * Serializable request for one ad slot: the slot id plus a full-screen flag, 0 for not full screen
 * and 1 for full screen.
 */
package com.dravavio.adcontroller.bean;

import com.dravavio.adapi.ADConfig;

import java.io.Serializable;

public class ADRequestBean implements Serializable {
    private String adId;//广告位id
    private int fullScreen = 0;//是否全屏 0=不是全屏 1=全屏

    public ADRequestBean() {
    }

    public String getAdId() {
        return adId;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    /**
     * Both setters return this, so a request can be built in one chained expression.
     */
    public ADRequestBean setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ADRequestBean setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * Takes the id from the config and always sets full screen, while the no-argument constructor
     * leaves fullScreen at 0.
     */
    public ADRequestBean(ADConfig adConfig){
        this.adId = adConfig.getAdId();
        this.fullScreen = 1;//固定为全屏
    }

}
