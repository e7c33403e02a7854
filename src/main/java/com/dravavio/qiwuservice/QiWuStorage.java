/*
 * Keeps serializable values in memory-plus-disk caches: one system cache and one per user id. The
 * system cache also stores the known user ids under AllUser; the constructor reopens a cache for
 * each listed id, addUser extends both, and reset clears all mapped user caches and then the
 * system cache.
 */
package com.dravavio.qiwuservice;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiWuStorage {

    private final String KEY_ALL_USER = "AllUser";
    private final CacheDoubleUtils systemCacheUtils;
    private final Map<String, CacheDoubleUtils> userCacheUtilsMap;

    public QiWuStorage() {
        // Each memory cache holds up to 1024 entries; the disk cache uses the same name.
        systemCacheUtils = CacheDoubleUtils.getInstance(CacheMemoryUtils.getInstance(".System", 1024)
                , CacheDiskUtils.getInstance(".System"));
        userCacheUtilsMap = new HashMap<>();
        List<String> allUsers = getAllUser();
        for (String user : allUsers) {
            userCacheUtilsMap.put(user, CacheDoubleUtils.getInstance(CacheMemoryUtils.getInstance(user, 1024)
                    , CacheDiskUtils.getInstance(user)));
        }
    }

    public void addUser(String userId) {
        List<String> allUser = getAllUser();
        // A cache is created once per id, and the id is appended and the list written back only
        // when absent, so repeated calls add no duplicates.
        if (!userCacheUtilsMap.containsKey(userId)) {
            userCacheUtilsMap.put(userId, CacheDoubleUtils.getInstance(CacheMemoryUtils.getInstance(userId, 1024)
                    , CacheDiskUtils.getInstance(userId)));
        }
        if (!allUser.contains(userId)) {
            allUser.add(userId);
            systemCacheUtils.put(KEY_ALL_USER, (Serializable) allUser);
        }
    }

    public void clearUser(String userId) {
        if (userCacheUtilsMap.containsKey(userId)) {
            // Removes the cache from the map and clears it, but the id stays in the AllUser list,
            // so a new QiWuStorage reopens an empty cache for it.
            userCacheUtilsMap.remove(userId).clear();
        }
    }

    public List<String> getAllUser() {
        List<String> serializable = (List<String>) systemCacheUtils.getSerializable(KEY_ALL_USER);
        // With no stored list a new empty one is returned; changes to it persist only once written
        // back, as addUser does.
        if (serializable == null) {
            serializable = new ArrayList<>();
        }
        return serializable;
    }

    public Serializable getOfSystem(String key) {
        return (Serializable) systemCacheUtils.getSerializable(key);
    }

    public Serializable getOfUser(String userId, String key) {
        // Unknown or cleared users read as null here and putOfUser ignores them, so addUser must
        // come first.
        if (userCacheUtilsMap.containsKey(userId)) {
            return (Serializable) userCacheUtilsMap.get(userId).getSerializable(key);
        }
        return null;
    }

    public void putOfSystem(String key, Serializable value) {
        systemCacheUtils.put(key, value);
    }

    public void putOfUser(String userId, String key, Serializable value) {
        if (userCacheUtilsMap.containsKey(userId)) {
            userCacheUtilsMap.get(userId).put(key, value);
        }
    }

    public void removeOfSystem(String key) {
        systemCacheUtils.remove(key);
    }

    /**
     * 恢复出厂设置
     */
    public void reset() {
        for (String user : getAllUser()) {
            // 已被 clearUser 移除的用户不在缓存表中
            if (userCacheUtilsMap.containsKey(user)) {
                userCacheUtilsMap.remove(user).clear();
            }
        }
        // Clearing the system cache also drops the AllUser list, so no user cache is reopened
        // later.
        systemCacheUtils.clear();
    }
}
