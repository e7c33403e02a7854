// Stand-in for Umeng's analytics set-up (com.umeng.umsdk:common). The served AAR's bytecode fails the JVM's
// verifier under Robolectric ("Expecting a stackmap frame"), so this keeps the calls and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    /**
     * Changes nothing here, unlike Umeng, where true turns on the SDK's log output.
     */
    public static void setLogEnabled(boolean enabled) {
    }
}
