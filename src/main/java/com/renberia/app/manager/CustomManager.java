/*
 * Keeps one video player manager per string key in a static map, so several players can exist side
 * by side, each backed by an ExoPlayer-based player manager. getCustomManager creates managers on
 * demand. The static onPauseAll and onResumeAll helpers walk the map and forward lifecycle events
 * to each manager's listener. clearAllVideo releases every player and empties the map; otherwise
 * entries leave only through removeManager.
 */
package com.renberia.app.manager;

import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class CustomManager extends GSYVideoBaseManager {

    /**
     * Shared by all keys; only getCustomManager and instance() are synchronized, and the other
     * static helpers access the map without that lock.
     */
    private static Map<String, CustomManager> sMap = new HashMap<>();

    public static String TAG = "GSYVideoManager";

    /**
     * The base class's init() runs on construction, so the manager is ready before
     * getCustomManager stores it.
     */
    public CustomManager() {
        init();
    }

    @Override
    public IPlayerManager getPlayManager() {

        // A new player manager is returned on every call.
        return new Exo2PlayerManager();
    }

    /****************************** 多个视频的模式控制Manager ******************************/

    /**
     * 获取CustomManager
     */
    public synchronized static CustomManager getCustomManager(String key) {
        // Null or empty keys are rejected with IllegalStateException.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }
        CustomManager customManager = sMap.get(key);
        if (customManager == null) {
            customManager = new CustomManager();
            sMap.put(key, customManager);
        }
        return customManager;
    }

    /**
     * 播放的实例
     */
    public static synchronized Map<String, CustomManager> instance() {
        // Returns the live map, so changes made by callers affect the registry directly.
        return sMap;
    }

    /**
     * onPause状态时效用
     */
    public static void onPauseAll() {
        // The size check only skips the loop; an empty map does nothing either way.
        if (sMap.size() > 0) {
            for (Map.Entry<String, CustomManager> vmEntry : sMap.entrySet()) {
                vmEntry.getValue().onPause(vmEntry.getKey());
            }
        }
    }

    /**
     * onResume状态时效用
     */
    public static void onResumeAll() {
        if (sMap.size() > 0) {
            for (Map.Entry<String, CustomManager> vmEntry : sMap.entrySet()) {
                vmEntry.getValue().onResume(vmEntry.getKey());
            }
        }
    }

    /**
     * onResume状态时效用
     */
    public static void onResumeAll(boolean seek) {
        if (sMap.size() > 0) {
            for (Map.Entry<String, CustomManager> vmEntry : sMap.entrySet()) {
                vmEntry.getValue().onResume(vmEntry.getKey(), seek);
            }
        }
    }


    /**
     * release所有的状态
     */
    public static void releaseAllVideos(String key) {
        // Goes through getCustomManager, so an unknown key creates and registers a fresh manager
        // before releasing it. The listener gets onCompletion before the player is released.
        if (getCustomManager(key).listener() != null) {
            getCustomManager(key).listener().onCompletion();
        }
        getCustomManager(key).releaseMediaPlayer();
    }

    /**
     * release所有的状态
     */
    public static void clearAllVideo() {
        if (sMap.size() > 0) {
            for (Map.Entry<String, CustomManager> vmEntry : sMap.entrySet()) {
                releaseAllVideos(vmEntry.getKey());
            }
        }
        // Cleared after the loop, because removing entries while iterating entrySet would throw
        // ConcurrentModificationException.
        sMap.clear();
    }

    /**
     * 需要手动清除
     */
    public static void removeManager(String key) {
        sMap.remove(key);
    }


    /**
     * 暂停的操作
     */
    public void onPause(String key) {

        // Looks the manager up by key rather than using this, and creates one for an unknown key;
        // with no listener the call does nothing.
        if (getCustomManager(key).listener() != null) {
            //如果存在回调，则交给回调处理
            getCustomManager(key).listener().onVideoPause();
        }
    }

    /**
     * 恢复暂停状态
     */
    public void onResume(String key) {
        if (getCustomManager(key).listener() != null) {
            //如果存在回调，则交给回调处理
            getCustomManager(key).listener().onVideoResume();
        }
    }

    /**
     * 恢复暂停状态
     */
    public void onResume(String key, boolean seek) {
        // seek is passed straight to the listener's onVideoResume.
        if (getCustomManager(key).listener() != null) {
            //如果存在回调，则交给回调处理
            getCustomManager(key).listener().onVideoResume(seek);
        }
    }

}
