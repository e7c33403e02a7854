/*
 * Process-wide entry point that picks a payment provider by PayWay. It creates each provider once
 * by reflection through its public no-argument constructor, caches it per PayWay, and starts the
 * payment with it.
 */
package com.dravavio.pay;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class PayManager {

    public enum PayWay {
        NONE, ALI, WX
    }

    private static final PayManager instance = new PayManager();

    private static final Map<PayWay, Class<? extends IPay>> classMap = new HashMap<>();

    static {
        classMap.put(PayWay.ALI, AliPay.class);
        classMap.put(PayWay.WX, WXPay.class);
    }

    private final Map<PayWay, IPay> payMap = new HashMap<>();

    public static PayManager getInstance() {
        return instance;
    }

    public IPay getOrCreatePay(PayWay payWay) {
        if (!payMap.containsKey(payWay)) {
            try {
                // PayWay.NONE has no class, so classMap.get returns null and the
                // NullPointerException escapes. Reflection failures are only logged and leave no
                // entry, so the get below returns null.
                payMap.put(payWay, classMap.get(payWay).getConstructor().newInstance());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return payMap.get(payWay);
    }

    public void startPay(Context context, PayWay payWay, String payInfo, IPay.OnPayListener onPayListener) {
        try {
            getOrCreatePay(payWay).startPay(context, payInfo, onPayListener);
        } catch (NullPointerException e) {
            // Catches the missing-provider case. For PayWay.NONE, the listener receives "Not NONE"
            // with code "-1".
            onPayListener.onPayError("Not " + payWay, String.valueOf(-1));
        }
    }

}
