/*
 * Gathers Build fields and the Android id into a JSONObject, one key per fact.
 */
package com.dravavio.tool.utils;

import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * Describes this device for the server: maker, model, Android version and the Android id. The
     * values stay the same across launches, so the same device gives the same description.
     */
    public static JSONObject getAndroidInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("release", Build.VERSION.RELEASE);
        // sdkInt goes in as an int, so the JSON holds a number there and text for the other
        // fields.
        info.put("sdkInt", Build.VERSION.SDK_INT);
        // The Android id is read through utilcodex DeviceUtils.
        info.put("androidId", DeviceUtils.getAndroidID());
        return new JSONObject(info);
    }
}
