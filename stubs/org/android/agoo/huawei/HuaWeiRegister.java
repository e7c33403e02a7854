// Stand-in for Umeng/agoo Huawei push channel: no vendor service here, registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
