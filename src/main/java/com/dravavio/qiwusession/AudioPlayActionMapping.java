/*
 * Sends playback commands to the default provider of the AudioPlay ability and, for prepare, turns
 * the provider's reports into OnPlayListener callbacks. start, stop and pause carry no data.
 * seekTo and setVolume pass their argument boxed as Long and Float, and prepare passes the
 * protocol string as its payload.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.OnActionListener;

import static com.dravavio.qiwusession.EngineActionConstants.*;
import static com.dravavio.qiwusession.Utils.convertToErrorInfo;

public class AudioPlayActionMapping extends BaseActionMapping {
    public AudioPlayActionMapping() {
        super(ABILITY_AUDIO_PLAY);
    }

    public void start() {
        send(EVENT_AUDIO_PLAY_START, null);
    }

    public void stop() {
        send(EVENT_AUDIO_PLAY_STOP, null);
    }

    public void pause() {
        send(EVENT_AUDIO_PLAY_PAUSE, null);
    }

    public void prepare(String protocol, OnPlayListener onPlayListener) {
        // Only prepare attaches a listener, so progress, completion and error reports for a
        // playback reach the caller through the listener given here; a null listener drops them
        // without error.
        send(EVENT_AUDIO_PLAY_PREPARE, protocol, new OnActionListener() {
            @Override
            public void onAction(String ability, String provider, String event, Object data) {
                if (EVENT_AUDIO_PLAY_ON_PREPARED.equals(event)) {
                    if (onPlayListener != null) {
                        // The prepared payload is cast to Long; the buffering and playing progress
                        // callbacks forward no data even if the provider sends some.
                        onPlayListener.onPrepared((Long) data);
                    }
                } else if (EVENT_AUDIO_PLAY_ON_STATE_CHANGED.equals(event)) {
                    if (onPlayListener != null) {
                        onPlayListener.onStateChanged((String) data);
                    }
                } else if (EVENT_AUDIO_PLAY_ON_BUFFERING_PROGRESS.equals(event)) {
                    if (onPlayListener != null) {
                        onPlayListener.onBufferingProgress();
                    }
                } else if (EVENT_AUDIO_PLAY_ON_PLAYING_PROGRESS.equals(event)) {
                    if (onPlayListener != null) {
                        onPlayListener.onPlayingProgress();
                    }
                } else if (EVENT_AUDIO_PLAY_ON_PLAY_COMPLETE.equals(event)) {
                    if (onPlayListener != null) {
                        onPlayListener.onPlayComplete();
                    }
                } else if (EVENT_ON_ERROR.equals(event)) {
                    if (onPlayListener != null) {
                        onPlayListener.onPlayError(convertToErrorInfo(data));
                    }
                }
            }
        });
    }

    public void seekTo(long position) {
        send(EVENT_AUDIO_PLAY_SEEK_TO, position);
    }

    public void setVolume(float volume) {
        send(EVENT_AUDIO_PLAY_SET_VOLUME, volume);
    }
}
