/*
 * Main-screen toggles for the continue-work entry and click effects.
 */
package com.renberia.app.manager.config;

public interface IMainConfig {

    /**
     * Whether the main-page history entry is shown.
     */
    boolean isShowMainHistory();
    /**
     * 是否显示点击效果
     */
    boolean isShowClickEffect();
}
