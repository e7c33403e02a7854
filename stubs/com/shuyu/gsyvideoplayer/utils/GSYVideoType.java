// Stand-in for GSYVideoPlayer: global video display settings.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
