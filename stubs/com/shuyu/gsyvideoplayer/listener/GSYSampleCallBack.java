// Stand-in for GSYVideoPlayer: video callbacks with empty bodies to override.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }
}
