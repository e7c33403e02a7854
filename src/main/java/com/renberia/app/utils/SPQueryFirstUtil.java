/*
 * Reads a boolean flag from the default SPUtils store; a key that was never written reads as
 * false.
 */
package com.renberia.app.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * First-time flags kept in SPUtils: callers store true under the key once the first time has
 * happened.
 */
public class SPQueryFirstUtil {

    /**
     * Whether the flag under key is already stored as true.
     */
    public static boolean queryIsFirst(String key) {
        return SPUtils.getInstance().getBoolean(key, false);
    }
}
