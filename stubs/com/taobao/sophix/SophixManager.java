// Stand-in for Aliyun Sophix hot-patch SDK: no patch server here, so initialize() reports "no patch".
package com.taobao.sophix;

import android.app.Application;
import android.os.Process;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.List;

public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private List<String> tags;
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setUsingEnhance() {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        if (listener != null) {
            listener.onLoad(0, 0, "no patch for " + appVersion + " " + tags, 0);
        }
    }

    /** Ends this process (no System.exit, so a Robolectric JVM survives; its shadow records the kill). */
    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }
}
