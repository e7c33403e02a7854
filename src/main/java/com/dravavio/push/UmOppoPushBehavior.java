/*
 * Oppo channel: register passes the oppoAppKey and oppoAppSecret manifest meta-data values to Oppo
 * registration; getAction supplies the Oppo broadcast action.
 */
package com.dravavio.push;

import android.content.Context;

import org.android.agoo.oppo.OppoRegister;

public class UmOppoPushBehavior extends CommonUmBehavior {
    @Override
    public void register(Context context) {
        OppoRegister.register(context, Utils.getMetaDataInApp(context, "oppoAppKey"), Utils.getMetaDataInApp(context, "oppoAppSecret"));
    }

    @Override
    public String getAction() {
        return MfrMessageActivity.ACTION_CHANNEL_OPPO;
    }
}
