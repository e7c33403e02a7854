/*
 * Vitality feature flags; flower depends on vitality being on.
 */
package com.renberia.app.manager.config;

public interface IVitalityConfig {

    /**
     * 是否点亮花朵
     */
    boolean isOpenFlower();

    /**
     * 是否开启了体能系统
     */
    boolean isOpenVitality();
}
