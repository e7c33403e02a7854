/*
 * Plays audio through Android MediaPlayer instances for the AudioPlayAction contract and keeps
 * each player in a TreeMap keyed by its audio session id. prepare creates and registers a player
 * and starts asynchronous preparation. Its listeners report prepared, buffering, completion and
 * error events to the base class's dispatch methods under the caller's receiveId. The playback
 * controls act on the entry with the lowest session id, and stop removes that entry. Removing an
 * entry under the map's lock decides which path releases a player: error, completion, setup
 * failure or stop.
 */
package com.dravavio.mediaplayeraction;

import android.media.MediaPlayer;

import com.dravavio.abstractaction.AudioPlayAction;
import com.dravavio.action.InputPipeline;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class MediaPlayerAction extends AudioPlayAction {

    /**
     * A TreeMap iterates in ascending key order, so the "first" entry that the playback controls
     * use is the player with the lowest session id.
     */
    private final Map<Integer, MediaPlayer> mediaPlayerMap = new TreeMap<>();

    public interface Supplier<T> {
        T get();
    }

    /**
     * Copies the entry set into a list and takes index 0, which is the lowest key for the TreeMap
     * field. It returns null for a null or empty map, so callers check isEmpty first.
     */
    private <K, V> Map.Entry<K, V> getFirstEntry(Map<K, V> map) {
        if (map == null || map.isEmpty()) return null;
        return new ArrayList<Map.Entry<K, V>>(map.entrySet()).get(0);
    }

    @Override
    public void init() {

    }

    @Override
    public String getName() {
        return "MediaPlayer";
    }

    @Override
    public void pause() {
        if (mediaPlayerMap.isEmpty()) return;
        MediaPlayer mediaPlayer = getFirstEntry(mediaPlayerMap).getValue();
        mediaPlayer.pause();
    }

    @Override
    public void prepare(String path, String receiveId) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The session id becomes the map key, so the listeners below can tell whether this player
        // is still registered.
        int id = mediaPlayer.getAudioSessionId();
        // Removes the player from the map; only the first caller gets true
        Supplier<Boolean> containWithRemoveId = new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                // The check and the remove happen under one lock. Of error, completion and the
                // setup catch, only the caller that removes the entry releases the player and
                // dispatches, and a prior stop makes all three do nothing.
                synchronized (mediaPlayerMap) {
                    if (mediaPlayerMap.containsKey(id)) {
                        mediaPlayerMap.remove(id);
                        return true;
                    }
                }
                return false;
            }
        };
        synchronized (mediaPlayerMap) {
            // The player is registered before setDataSource so that a failure in the try block
            // still finds the entry and releases the player.
            mediaPlayerMap.put(id, mediaPlayer);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (containWithRemoveId.get()) {
                        mediaPlayer.release();
                        dispatchOnError(receiveId, String.format("播放错误(%s)", what), null, getName(), String.valueOf(what));
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener for it.
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Skipped once stop or an error has removed the entry, so a player that is no
                    // longer tracked reports nothing.
                    if (mediaPlayerMap.containsKey(id)) {
                        dispatchOnPrepared(receiveId, mediaPlayer.getDuration());
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (mediaPlayerMap.containsKey(id)) {
                        // MediaPlayer gives percent as 0 to 100, and the base class receives a
                        // fraction; for example, 45 becomes 0.45f.
                        dispatchOnBufferingProgress(receiveId, percent / 100f);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (containWithRemoveId.get()) {
                        mediaPlayer.release();
                        dispatchOnPlayComplete(receiveId);
                    }
                }
            });
            // prepare returns without waiting, and the result arrives later through the listeners
            // above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (containWithRemoveId.get()) {
                mediaPlayer.release();
                dispatchOnError(receiveId, "音频资源获取失败，请检查", null, getName(), e.getMessage());
            }
        }
    }

    @Override
    public void seekTo(long msec) {
        if (mediaPlayerMap.isEmpty()) return;
        MediaPlayer mediaPlayer = getFirstEntry(mediaPlayerMap).getValue();
        // The long position is narrowed to int milliseconds because MediaPlayer.seekTo takes an
        // int.
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayerMap.isEmpty()) return;
        MediaPlayer mediaPlayer = getFirstEntry(mediaPlayerMap).getValue();
        // The same value is applied to both the left and right channels.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void start() {
        if (mediaPlayerMap.isEmpty()) return;
        MediaPlayer mediaPlayer = getFirstEntry(mediaPlayerMap).getValue();
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        // Fast check without the lock. It is repeated under the lock because another thread may
        // remove the last entry in between.
        if (mediaPlayerMap.isEmpty()) return;
        MediaPlayer mediaPlayer = null;
        synchronized (mediaPlayerMap) {
            if (!mediaPlayerMap.isEmpty()) mediaPlayer = mediaPlayerMap.remove(getFirstEntry(mediaPlayerMap).getKey());
        }
        // The player is stopped and released outside the lock. Its entry is already gone, so later
        // callbacks for this session id dispatch nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    @Override
    public InputPipeline createInputPipeline() {
        return null;
    }
}
