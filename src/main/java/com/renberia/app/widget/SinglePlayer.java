/*
 * Holds a TextureView that fills the frame and drives a single MediaPlayer onto it. The caller
 * sets the url, title, callback and tag, then calls startPlayLogic, which builds a fresh player
 * and prepares it asynchronously. The TextureView listener attaches or detaches the Surface as the
 * texture comes and goes, so the player and the surface may appear in either order. cover sets a
 * transform once both the video size and the view size are known, and detaching from the window
 * releases the player.
 */
package com.renberia.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.IOException;

/**
 * A background video view: plays one URL with its own MediaPlayer on a TextureView, scaled to
 * cover the whole view (cropped, not stretched), and reports onPrepared when playback starts.
 */
public class SinglePlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "SinglePlayer";

    private final TextureView textureView;
    /**
     * Non-null only while the texture exists. startPlayLogic and onSurfaceTextureAvailable each
     * check for the other's object, so whichever runs second attaches the surface to the player.
     */
    private Surface surface;
    /**
     * Null before the first startPlayLogic and after release.
     */
    private MediaPlayer mediaPlayer;
    private String url;
    private String title;
    private GSYSampleCallBack videoAllCallBack;
    /**
     * Tag and position tell the players of one screen apart.
     */
    private String playTag;
    private int playPosition;

    public SinglePlayer(Context context) {
        this(context, null);
    }

    public SinglePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the video to play next. The stream is always read directly; cacheWithPlay is not
     * supported.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        // Only stores the values. Nothing plays until startPlayLogic, which reads url at that
        // point.
        this.url = url;
        this.title = title;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Drops any earlier playback and starts the URL given to setUp.
     */
    public void startPlayLogic() {
        // Releasing first keeps at most one player alive per view, so calling this again restarts
        // from scratch.
        release();
        // Captured so the callbacks and logs of this player name the URL it started with, even if
        // setUp changes url while it prepares.
        final String playUrl = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins as soon as preparation ends, and onPrepared is reported after
                // start.
                mp.start();
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPrepared(playUrl, title);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // May arrive before layout. cover skips while either size is 0, and
                // onSurfaceTextureSizeChanged tries again later.
                cover(width, height);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, playTag + playPosition + " cannot play " + playUrl + ": " + what + "/" + extra);
                // Returning true keeps MediaPlayer from following the error with onCompletion. The
                // player stays until the next startPlayLogic or a detach releases it.
                return true;
            }
        });
        // The texture may already exist, for example on a second start; otherwise
        // onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(playUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Only IOException is caught here; the player is kept and never prepares, so nothing
            // plays until the next start.
            Log.e(TAG, playTag + playPosition + " cannot open " + playUrl, e);
        }
    }

    public void onVideoPause() {
        // isPlaying is false while the player is preparing, so a pause issued then is skipped and
        // playback still starts once preparation ends.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Scales the video up until it fills the view on both sides, keeping its aspect ratio.
     */
    private void cover(int videoWidth, int videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // max takes the larger factor, so both sides end up at least as large as the view. For
        // example, a 1080x1920 view with a 1920x1080 video gives factors 0.5625 and 1.778, so
        // scale is 1.778.
        float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        // The texture already stretches the video to the view, so each axis is set to its covered
        // size divided by the view size, pivoting on the centre so the crop is even on both sides.
        // In the example, x becomes 1920*1.778/1080 ≈ 3.16 and y becomes 1.
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        textureView.setTransform(matrix);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the view is detached, a later reattach needs startPlayLogic again before anything
        // plays.
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (mediaPlayer != null) {
            // Before the video size is known these return 0, and cover ignores 0.
            cover(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player lets go of the surface before the surface is released.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself; the next
        // onSurfaceTextureAvailable brings a new texture and a new Surface.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
