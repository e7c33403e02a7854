/*
 * Base for API groups: each wraps a shared QiWuService and forwards requests, URL building, map
 * serialization and system or current-user storage to it, adding only a varargs map builder and a
 * List type builder of its own.
 */
package com.dravavio.qiwuservice;

import android.util.Pair;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAPI {

    public static final String REQUEST_METHOD_GET = "GET", REQUEST_METHOD_POST = "POST", REQUEST_METHOD_PUT = "PUT", REQUEST_METHOD_DELETE = "DELETE";

    private QiWuService qiWuService;

    public BaseAPI(QiWuService qiWuService) {
        this.qiWuService = qiWuService;
    }

    /**
     * Prepends the service prefix with no separator, so prefix "/api" and url "/user" give
     * "/api/user", while url "user" would give "/apiuser".
     */
    public String concatRequestURL(String url) {
        return getPrefix() + url;
    }

    /**
     * Puts the pairs into a new HashMap in order; a later pair with the same key replaces an
     * earlier one, and no pairs give an empty map.
     */
    private <K, V> Map<K, V> newHashMap(Pair<K, V>... entries) {
        Map<K, V> map = new HashMap<>();
        for (Pair<K, V> entry : entries) {
            map.put(entry.first, entry.second);
        }
        return map;
    }

    /**
     * Builds a runtime ParameterizedType for List<itemType>, which a class literal cannot express:
     * getListType(UserInfo.class) describes List<UserInfo>. The owner is null because List is a
     * top-level type.
     */
    public Type getListType(Type itemType) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{itemType};
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return List.class;
            }
        };
    }

    public Serializable getOfCurrentUser(String key) {
        return getQiWuService().getOfCurrentUser(key);
    }

    public Serializable getOfSystem(String key) {
        return getQiWuService().getOfSystem(key);
    }

    public String getPrefix() {
        return getQiWuService().getPrefix();
    }

    public QiWuService getQiWuService() {
        return qiWuService;
    }


    public String mapToFromString(Map<?, ?> map) {
        return getQiWuService().mapToFromString(map);
    }

    public String mapToJsonString(Map<?, ?> map) {
        return getQiWuService().mapToJsonString(map);
    }

    public void putOfCurrentUser(String key, Serializable value) {
        getQiWuService().putOfCurrentUser(key, value);
    }

    public void putOfSystem(String key, Serializable value) {
        getQiWuService().putOfSystem(key, value);
    }

    /**
     * Returns whatever String the service's request returns; the callback receives data shaped by
     * responseType, and every argument is passed through unchanged.
     */
    public <T> String request(String api, String method, boolean isAutoLogin, Map<String, ?> header, Map<String, ?> param, Object body, boolean isDoNotUseDefaultUrl
            , Type responseType, APICallback<T> callback) {
        return getQiWuService().request(api, method, isAutoLogin, header, param, body, isDoNotUseDefaultUrl, responseType, callback);
    }

    // 直接匹配通用的数据返回格式
    public <T> String requestForCommonResponse(String api, String method, boolean isAutoLogin, Map<String, ?> header, Map<String, ?> param, Object body, boolean isDoNotUseDefaultUrl
            , Type responseType, APICallback<CommonResponse<T>> callback) {
        return getQiWuService().requestForCommonResponse(api, method, isAutoLogin, header, param, body, isDoNotUseDefaultUrl, responseType, callback);
    }
}
