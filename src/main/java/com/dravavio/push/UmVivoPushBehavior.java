/*
 * Vivo channel: register starts Vivo push registration, and getAction supplies the Vivo action
 * that CommonUmBehavior's broadcast filter listens for.
 */
package com.dravavio.push;

import android.content.Context;

import org.android.agoo.vivo.VivoRegister;

public class UmVivoPushBehavior extends CommonUmBehavior {
    @Override
    public void register(Context context) {
        VivoRegister.register(context);
    }

    @Override
    public String getAction() {
        return MfrMessageActivity.ACTION_CHANNEL_VIVO;
    }
}
