/*
 * Permission prompt limits; both checks also advance persisted counters.
 */
package com.renberia.app.manager.config;

public interface ISessionConfig {

    /**
     * 是否允许申请打开权限
     */
    boolean isCanRequestPermission(boolean isAdd);

    /**
     * Limits permission hint prompts; each call counts one hint.
     */
    boolean isCanHitPermission();


}
