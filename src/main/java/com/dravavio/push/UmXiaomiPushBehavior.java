/*
 * Xiaomi channel: register passes the xiaomiAppId and xiaomiAppKey manifest meta-data values to
 * MiPushRegistar with a final false flag; getAction supplies the Xiaomi broadcast action.
 */
package com.dravavio.push;

import android.content.Context;

import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * @description 小米行为
 */
public class UmXiaomiPushBehavior extends CommonUmBehavior {
    @Override
    public void register(Context context) {
        MiPushRegistar.register(context, Utils.getMetaDataInApp(context, "xiaomiAppId"), Utils.getMetaDataInApp(context, "xiaomiAppKey"), false);
    }

    @Override
    public String getAction() {
        return MfrMessageActivity.ACTION_CHANNEL_XIAOMI;
    }
}
