/*
 * Wraps the list of configs for the launch screen ad, as returned by ADAPI.querySplashAD.
 */
package com.dravavio.adapi;

import java.io.Serializable;
import java.util.List;

public class SplashAD implements Serializable {

    private List<ADConfig> configs;

    public List<ADConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ADConfig> configs) {
        this.configs = configs;
    }
}
