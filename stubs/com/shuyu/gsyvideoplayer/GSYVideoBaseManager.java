// Stand-in for GSYVideoPlayer: a video manager holding one player kernel and the view listening to it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public abstract class GSYVideoBaseManager {

    protected IPlayerManager playerManager;
    protected GSYMediaPlayerListener listener;

    /**
     * Only clears both fields here, whereas GSYVideoPlayer's manager also sets up its worker
     * thread and handlers.
     */
    protected void init() {
        playerManager = null;
        listener = null;
    }

    /** The kernel class chosen through PlayerFactory; subclasses may pick their own. */
    protected IPlayerManager getPlayManager() {
        return PlayerFactory.getPlayManager();
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }
}
