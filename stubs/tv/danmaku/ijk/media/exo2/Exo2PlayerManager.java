// Stand-in for GSYVideoPlayer's exo2 kernel: plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.exo2;

import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {

    private MediaPlayer mediaPlayer;

    @Override
    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
