/*
 * Plays a raw resource once through its own MediaPlayer, created on the application context. That
 * player is released when playback ends or fails, and an optional callback hears the outcome.
 */
package com.renberia.app.utils;

import android.media.MediaPlayer;

import androidx.core.util.Consumer;

import com.blankj.utilcode.util.Utils;

/**
 * Plays short raw sound cues.
 */
public class SoundPoolUtils {

    public static void playOnce(int rawRes) {
        playOnce(rawRes, null);
    }

    /**
     * Plays the raw sound once; onComplete gets true when it has finished, or false when it could
     * not be played.
     */
    public static void playOnce(int rawRes, final Consumer<Boolean> onComplete) {
        // create prepares the player before returning, and returns null when the resource cannot
        // be opened or played.
        MediaPlayer player = MediaPlayer.create(Utils.getApp(), rawRes);
        if (player == null) {
            if (onComplete != null) {
                onComplete.accept(false);
            }
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each player is released in exactly one of these two listeners and is not used
                // after that.
                mp.release();
                if (onComplete != null) {
                    onComplete.accept(true);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                if (onComplete != null) {
                    onComplete.accept(false);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion, and the callback hears only false.
                return true;
            }
        });
        player.start();
    }
}
