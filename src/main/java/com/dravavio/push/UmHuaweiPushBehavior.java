/*
 * Huawei channel: register starts Huawei push registration, and getAction supplies the Huawei
 * action that CommonUmBehavior's broadcast filter listens for.
 */
package com.dravavio.push;

import android.content.Context;

import org.android.agoo.huawei.HuaWeiRegister;

public class UmHuaweiPushBehavior extends CommonUmBehavior {
    @Override
    public void register(Context context) {
        HuaWeiRegister.register(context);
    }

    @Override
    public String getAction() {
        return MfrMessageActivity.ACTION_CHANNEL_HUAWEI;
    }
}
