/*
 * Looks up resources through the application object from Utils.getApp(), so values resolve against
 * the application context rather than an activity.
 */
package com.dravavio.tool.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Reads resources of the application; getDrawable and getMipmapIdByName are handed on to
 * utilcodex.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int id) {
        return Utils.getApp().getString(id);
    }

    public static int getColor(int id) {
        // ContextCompat.getColor works on every API level, whereas Context.getColor(int) needs API
        // 23.
        return ContextCompat.getColor(Utils.getApp(), id);
    }

    public static float getDimension(int id) {
        // getDimension returns pixels, so 16dp at density 2.0 gives 32.0f.
        return Utils.getApp().getResources().getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return com.blankj.utilcode.util.ResourceUtils.getDrawable(id);
    }

    public static int getMipmapIdByName(String name) {
        return com.blankj.utilcode.util.ResourceUtils.getMipmapIdByName(name);
    }
}
