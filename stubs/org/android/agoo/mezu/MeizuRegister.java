// Stand-in for Umeng/agoo Meizu push channel: no vendor service here, registering does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
