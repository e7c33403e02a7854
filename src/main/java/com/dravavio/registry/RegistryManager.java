/*
 * Keeps string key-value settings in a concurrent in-memory map. The map is seeded from
 * SharedPreferences when the singleton is first built, then updated by put, which also persists,
 * and by asset files, which do not. Typed getters parse the stored text on each read. Every write
 * goes through notifyValueChanged to the registered listeners, and watch adds one-shot listeners
 * that fire when a key reaches an expected value.
 */
package com.dravavio.registry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 注册表：key-value配置项。
 * put写入的值保存在SharedPreferences中，重启后仍然有效；assets文件中的值每次启动时重新载入，
 * 文件格式为每行一个 key=value，空行与 # 开头的行忽略。
 */
public class RegistryManager {

    private static final String SP_NAME = "Registry";

    /**
     * All reads go through this map, never SharedPreferences; ConcurrentHashMap rejects null keys,
     * so a null key passed to get, put or containKey throws.
     */
    private final Map<String, String> valueMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so notifyValueChanged loops over a snapshot while a watch listener removes
     * itself in the middle of that loop.
     */
    private final List<OnValueChangedListener> listeners = new CopyOnWriteArrayList<>();
    private final SharedPreferences sharedPreferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RegistryManager() {
        sharedPreferences = Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Entries are turned into text here, so a non-string entry in this preferences file reads
        // back in its String.valueOf form.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            valueMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    private static class RegistryManagerHolder {
        /**
         * Created by class initialization on the first getInstance call, which the JVM runs once
         * even when several threads call at the same time.
         */
        private static final RegistryManager instance = new RegistryManager();
    }

    public static RegistryManager getInstance() {
        return RegistryManagerHolder.instance;
    }

    public boolean containKey(String key) {
        return valueMap.containsKey(key);
    }

    /**
     * @return 没有该key时返回null
     */
    public String get(String key) {
        return valueMap.get(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key);
        // parseBoolean ignores case and gives false for any other text, so a stored "yes" or "1"
        // returns false, not defaultValue.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getInt(String key, int defaultValue) {
        String value = get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // " 42 " gives 42, while "4.2" or "abc" falls back to defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 值以String.valueOf(value)保存并持久化
     */
    public void put(String key, Object value) {
        // A null value is stored as the text "null", and put(k, true) stores "true", which is the
        // exact text watch must be given to match it.
        String stringValue = String.valueOf(value);
        valueMap.put(key, stringValue);
        // apply writes to disk asynchronously; the map is already updated, so get sees the new
        // value at once.
        sharedPreferences.edit().putString(key, stringValue).apply();
        // Listeners run on the calling thread, after the value is already visible to get.
        notifyValueChanged(key, stringValue);
    }

    /**
     * 载入assets下的key=value文件，文件中的值覆盖内存中的同名值，但不持久化
     */
    public void putAssetsFile(String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(Utils.getApp().getAssets().open(fileName), Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // index <= 0 skips lines with no '=' (-1) and lines with an empty key (0); only
                // the first '=' splits, so "a = b=c" gives key "a" and value "b=c".
                int index = line.indexOf('=');
                if (line.isEmpty() || line.startsWith("#") || index <= 0) {
                    continue;
                }
                String key = line.substring(0, index).trim();
                String value = line.substring(index + 1).trim();
                // A later line with the same key wins; a value from SharedPreferences is replaced
                // only in memory, so a restart brings it back until the file is loaded again.
                valueMap.put(key, value);
                // Listeners are notified for every line read, even when the value did not change.
                notifyValueChanged(key, value);
            }
        } catch (IOException e) {
            // A read failure stops the loop at that point, and entries already read stay applied.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * key的值为value时（当前已是或之后被写入）在主线程执行一次runnable
     */
    public void watch(final String key, final String value, final Runnable runnable) {
        OnValueChangedListener listener = new OnValueChangedListener() {
            private final AtomicBoolean isRun = new AtomicBoolean(false);

            @Override
            public void onChange(String changedKey, String changedValue) {
                // compareAndSet makes the runnable run at most once, even when the initial check
                // and a concurrent write both match.
                if (key.equals(changedKey) && value.equals(changedValue) && isRun.compareAndSet(false, true)) {
                    listeners.remove(this);
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runnable.run();
                    } else {
                        // Off the main thread the runnable is posted, so it runs after the write
                        // that triggered it has returned.
                        mainHandler.post(runnable);
                    }
                }
            }
        };
        // Adding before checking the current value means a write landing between the two is not
        // missed, and the flag absorbs the double match.
        listeners.add(listener);
        if (value.equals(get(key))) {
            listener.onChange(key, value);
        }
    }

    private void notifyValueChanged(String key, String value) {
        for (OnValueChangedListener listener : listeners) {
            listener.onChange(key, value);
        }
    }
}
