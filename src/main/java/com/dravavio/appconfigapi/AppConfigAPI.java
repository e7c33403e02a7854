/*
 * Fetches the app configuration JSON from the server once and answers keyed lookups on it through
 * callbacks. takeAppConfigJson hands back the cached text if it is present. Otherwise a single
 * worker thread blocks in Getting while queryAppHint is retried until it succeeds, then stores the
 * text, sets isInit and posts the result to the caller's Handler. The take*Value methods wrap
 * this, resolve a slash-separated path with getValue, and pass null to the consumer when the path
 * does not resolve.
 */
package com.dravavio.appconfigapi;

import android.os.Handler;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;

import androidx.core.util.Consumer;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App配置项
 */
public class AppConfigAPI extends BaseAPI {

    /**
     * Set only after appConfigJsonReference holds the fetched text, so a reader that sees true
     * also sees the JSON.
     */
    private final AtomicBoolean isInit = new AtomicBoolean(false);
    private final AtomicReference<String> appConfigJsonReference = new AtomicReference<>();

    /**
     * One thread with an unbounded queue runs fetches strictly one after another; core and maximum
     * size are both 1, so the keep-alive time has no effect.
     */
    private final ExecutorService singleThread = new ThreadPoolExecutor(
            1,
            1,
            15,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    public AppConfigAPI(QiWuService qiWuService) {
        super(qiWuService);
    }

    private Boolean getBooleanValue(String json, String key) throws JSONException {
        // A stored value of another type, such as the string "true", fails here with
        // ClassCastException rather than JSONException; getIntValue behaves the same way.
        return (Boolean)getValue(json, key);
    }

    private Integer getIntValue(String json, String key) throws JSONException {
        return (Integer)getValue(json, key);
    }

    private Long getLongValue(String json, String key) throws JSONException {
        Object value = getValue(json, key);
        // Widens an Integer node to Long, e.g. 5 becomes 5L; a Long passes through and any other
        // type fails the cast.
        return value instanceof Integer ? Long.valueOf(((Integer) value).longValue()) : (Long)value;
    }

    private String getStringValue(String json, String key) throws JSONException {
        // toString gives text for any node: numbers as digits, and a nested object or array as its
        // JSON text, which takeTypeValue then parses.
        return getValue(json, key).toString();
    }

    private Object getValue(String json, String key) throws JSONException {
        // The key is split into path segments, e.g. "a/b/0" reads key a, then key b, then index 0
        // of an array. split drops trailing empty strings, so a key made only of slashes gives an
        // empty array and is then used whole as one name.
        String[] keyArray = key.split("/");
        if(0 >= keyArray.length) {
            keyArray = new String[] { key };
        }
        // The config text is parsed again on every lookup.
        JSONObject jsonObject = new JSONObject(json);
        return getValueRecursive(jsonObject, keyArray, 0);
    }

    private Object getValueRecursive(Object jsonObject, String[] keyArray, int start) throws JSONException {
        // Once every segment is consumed, the current node is the result; getValue always passes
        // at least one segment.
        if(keyArray.length <= start) {
            return jsonObject;
        }
        if(jsonObject instanceof JSONObject) {
            // JSONObject.get throws JSONException for a missing key, which the take*Value callers
            // turn into a null result.
            return getValueRecursive(((JSONObject) jsonObject).get(keyArray[start]), keyArray, start + 1);
        } else if(jsonObject instanceof JSONArray) {
            int key = 0;
            try {
                // Segments under an array must be integer indexes, and an index out of range
                // throws JSONException from JSONArray.get.
                key = Integer.parseInt(keyArray[start]);
                return getValueRecursive(((JSONArray) jsonObject).get(key), keyArray, start + 1);
            } catch (NumberFormatException e) {
                throw new JSONException(String.format("%s must be number", keyArray[start]));
            }
        } else {
            // Reached when the path continues past a primitive value, e.g. "a/b" where a holds a
            // number.
            throw new JSONException("please check the keyArray: " + Arrays.toString(keyArray));
        }
    }

    private String queryAppHint(final APICallback<String> callback) {
        final Map<String, Object> map = new HashMap<>();
        // The real path and method travel in the JSON body, while the request itself is a POST to
        // the dispatch endpoint.
        map.put("path", "/api/app/hint");
        map.put("method", "GET");
        final String content = mapToJsonString(map);
        String API_HTTP_METHOD = "POST";
        return request(API_HTTP_METHOD, concatRequestURL("/api/jiaoyou/v1/dispatch"), false, null, null, content, true, String.class, callback);
    }

    @Override
    public Type getListType(Type valueType) {
        return super.getListType(valueType);
    }

    public void prepare(final Consumer<Boolean> consumer) {
        takeAppConfigJson(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Only ever reports true, once the config has been fetched; if the fetch thread is
                // interrupted, the consumer is never called.
                consumer.accept(true);
            }
        });
    }

    /**
     * 获取App配置的JSON，未获取成功时会一直重试
     */
    public void takeAppConfigJson(final Consumer<String> consumer) {

        // Fast path: the consumer runs synchronously on the calling thread, unlike the posted
        // delivery below.
        if(isInit.get()) {
            consumer.accept(appConfigJsonReference.get());
        } else {

            // Created on the calling thread, which must have a Looper; results are delivered on
            // that thread.
            final Handler handler = new Handler();

            singleThread.execute(new Runnable() {
                @Override
                public void run() {
                    // Re-checked on the worker because an earlier queued task may have finished
                    // the fetch while this one waited; in that case this task only posts the
                    // cached text.
                    if (isInit.get()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.accept(appConfigJsonReference.get());
                            }
                        });
                    } else {
                        try {
                            // get blocks this worker thread until complete is called, with no
                            // timeout, so later queued requests wait behind it.
                            appConfigJsonReference.set(new Getting<String>() {

                                private void queryAppHintPolling() {
                                    queryAppHint(new APICallback<String>() {
                                        @Override
                                        public void onError(ErrorInfo errorInfo) {
                                            // Retries at once on every error, with no limit or
                                            // delay, so a server that keeps failing keeps this
                                            // worker blocked.
                                            queryAppHintPolling();
                                        }

                                        @Override
                                        public void onSuccess(String appConfigJson) {
                                            complete(appConfigJson);
                                        }
                                    });
                                }

                                @Override
                                public void onAsyncWork() {
                                    queryAppHintPolling();
                                }
                            }.get());
                            // Set after the value is stored, as the field requires.
                            isInit.set(true);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    consumer.accept(appConfigJsonReference.get());
                                }
                            });
                        } catch (InterruptedException e) {
                            // On interruption isInit stays false and this consumer is never
                            // called; a later call starts a new fetch.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取App配置中key对应的boolean值
     */
    public void takeBooleanValue(final String key, final Consumer<Boolean> consumer) {
        takeAppConfigJson(new Consumer<String>() {
            @Override
            public void accept(String json) {
                try {
                    consumer.accept(getBooleanValue(json, key));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // null tells the consumer that the path did not resolve.
                    consumer.accept(null);
                }
            }
        });
    }

    /**
     * 获取App配置中key对应的int值
     */
    public void takeIntValue(final String key, final Consumer<Integer> consumer) {
        takeAppConfigJson(new Consumer<String>() {
            @Override
            public void accept(String json) {
                try {
                    consumer.accept(getIntValue(json, key));
                } catch (JSONException e) {
                    e.printStackTrace();
                    consumer.accept(null);
                }
            }
        });
    }

    /**
     * 获取App配置中key对应的long值
     */
    public void takeLongValue(final String key, final Consumer<Long> consumer) {
        takeAppConfigJson(new Consumer<String>() {
            @Override
            public void accept(String json) {
                try {
                    consumer.accept(getLongValue(json, key));
                } catch (JSONException e) {
                    e.printStackTrace();
                    consumer.accept(null);
                }
            }
        });
    }

    /**
     * 获取App配置中key对应的string值
     */
    public void takeStringValue(final String key, final Consumer<String> consumer) {
        takeAppConfigJson(new Consumer<String>() {
            @Override
            public void accept(String json) {
                try {
                    consumer.accept(getStringValue(json, key));
                } catch (JSONException e) {
                    e.printStackTrace();
                    consumer.accept(null);
                }
            }
        });
    }

    /**
     * 获取App配置中key对应的指定类型的值
     */
    public <T> void takeTypeValue(final String key, final Type type, final Consumer<T> consumer) {
        takeAppConfigJson(new Consumer<String>() {
            @Override
            public void accept(String json) {
                try {
                    String string = getStringValue(json, key);
                    // The node's text is parsed again into the requested type, e.g. a nested
                    // object at the path becomes an instance of the class given by type.
                    consumer.accept(JsonConverter.fromJson(string, type));
                } catch (JSONException e) {
                    e.printStackTrace();
                    consumer.accept(null);
                }
            }
        });
    }

    public void takeValue(final String key, final Consumer<Object> consumer) {
        takeAppConfigJson(new Consumer<String>() {
            @Override
            public void accept(String json) {
                try {
                    // Passes on the node as org.json holds it, such as a JSONObject for a nested
                    // object, with no conversion.
                    Object object = getValue(json, key);
                    consumer.accept(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    consumer.accept(null);
                }
            }
        });
    }
}
