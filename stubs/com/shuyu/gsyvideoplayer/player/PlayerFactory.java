// Stand-in for GSYVideoPlayer: the globally chosen player kernel class.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class PlayerFactory {

    /**
     * Defaults to Exo2PlayerManager here, whereas GSYVideoPlayer falls back to its IJK kernel.
     */
    private static Class<? extends IPlayerManager> playManager = Exo2PlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return playManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + playManager.getName(), e);
        }
    }
}
