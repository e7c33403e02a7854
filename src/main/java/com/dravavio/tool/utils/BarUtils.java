/*
 * Status bar helpers for laying content under a transparent status bar.
 */
package com.dravavio.tool.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Status bar helpers; all but addPaddingTopEqualStatusBarHeight are handed on to utilcodex.
 */
public final class BarUtils {

    private BarUtils() {
    }

    /**
     * Moves the view's content below a transparent status bar: the top padding grows by the status
     * bar height, and so does a fixed view height, so the content keeps its room.
     */
    public static void addPaddingTopEqualStatusBarHeight(View view) {
        int statusBarHeight = com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only a fixed height is grown, since MATCH_PARENT and WRAP_CONTENT are negative and a
        // wrap-content view grows with its padding anyway; a 56 px height with a 24 px bar becomes
        // 80 px.
        if (layoutParams != null && layoutParams.height > 0) {
            // The params object is changed in place, without a setLayoutParams call.
            layoutParams.height += statusBarHeight;
        }
        // Each call adds the height again, so calling this twice on one view shifts its content
        // down twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void transparentStatusBar(Activity activity) {
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
    }

    public static void transparentStatusBar(Window window) {
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(window);
    }

    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(activity, isLightMode);
    }

    public static void setStatusBarLightMode(Window window, boolean isLightMode) {
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(window, isLightMode);
    }
}
