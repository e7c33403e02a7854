/*
 * Carries two ad display settings, a float ratio and an int layout code, as plain fields with
 * getters and setters and no checks; a field that is never set reads as 0.
 */
package com.renberia.app.manager.config.bean;

public class ADSettingBean {
    private float feedsAdHeightWidthRatio;
    private int feedsAdLayout;

    public float getFeedsAdHeightWidthRatio() {
        return feedsAdHeightWidthRatio;
    }

    public int getFeedsAdLayout() {
        return feedsAdLayout;
    }

    public void setFeedsAdHeightWidthRatio(float feedsAdHeightWidthRatio) {
        this.feedsAdHeightWidthRatio = feedsAdHeightWidthRatio;
    }

    public void setFeedsAdLayout(int feedsAdLayout) {
        this.feedsAdLayout = feedsAdLayout;
    }

    @Override
    public String toString() {
        return "ADSettingBean{" +
                "feedsAdHeightWidthRatio=" + feedsAdHeightWidthRatio +
                '}';
    }
}
