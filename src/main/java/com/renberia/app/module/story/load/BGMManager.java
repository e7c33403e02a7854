/*
 * Keeps one shared MediaPlayer for story background music, plus the id and URL of the track it
 * holds. preLoad tears down any earlier player, builds a new one and prepares the URL
 * asynchronously. isPrepare stays true until preparation ends, and play refuses to start while it
 * is true. When preparation succeeds, the player autoplays only if the caller asked for it, no
 * conversation is running (isAsrRun) and the story's stored bgm still has an id; the consumer then
 * hears true or false. destroy and the completion listener release the player; stop releases it
 * only while it is playing.
 */
package com.renberia.app.module.story.load;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;
import com.renberia.app.manager.WorkBgmManager;

import androidx.core.util.Consumer;

import java.io.IOException;

/**
 * Process-wide holder for one background-music MediaPlayer; preLoad replaces it, destroy, stop
 * and a finished track release it, so callers must treat bgmMediaPlayer as possibly null.
 */
public class BGMManager {
    /**
     * Set by preLoad from the entity and reset to "" by destroy; stop leaves both fields as they
     * are.
     */
    public String currentBgmUrl;
    public String currentBgmId;
    /**
     * True from the start of preLoad until the prepared listener, the error listener or an
     * IOException clears it.
     */
    public Boolean isPrepare = false;
    /**
     * Set from outside through setAsrRun; it is read only when preparation ends, so changing it
     * later neither starts nor stops a track.
     */
    public Boolean isAsrRun = false;

    public MediaPlayer bgmMediaPlayer;

    /**
     * Eager singleton, created when the class loads, so getInstance never returns null.
     */
    private static final BGMManager instance = new BGMManager();

    public static BGMManager getInstance() {
        return instance;
    }

    /**
     * After this, play and pause do nothing until preLoad creates a new player.
     */
    public void destroy() {
        //销毁bgm资源
        currentBgmId = "";
        currentBgmUrl = "";
        isPrepare = false;
        if (bgmMediaPlayer != null) {
            if (bgmMediaPlayer.isPlaying()) {
                bgmMediaPlayer.stop();
            }
            bgmMediaPlayer.reset();//重置此状态
            bgmMediaPlayer.release();//将整个MediaPlayer对象从内存中释放了，如果程序后面还想使用和创建MediaPlayer对象，必须重新new一个
            bgmMediaPlayer = null;
        }
    }

    public Boolean getAsrRun() {
        return isAsrRun;
    }

    public Boolean getIsPrepare() {
        return isPrepare;
    }

    public void pause() {
        //暂停bgm
        if (bgmMediaPlayer != null) {
            if (bgmMediaPlayer.isPlaying()) {
                bgmMediaPlayer.pause();
            }
        }
    }

    public void play() {
        //bgm开始播放
        LogUtils.d("播放bgm");
        if (bgmMediaPlayer != null) {
            if (!bgmMediaPlayer.isPlaying()) {
                // Calling start while the player is still preparing is an invalid MediaPlayer
                // state, so play is a silent no-op until the prepared listener has cleared
                // isPrepare.
                if (!isPrepare) {
                    bgmMediaPlayer.start();
                }
            }
        }
    }

    public void preLoad(WorkBackGroundAudioDaoEntity preLoad, Boolean isAutoPlay, Consumer<Boolean> consumer) {
        //加载对应的bgm
        if (TextUtils.isEmpty(preLoad.getBgmId())) {
            consumer.accept(false);
            return;
        }
        currentBgmId = preLoad.getBgmId();
        currentBgmUrl = preLoad.getBgmUrl();
        LogUtils.d("加载bgm", currentBgmUrl);
        // Set before the old player is torn down, so a play call made during the swap is ignored.
        isPrepare = true;
        if (bgmMediaPlayer != null) {
            if (bgmMediaPlayer.isPlaying()) {
                bgmMediaPlayer.stop();
            }
            bgmMediaPlayer.reset();//重置此状态
            bgmMediaPlayer.release();//将整个MediaPlayer对象从内存中释放了，如果程序后面还想使用和创建MediaPlayer对象，必须重新new一个
            bgmMediaPlayer = null;
        }
        bgmMediaPlayer = new MediaPlayer();
        bgmMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepare = false;
                // The stored bgm is looked up again when preparation ends. An empty id, such as
                // stop writes through updateWorkBgm, suppresses autoplay even when isAutoPlay is
                // true.
                if (!TextUtils.isEmpty(WorkBgmManager.getInstance().queryWorkBgm(preLoad.getStoryName()).getBgmId())) {
                    if (isAutoPlay) {
                        if (!isAsrRun) {
                            //若是对话开启的状态，则不播放
                            bgmMediaPlayer.start();
                        }
                    }
                }
                // Reports true whether or not autoplay happened.
                consumer.accept(true);
            }
        });
        //媒体播放器发生错误的事件监听器。
        bgmMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The player reference is dropped here. Because onError returns false, MediaPlayer
                // then calls the completion listener, which finds the field null and does nothing.
                bgmMediaPlayer = null;
                isPrepare = false;
                consumer.accept(false);
                return false;
            }
        });
        //媒体播放器完成回放资源时注册的回调的事件监听器。
        bgmMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases whatever player the field holds, not mp, so a finished track is not
                // replayed; only a new preLoad brings music back.
                if (bgmMediaPlayer != null) {
                    bgmMediaPlayer.reset();//重置此状态
                    bgmMediaPlayer.release();//将整个MediaPlayer对象从内存中释放了，如果程序后面还想使用和创建MediaPlayer对象，必须重新new一个
                    bgmMediaPlayer = null;
                }
            }
        });
        try {
            bgmMediaPlayer.setDataSource(currentBgmUrl);
            // Preparation is asynchronous; the result arrives through the prepared or error
            // listener. An IOException from setDataSource releases the new player, clears
            // isPrepare and reports false.
            bgmMediaPlayer.prepareAsync();
        } catch (IOException e) {
            bgmMediaPlayer.release();
            bgmMediaPlayer = null;
            isPrepare = false;
            consumer.accept(false);
        }
    }

    public void setAsrRun(Boolean asrRun) {
        isAsrRun = asrRun;
    }

    /**
     * Clears the stored bgm for the work first, then stops and releases a playing player, since a
     * stopped player cannot be started again without preparing; only preLoad plays again.
     */
    public void stop(String workName) {
        //关闭背景音乐
        LogUtils.d("关闭背景音乐");
        WorkBgmManager.getInstance().updateWorkBgm(workName, "", "");
        // A paused player is not playing, so it is kept here and play can resume it.
        if (bgmMediaPlayer != null) {
            if (bgmMediaPlayer.isPlaying()) {
                bgmMediaPlayer.stop();
                bgmMediaPlayer.release();
                bgmMediaPlayer = null;
            }
        }
    }
}
