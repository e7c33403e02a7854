// Stand-in for Aliyun Sophix hot-patch SDK: patch load status callback.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlerCode);
}
