/*
 * Static-only: the private constructor blocks instances, and each method returns the SizeUtils int
 * for its float with no checks or caching of its own.
 */
package com.dravavio.tool.utils;

import com.blankj.utilcode.util.SizeUtils;

/**
 * dp and px conversions with the screen density, handed on to utilcodex SizeUtils.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(float dpValue) {
        return SizeUtils.dp2px(dpValue);
    }

    public static int px2dp(float pxValue) {
        return SizeUtils.px2dp(pxValue);
    }
}
