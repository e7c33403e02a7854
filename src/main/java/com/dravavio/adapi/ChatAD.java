/*
 * Carries the ad configs for the dialogue page in two groups: the ones used when a dialogue is
 * triggered, and the ones for the info stream shown during it, which also carry a display
 * interval.
 */
package com.dravavio.adapi;

import java.io.Serializable;
import java.util.List;

/**
 * 对话可触发广告
 */
public class ChatAD implements Serializable {
    // 触发对话时的广告位
    private Data botTrigger;
    // 对话期间的信息流广告位
    private InfoStreamData infoStream;

    public Data getBotTrigger() {
        return botTrigger;
    }

    public InfoStreamData getInfoStream() {
        return infoStream;
    }

    public void setBotTrigger(Data botTrigger) {
        this.botTrigger = botTrigger;
    }

    public void setInfoStream(InfoStreamData infoStream) {
        this.infoStream = infoStream;
    }


    /**
     * Only wraps a list of configs for the trigger slot.
     */
    public static class Data implements Serializable {

        private List<ADConfig> configs;

        public List<ADConfig> getConfigs() {
            return configs;
        }

        public void setConfigs(List<ADConfig> configs) {
            this.configs = configs;
        }
    }

    /**
     * Holds the same config list as Data plus showTimeInterval, which is kept as text and is not
     * parsed here.
     */
    public static class InfoStreamData implements Serializable {
        private List<ADConfig> configs;
        // 信息流展示间隔
        private String showTimeInterval;

        public List<ADConfig> getConfigs() {
            return configs;
        }

        public String getShowTimeInterval() {
            return showTimeInterval;
        }

        public void setConfigs(List<ADConfig> configs) {
            this.configs = configs;
        }

        public void setShowTimeInterval(String showTimeInterval) {
            this.showTimeInterval = showTimeInterval;
        }

    }
}
