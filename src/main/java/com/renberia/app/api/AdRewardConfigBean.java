/*
 * Serializable bean for the reward-ad group configuration that MobileAPI.queryRewardConfig
 * requests as its response type. The outer object wraps one EncourageAd, which carries a screen
 * limit, a show interval, an on/off flag and the list of ADConfig entries.
 */
package com.renberia.app.api;

import com.dravavio.adapi.ADConfig;

import java.io.Serializable;
import java.util.List;

/**
 * RewardAd激励广告组配置
 */
public class AdRewardConfigBean implements Serializable {

    private EncourageAd encourageAd;

    public EncourageAd getEncourageAd() {
        return encourageAd;
    }

    public void setEncourageAd(EncourageAd encourageAd) {
        this.encourageAd = encourageAd;
    }

    public static class EncourageAd implements Serializable {

        /**
         * Unset fields keep Java defaults: 0 for the two ints, null for the interval String and
         * the configs list.
         */
        private int screenLimits;
        private String showTimeInterval;
        private List<ADConfig> configs;
        private int open;

        public int getScreenLimits() {
            return screenLimits;
        }

        public void setScreenLimits(int screenLimits) {
            this.screenLimits = screenLimits;
        }

        public String getShowTimeInterval() {
            return showTimeInterval;
        }

        public void setShowTimeInterval(String showTimeInterval) {
            this.showTimeInterval = showTimeInterval;
        }

        public List<ADConfig> getConfigs() {
            return configs;
        }

        public void setConfigs(List<ADConfig> configs) {
            this.configs = configs;
        }

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }
}
