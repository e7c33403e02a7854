/*
 * Holds a tip text and a long display-time value for the tips icon, with plain accessors.
 */
package com.renberia.app.manager.config.bean;

public class TelePrompterConfigBean {
    private String tips;
    // 示意图标显示时间
    private long tipsIconDisplay;

    public String getTips() {
        return tips;
    }

    public long getTipsIconDisplay() {
        return tipsIconDisplay;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTipsIconDisplay(long tipsIconDisplay) {
        this.tipsIconDisplay = tipsIconDisplay;
    }

    /**
     * The string starts with TelePrompter, not the class name, which matters when searching logs.
     */
    @Override
    public String toString() {
        return "TelePrompter{" +
                "tips='" + tips + '\'' +
                ", tipsIconDisplay=" + tipsIconDisplay +
                '}';
    }
}
