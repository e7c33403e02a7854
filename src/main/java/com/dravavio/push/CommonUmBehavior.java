package com.dravavio.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;

/**
 * Base for the vendor push channels: each subclass supplies the broadcast action it listens on and
 * the vendor registration call, and init wires both together.
 */
public abstract class CommonUmBehavior implements IPushBehavior {
    @Override
    public Class<? extends IBehaviorRule> getIBehaviorRuleClass() {
        return UmBehaviorRule.class;
    }

    public abstract String getAction();

    public abstract void register(Context context);

    @Override
    public void init(Context context, OnPushListener onPushListener) {
        // 动态注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(getAction());
        // Expects extras under MfrMessageActivity.KEY_BODY and KEY_EXTRAS; the extras value is
        // cast to Map<String, String> without a check.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                onPushListener.onPush(bundle.getString(MfrMessageActivity.KEY_BODY), (Map<String, String>) bundle.getSerializable(MfrMessageActivity.KEY_EXTRAS));
            }
        };
        // From Android 13 a dynamic receiver must declare whether it is exported; this one only
        // accepts broadcasts from inside the app. Before 13 the sender must hold the app's own
        // signature permission, declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // 注册对应厂商通道
        register(context);
    }
}
