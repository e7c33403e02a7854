/*
 * Honor channel: register starts Honor push registration, and getAction supplies the Honor action
 * that CommonUmBehavior's broadcast filter listens for.
 */
package com.dravavio.push;

import android.content.Context;

import org.android.agoo.honor.HonorRegister;

public class UmHonorPushBehavior extends CommonUmBehavior {
    @Override
    public void register(Context context) {
        HonorRegister.register(context);
    }

    @Override
    public String getAction() {
        return MfrMessageActivity.ACTION_CHANNEL_HONOR;
    }
}
