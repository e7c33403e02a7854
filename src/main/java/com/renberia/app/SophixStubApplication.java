/*
 * Boots the process as a hot-patch stub: attachBaseContext attaches the base context, installs
 * MultiDex, and then configures and starts the Sophix patch manager, all before the real
 * application runs. The nested stub class carries the SophixEntry annotation, which names App as
 * the application the library hands control to. The patch-load listener only logs each load result
 * and does not act on it.
 */
package com.renberia.app;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.List;

/**
 * 热更新桩
 */
public class SophixStubApplication extends SophixApplication {

    private final String TAG = "SophixStubApplication";

    private void initSophix() {
        String appVersion = "1.1.9";

        final SophixManager instance = SophixManager.getInstance();
        // The list holds a single tag, which is passed to setTags for this initialisation.
        final List<String> list = new ArrayList<>();
        list.add("xiaomiphone");
        instance.setContext(this)
                .setUsingEnhance()
                .setAppVersion(appVersion)
                .setTags(list)
                // 补丁加载状态回调
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlerCode) {
                        // Logs mode, code and info; handlerCode is received but not logged.
                        Log.d("热更新回调", "  " + mode + "  " + code + "  " + info);
                    }
                })
                .initialize();
    }

    /**
     * Order matters: the base context is attached first, then MultiDex.install runs, and only then is the patch
     * manager initialised.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        initSophix();
    }

    /**
     * Keep stops code shrinking from removing or renaming this otherwise empty class, whose
     * SophixEntry annotation names App.
     */
    @Keep
    @SophixEntry(App.class)
    public static class RealApplicationStub {
    }
}
