// Stand-in for GSYVideoPlayer: the player kernel behind a video manager.
package com.shuyu.gsyvideoplayer.player;

import android.media.MediaPlayer;

public interface IPlayerManager {
    MediaPlayer getMediaPlayer();

    void release();
}
