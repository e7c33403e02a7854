// Stand-in for GSYVideoPlayer: the video view a manager reports to.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onCompletion();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);
}
