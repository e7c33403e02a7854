/*
 * Playback callbacks: onPrepared lets the caller start playback, and onPlayComplete or onPlayError
 * ends the wait for one item.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

public interface OnPlayListener {
    void onBufferingProgress();

    void onPlayComplete();

    void onPlayError(ErrorInfo error);

    void onPlayingProgress();

    void onPrepared(long duration);

    void onStateChanged(String state);
}
