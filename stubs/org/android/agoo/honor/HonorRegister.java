// Stand-in for Umeng/agoo Honor push channel: no vendor service here, registering does nothing.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
    public static void register(Context context) {
    }
}
