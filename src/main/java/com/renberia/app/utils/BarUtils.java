/*
 * Reads a bar height by looking up the framework dimension of that name and returning its pixel
 * size. Whether a navigation bar is shown is found by scanning the decor view's children. All
 * methods are static and act on the given context or activity window.
 */
package com.renberia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status bar and navigation bar sizes read from the system dimensions.
 */
public class BarUtils {

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimen(activity, "navigation_bar_height");
    }

    /**
     * True when the window shows a navigation bar, i.e. its decor view holds a visible
     * navigation bar background.
     */
    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            // Only the decor view's direct children are scanned, not deeper levels.
            if (child.getId() == android.R.id.navigationBarBackground && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    private static int getSystemDimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, and the height is then reported as 0.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
