/*
 * Meizu channel: register passes the meizuAppId and meizuAppKey manifest meta-data values to Meizu
 * registration; getAction supplies the Meizu broadcast action.
 */
package com.dravavio.push;

import android.content.Context;

import org.android.agoo.mezu.MeizuRegister;

public class UmMeizuPushBehavior extends CommonUmBehavior {
    @Override
    public void register(Context context) {
        MeizuRegister.register(context, Utils.getMetaDataInApp(context, "meizuAppId"), Utils.getMetaDataInApp(context, "meizuAppKey"));
    }

    @Override
    public String getAction() {
        return MfrMessageActivity.ACTION_CHANNEL_MEIZU;
    }
}
