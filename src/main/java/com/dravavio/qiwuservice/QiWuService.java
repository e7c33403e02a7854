/*
 * Runs the app's HTTP calls to the QiWu service on a cached thread pool and posts each result back
 * to the main thread, tracking every request under a random id so that it can be cancelled.
 * Replies in the common envelope are parsed here, and their payload is converted with Gson. Access
 * tokens, the current user and cached user info are kept in QiWuStorage. Requests sent with
 * isAutoLogin attach the stored token, and a 401 on such a request clears the current user and
 * tells the token listeners. The login methods save the returned tokens under the user id, make
 * that user current, then query user info before reporting success.
 */
package com.dravavio.qiwuservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravavio.registry.RegistryManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 服务入口：请求（后台线程执行，回调在主线程）、令牌、当前用户及其存储、账号相关接口。
 * 返回的通用格式为 {retcode,message,timestamp,payload,accessToken,refreshToken,tokenType,encrypt}，
 * retcode为0表示成功，401表示令牌无效。
 */
public class QiWuService {

    /**
     * The current user id and type are kept in system storage; the token and user-info keys below
     * are kept per user, under whichever user id is current.
     */
    private static final String KEY_CURRENT_USER_ID = "CurrentUserId";
    private static final String KEY_CURRENT_USER_TYPE = "CurrentUserType";
    private static final String KEY_ACCESS_TOKEN = "AccessToken";
    private static final String KEY_REFRESH_TOKEN = "RefreshToken";
    private static final String KEY_TOKEN_TYPE = "TokenType";
    private static final String KEY_USER_INFO = "UserInfo";

    /**
     * Compared with the envelope's retcode; 401 is also matched as the string "401" against an
     * ErrorInfo code in errorRunnable.
     */
    private static final int RETCODE_SUCCESS = 0;
    private static final int RETCODE_TOKEN_INVALID = 401;

    /**
     * Source tags on ErrorInfo: server for a non-zero retcode, HTTP for transport failures and
     * error statuses, local for replies that could not be parsed.
     */
    private static final String SOURCE_SERVER = "QiWuServiceServer";
    private static final String SOURCE_HTTP = "QiWuServiceHttp";
    private static final String SOURCE_LOCAL = "QiWuServiceLocal";

    /**
     * 令牌失效回调，在主线程执行
     */
    public interface OnTokenInvalidListener {
        void onTokenInvalid();
    }

    /**
     * 当前用户或其用户信息变化回调，在主线程执行；未登录时userInfo为null
     */
    public interface OnUserInfoChangedListener {
        void onUserInfoChanged(UserInfo userInfo);
    }

    /**
     * 每个请求发出前在请求线程调用，可修改header、query和body
     */
    public interface CustomizeRequestArgument {
        /**
         * The body is passed as an AtomicReference so the hook can replace it outright; query
         * entries the hook sets to null are dropped before sending.
         */
        void onCustomizeRequestArgument(String method, String path, Map<String, Object> header, Map<String, Object> query, AtomicReference<Object> body);
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * makes that single construction thread-safe without locking.
     */
    private static class QiWuServiceHolder {
        private static final QiWuService instance = new QiWuService();
    }

    public static QiWuService getInstance() {
        return QiWuServiceHolder.instance;
    }

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones, so a slow
     * request does not hold back the others.
     */
    private final ExecutorService requestExecutor = Executors.newCachedThreadPool();
    private final Http.Config httpConfig = new Http.Config().setCharset(Charset.forName("UTF-8"));
    private final QiWuStorage storage = new QiWuStorage();
    /**
     * Holds one API object per class, created on first use by getRequestAPI.
     */
    private final Map<Class<?>, Object> requestAPIMap = new ConcurrentHashMap<>();
    /**
     * 未完成的请求；被cancel移除后不再回调
     */
    private final Map<String, Http> runningRequestMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists let a listener register or unregister while the main thread is
     * iterating; unlike the user-info list, adding the same token listener twice keeps both
     * entries.
     */
    private final List<OnTokenInvalidListener> onTokenInvalidListeners = new CopyOnWriteArrayList<>();
    private final List<OnUserInfoChangedListener> onUserInfoChangedListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so request threads see the latest hook; each request reads it once into a local.
     */
    private volatile CustomizeRequestArgument customizeRequestArgument;

    private QiWuService() {
    }

    /**
     * 请求线程得到的结果，返回要在主线程执行的回调
     */
    private interface ResponseHandler {
        /**
         * The returned Runnable is what gets posted to the main thread; onResponse may return
         * onError's Runnable when the reply turns out to be a failure.
         */
        Runnable onResponse(String response);

        Runnable onError(ErrorInfo errorInfo);
    }

    // ------------------------------------------------------------------ 请求

    @SuppressWarnings("unchecked")
    public <T> T getRequestAPI(Class<T> apiClass) {
        // The API class needs a public constructor taking QiWuService. Two threads may both build
        // one, but putIfAbsent makes every caller end up with the instance stored first.
        Object api = requestAPIMap.get(apiClass);
        if (api == null) {
            try {
                api = apiClass.getConstructor(QiWuService.class).newInstance(this);
            } catch (Exception e) {
                throw new RuntimeException("Can't create " + apiClass.getName(), e);
            }
            // The cast holds because the field is always created as a ConcurrentHashMap.
            Object old = ((ConcurrentHashMap<Class<?>, Object>) requestAPIMap).putIfAbsent(apiClass, api);
            if (old != null) {
                api = old;
            }
        }
        return (T) api;
    }

    public String getPrefix() {
        RegistryManager registry = RegistryManager.getInstance();
        String port = registry.get("/QiWu/Service/Port");
        return registry.get("/QiWu/Service/Schema") + registry.get("/QiWu/Service/Host")
                + (TextUtils.isEmpty(port) ? "" : ":" + port);
    }

    public String getChannelId() {
        return RegistryManager.getInstance().get("/QiWu/Service/ChannelId");
    }

    public void setCustomizeRequestArgument(CustomizeRequestArgument customizeRequestArgument) {
        this.customizeRequestArgument = customizeRequestArgument;
    }

    /**
     * key=value&key=value，value经过url编码
     */
    public String mapToFromString(Map<?, ?> map) {
        // Keys are written as they are and only values are encoded; a null value becomes the text
        // "null". For example {a=1, b="x y"} gives "a=1&b=x%20y", in the map's iteration order.
        StringBuilder result = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(entry.getKey()).append("=").append(encode(String.valueOf(entry.getValue())));
        }
        return result.toString();
    }

    public String mapToJsonString(Map<?, ?> map) {
        return gson.toJson(map);
    }

    /**
     * 取消请求，之后该请求不再回调
     */
    public void cancel(String requestId) {
        if (requestId == null) {
            return;
        }
        // Removing the entry is what blocks the callback: even a result already posted to the main
        // thread is dropped once its id is gone.
        Http http = runningRequestMap.remove(requestId);
        if (http != null) {
            http.cancel();
        }
    }

    /**
     * url为完整地址（调用方已拼好前缀）。
     * isDoNotUseDefaultUrl为true时返回按通用格式处理：retcode非0走onError，payload转换为responseType；
     * 为false时返回的不是通用格式，整个返回内容转换为responseType，不检查retcode。
     * isAutoLogin为true时带上当前令牌（Authorization: Bearer），返回401时触发令牌失效。
     */
    public <T> String request(String method, String url, final boolean isAutoLogin, Map<String, ?> header, Map<String, ?> param, Object body, final boolean isDoNotUseDefaultUrl
            , final Type responseType, final APICallback<T> callback) {
        return execute(method, url, isAutoLogin, header, param, body, new ResponseHandler() {
            @Override
            public Runnable onResponse(String response) {
                final T data;
                try {
                    // In the envelope case, a body that is not an object with a retcode throws
                    // here and is turned into a local data error by the catch below.
                    if (isDoNotUseDefaultUrl) {
                        JsonObject envelope = gson.fromJson(response, JsonObject.class);
                        int retcode = envelope.get("retcode").getAsInt();
                        if (retcode != RETCODE_SUCCESS) {
                            // Routed through onError so a retcode of 401 also counts as token
                            // invalid.
                            return onError(newServerErrorInfo(retcode, envelope));
                        }
                        data = convert(envelope.get("payload"), responseType);
                    } else if (responseType == String.class) {
                        data = (T) response;
                    } else {
                        data = convert(gson.fromJson(response, JsonElement.class), responseType);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return onError(new ErrorInfo("后台数据异常", null, SOURCE_LOCAL, e.getMessage()));
                }
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                };
            }

            @Override
            public Runnable onError(final ErrorInfo errorInfo) {
                return errorRunnable(isAutoLogin, errorInfo, callback);
            }
        });
    }

    /**
     * 错误回调；自动登录的请求返回token失效时先通知OnTokenInvalidListener
     */
    private Runnable errorRunnable(boolean isAutoLogin, final ErrorInfo errorInfo, final APICallback<?> callback) {
        // Server errors and plain HTTP status errors both carry their code as a string in
        // ErrorInfo, so either a 401 retcode or a bare 401 status matches; only auto-login
        // requests count.
        final boolean isTokenInvalid = isAutoLogin && String.valueOf(RETCODE_TOKEN_INVALID).equals(errorInfo.getSourceCode());
        return new Runnable() {
            @Override
            public void run() {
                // The token listeners run and the current user is cleared before the caller's
                // onError, so the caller already sees no current user.
                if (isTokenInvalid) {
                    onTokenInvalid();
                }
                callback.onError(errorInfo);
            }
        };
    }

    /**
     * 按通用格式解析，整个CommonResponse交给回调（retcode由调用方查看），payload转换为responseType
     */
    public <T> String requestForCommonResponse(String method, String url, final boolean isAutoLogin, Map<String, ?> header, Map<String, ?> param, Object body, boolean isDoNotUseDefaultUrl
            , final Type responseType, final APICallback<CommonResponse<T>> callback) {
        // The envelope is always parsed here, and a non-zero retcode is still delivered to
        // onSuccess; the caller has to check it.
        return execute(method, url, isAutoLogin, header, param, body, new ResponseHandler() {
            @Override
            public Runnable onResponse(String response) {
                final CommonResponse<T> commonResponse = new CommonResponse<>();
                try {
                    JsonObject envelope = gson.fromJson(response, JsonObject.class);
                    commonResponse.setRetcode(envelope.get("retcode").getAsInt());
                    commonResponse.setMessage(getString(envelope, "message"));
                    // A missing or null timestamp or encrypt field becomes 0 instead of failing.
                    commonResponse.setTimestamp(envelope.has("timestamp") && !envelope.get("timestamp").isJsonNull() ? envelope.get("timestamp").getAsLong() : 0);
                    commonResponse.setAccessToken(getString(envelope, "accessToken"));
                    commonResponse.setRefreshToken(getString(envelope, "refreshToken"));
                    commonResponse.setTokenType(getString(envelope, "tokenType"));
                    commonResponse.setEncrypt(envelope.has("encrypt") && !envelope.get("encrypt").isJsonNull() ? envelope.get("encrypt").getAsInt() : 0);
                    // The payload is converted only on success; on failure it keeps its default.
                    if (commonResponse.getRetCode() == RETCODE_SUCCESS) {
                        commonResponse.setPayload((T) convert(envelope.get("payload"), responseType));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return onError(new ErrorInfo("后台数据异常", null, SOURCE_LOCAL, e.getMessage()));
                }
                // A 401 envelope still reaches onSuccess, but the token-invalid handling runs
                // first on the main thread.
                final boolean isTokenInvalid = isAutoLogin && commonResponse.getRetCode() == RETCODE_TOKEN_INVALID;
                return new Runnable() {
                    @Override
                    public void run() {
                        if (isTokenInvalid) {
                            onTokenInvalid();
                        }
                        callback.onSuccess(commonResponse);
                    }
                };
            }

            @Override
            public Runnable onError(final ErrorInfo errorInfo) {
                return errorRunnable(isAutoLogin, errorInfo, callback);
            }
        });
    }

    /**
     * 在后台线程发出请求，结果回调投递到主线程
     */
    private String execute(final String method, final String url, final boolean isAutoLogin, final Map<String, ?> header,
                           final Map<String, ?> param, final Object body, final ResponseHandler handler) {
        // The id is registered before the task is queued, so cancel works on it as soon as it is
        // returned.
        final String requestId = UUID.randomUUID().toString();
        final Http http = new Http();
        runningRequestMap.put(requestId, http);
        requestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    // The caller's header is copied, so neither the hook nor the Authorization
                    // header changes the caller's map; Authorization is added after the copy and
                    // replaces any header of the same name.
                    Map<String, Object> headerMap = new HashMap<>();
                    if (header != null) {
                        headerMap.putAll(header);
                    }
                    // The token is read when the request is sent, from whichever user is current
                    // at that moment.
                    String accessToken = getAccessToken();
                    if (isAutoLogin && accessToken != null) {
                        headerMap.put("Authorization", "Bearer " + accessToken);
                    }
                    // LinkedHashMap keeps the caller's parameter order in the query string.
                    Map<String, Object> queryMap = new LinkedHashMap<>();
                    if (param != null) {
                        queryMap.putAll(param);
                    }
                    AtomicReference<Object> bodyReference = new AtomicReference<>(body);
                    CustomizeRequestArgument customize = customizeRequestArgument;
                    if (customize != null) {
                        customize.onCustomizeRequestArgument(method, url, headerMap, queryMap, bodyReference);
                    }
                    // 值为null的参数不发送，url编码由Http进行
                    Map<String, Object> sentQueryMap = new LinkedHashMap<>();
                    for (Map.Entry<String, Object> entry : queryMap.entrySet()) {
                        if (entry.getValue() != null) {
                            sentQueryMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Http.Request request = new Http.Request(method, url)
                            .setHeader(headerMap)
                            .setUrlParam(sentQueryMap)
                            .setBody(bodyReference.get());
                    // The body is checked after the hook, so a hook that swaps in a Map switches
                    // the request to multipart.
                    if (bodyReference.get() instanceof Map) {
                        // map类型的body只用于上传文件
                        request.setContentTypeWrapper(new Http.CompoundContentType(Http.DealType.MultipartForm, Http.CONTENT_TYPE_MULTIPART_FORM_DATA));
                    }
                    // Http.getString blocks this pool thread until the reply arrives or the
                    // request fails.
                    result = handler.onResponse(http.getString(request, httpConfig));
                } catch (Http.CancelException e) {
                    // A cancelled request posts nothing; the map entry is removed in case cancel
                    // was not what removed it.
                    runningRequestMap.remove(requestId);
                    return;
                } catch (Http.HttpException e) {
                    ErrorInfo errorInfo = null;
                    try {
                        // 错误状态码时若返回的是通用格式，按其retcode处理
                        JsonObject envelope = gson.fromJson(e.getMessage(), JsonObject.class);
                        if (envelope != null && envelope.has("retcode")) {
                            errorInfo = newServerErrorInfo(envelope.get("retcode").getAsInt(), envelope);
                        }
                    } catch (RuntimeException ignored) {
                    }
                    if (errorInfo == null) {
                        errorInfo = new ErrorInfo("网络请求失败(" + e.getResponseCode() + ")", String.valueOf(e.getResponseCode()), SOURCE_HTTP, String.valueOf(e.getResponseCode()));
                    }
                    result = handler.onError(errorInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure, such as an I/O error, becomes a generic network error
                    // that records the exception class and message.
                    result = handler.onError(new ErrorInfo("网络请求失败，请检查网络", null, SOURCE_HTTP, e.getClass().getSimpleName() + ":" + e.getMessage()));
                }
                final Runnable callbackRunnable = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the id here also clears the finished entry; if cancel removed
                        // it first, the callback is skipped.
                        if (runningRequestMap.remove(requestId) != null) {
                            callbackRunnable.run();
                        }
                    }
                });
            }
        });
        return requestId;
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(JsonElement element, Type type) {
        // A void type, a missing payload or a JSON null all give null.
        if (type == Void.class || type == void.class || element == null || element.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            // For String, a primitive gives its text and an object or array gives its JSON text: a
            // payload of 5 becomes "5", and {"a":1} becomes "{\"a\":1}".
            return (T) (element.isJsonPrimitive() ? element.getAsString() : element.toString());
        }
        // A string payload holding JSON is parsed again, so "{\"id\":1}" sent as a string still
        // converts to the target object.
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            // payload也可能是JSON字符串
            return gson.fromJson(element.getAsString(), type);
        }
        return gson.fromJson(element, type);
    }

    private ErrorInfo newServerErrorInfo(int retcode, JsonObject envelope) {
        // The message may be null when the envelope has none.
        return new ErrorInfo(getString(envelope, "message"), String.valueOf(retcode), SOURCE_SERVER, String.valueOf(retcode));
    }

    private String getString(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        // An object or array value makes getAsString throw, and the callers' RuntimeException
        // handlers turn that into a local error.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private String encode(String value) {
        try {
            // URLEncoder encodes a literal plus as %2B and a space as "+", so the replace only
            // turns spaces into %20: "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this wrapping is not expected to be reached.
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ 存储

    public Serializable getOfCurrentUser(String key) {
        // The user id is looked up on every call, so reads and writes follow whichever user is
        // current at that moment.
        return storage.getOfUser(getCurrentUserId(), key);
    }

    public void putOfCurrentUser(String key, Serializable value) {
        storage.putOfUser(getCurrentUserId(), key, value);
    }

    public Serializable getOfSystem(String key) {
        return storage.getOfSystem(key);
    }

    public void putOfSystem(String key, Serializable value) {
        storage.putOfSystem(key, value);
    }

    // ------------------------------------------------------------------ 当前用户与令牌

    public String getCurrentUserId() {
        return (String) storage.getOfSystem(KEY_CURRENT_USER_ID);
    }

    /**
     * @param userType 用户类型，如 Guest、Cruise、User
     */
    public void setCurrentUser(String userType, String userId) {
        // The user is registered before becoming current; the notification then carries that
        // user's cached info.
        storage.addUser(userId);
        storage.putOfSystem(KEY_CURRENT_USER_ID, userId);
        storage.putOfSystem(KEY_CURRENT_USER_TYPE, userType);
        notifyUserInfoChanged();
    }

    /**
     * @return 当前用户的accessToken（不含Bearer前缀），未登录时为null
     */
    public String getAccessToken() {
        // The "Bearer " prefix is added in execute.
        return (String) getOfCurrentUser(KEY_ACCESS_TOKEN);
    }

    /**
     * @return 当前用户缓存的用户信息，未查询过时为null
     */
    public UserInfo getUserInfo() {
        return (UserInfo) getOfCurrentUser(KEY_USER_INFO);
    }

    public void registerOnTokenInvalid(OnTokenInvalidListener listener) {
        onTokenInvalidListeners.add(listener);
    }

    public void registerOnUserInfoChangedListener(OnUserInfoChangedListener listener) {
        // Registering the same listener again is ignored, so it is called only once per change.
        if (!onUserInfoChangedListeners.contains(listener)) {
            onUserInfoChangedListeners.add(listener);
        }
    }

    public void unregisterOnUserInfoChangedListener(OnUserInfoChangedListener listener) {
        onUserInfoChangedListeners.remove(listener);
    }

    /**
     * 主线程：令牌失效时退出当前用户并通知；没有当前用户时不通知
     */
    private void onTokenInvalid() {
        // Main-thread callbacks run one at a time, so when several requests fail with 401 only the
        // first clears the user and notifies; the rest find no current user and return.
        if (getCurrentUserId() == null) {
            return;
        }
        // Listeners run after the user is cleared, so they already see no current user.
        clearCurrentUser();
        for (OnTokenInvalidListener listener : onTokenInvalidListeners) {
            listener.onTokenInvalid();
        }
    }

    private void clearCurrentUser() {
        // Only the system entries are removed; the user's tokens and cached info stay in per-user
        // storage.
        storage.removeOfSystem(KEY_CURRENT_USER_ID);
        storage.removeOfSystem(KEY_CURRENT_USER_TYPE);
        notifyUserInfoChanged();
    }

    private void notifyUserInfoChanged() {
        // The info is read before posting, so listeners get the value at the time of the change
        // even if another change follows.
        final UserInfo userInfo = getUserInfo();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnUserInfoChangedListener listener : onUserInfoChangedListeners) {
                    listener.onUserInfoChanged(userInfo);
                }
            }
        });
    }

    // ------------------------------------------------------------------ 账号

    /**
     * 游客登录；请求体的hardware由App的CustomizeRequestArgument加入
     */
    public String guestLogin(APICallback<Void> callback) {
        return tokenLogin("/api/v2/guest/token", "{}", "Guest", callback);
    }

    /**
     * 浏览模式的游客登录
     */
    public String CruiseGuestLogin(APICallback<Void> callback) {
        return tokenLogin("/api/v2/guest/cruise/token", "{}", "Cruise", callback);
    }

    public String sendSmsCaptcha(String phone, String type, APICallback<Void> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("type", type);
        // Sent without a token; the envelope's payload is ignored and only success or failure is
        // reported.
        return request(BaseAPI.REQUEST_METHOD_POST, getPrefix() + "/api/v2/sms/captcha", false, null, null, body.toString(), true, Void.class, callback);
    }

    public String loginByPhone(String phone, String code, APICallback<Void> callback) {
        return tokenLogin("/api/v2/phone/token", phoneAndCode(phone, code), "User", callback);
    }

    private static String phoneAndCode(String phone, String code) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("code", code);
        return body.toString();
    }

    /**
     * 当前用户绑定手机号，成功后刷新用户信息
     */
    public String bindPhone(String phone, String code, final APICallback<Void> callback) {
        // Success is reported only after the user-info query that follows it has finished.
        return request(BaseAPI.REQUEST_METHOD_POST, getPrefix() + "/api/v2/user/phone", true, null, null, phoneAndCode(phone, code), true, Void.class, new APICallback<Void>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(Void data) {
                refreshUserInfoThen(callback);
            }
        });
    }

    /**
     * 查询并缓存当前用户的用户信息
     */
    public String queryUserInfo(final APICallback<UserInfo> callback) {
        return request(BaseAPI.REQUEST_METHOD_GET, getPrefix() + "/api/v2/user/info", true, null, null, null, true, UserInfo.class, new APICallback<UserInfo>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // The info is cached and listeners notified before the caller's callback runs.
                saveUserInfo(userInfo);
                callback.onSuccess(userInfo);
            }
        });
    }

    public String modifyUserNickname(String nickName, final APICallback<Void> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("nickName", nickName);
        // The reply's payload is parsed as UserInfo and cached, but the caller receives null.
        return request(BaseAPI.REQUEST_METHOD_PUT, getPrefix() + "/api/v2/user/nickname", true, null, null, body.toString(), true, UserInfo.class, new APICallback<UserInfo>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                saveUserInfo(userInfo);
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 登出，成功后不再有当前用户
     */
    public String logout(final APICallback<Void> callback) {
        return request(BaseAPI.REQUEST_METHOD_POST, getPrefix() + "/api/v2/logout", true, null, null, "{}", true, Void.class, new APICallback<Void>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(Void data) {
                // The current user is cleared only on success; after a failure the user stays
                // logged in.
                clearCurrentUser();
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 注销前的检查
     */
    public String queryDeactivate(APICallback<Void> callback) {
        return request(BaseAPI.REQUEST_METHOD_GET, getPrefix() + "/api/v2/user/deactivate", true, null, null, null, true, Void.class, callback);
    }

    /**
     * 注销账号，成功后清除该用户的本地数据
     */
    public String deactivate(String phone, String code, final APICallback<Void> callback) {
        return request(BaseAPI.REQUEST_METHOD_POST, getPrefix() + "/api/v2/user/deactivate", true, null, null, phoneAndCode(phone, code), true, Void.class, new APICallback<Void>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(Void data) {
                // The id has to be read before clearCurrentUser, which removes it from system
                // storage.
                String userId = getCurrentUserId();
                clearCurrentUser();
                if (userId != null) {
                    storage.clearUser(userId);
                }
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 取得令牌的登录：保存令牌，设为当前用户，再刷新用户信息后回调成功
     */
    private String tokenLogin(String path, String body, final String userType, final APICallback<Void> callback) {
        // Sent without a token, so a 401 here never triggers token-invalid.
        // requestForCommonResponse is used because the tokens arrive in the envelope rather than
        // in the payload.
        return requestForCommonResponse(BaseAPI.REQUEST_METHOD_POST, getPrefix() + path, false, null, null, body, true, JsonObject.class, new APICallback<CommonResponse<JsonObject>>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(CommonResponse<JsonObject> response) {
                // requestForCommonResponse delivers a non-zero retcode as success, so it is turned
                // into a server error here.
                if (response.getRetCode() != RETCODE_SUCCESS) {
                    callback.onError(new ErrorInfo(response.getMessage(), String.valueOf(response.getRetCode()), SOURCE_SERVER, String.valueOf(response.getRetCode())));
                    return;
                }
                JsonObject payload = response.getPayload();
                String userId = payload == null ? null : getString(payload, "userId");
                // Both the userId and the access token are required; the refresh token and token
                // type are stored as given, even if null.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(response.getAccessToken())) {
                    callback.onError(new ErrorInfo("后台数据异常", null, SOURCE_LOCAL, "no userId or accessToken"));
                    return;
                }
                // Tokens are saved under the new id before it becomes current, so the user-info
                // query that follows sends the new token.
                storage.addUser(userId);
                storage.putOfUser(userId, KEY_ACCESS_TOKEN, response.getAccessToken());
                storage.putOfUser(userId, KEY_REFRESH_TOKEN, response.getRefreshToken());
                storage.putOfUser(userId, KEY_TOKEN_TYPE, response.getTokenType());
                setCurrentUser(userType, userId);
                refreshUserInfoThen(callback);
            }
        });
    }

    /**
     * 刷新用户信息后回调成功；刷新失败不影响结果
     */
    private void refreshUserInfoThen(final APICallback<Void> callback) {
        // Both outcomes report success, so a failed user-info query never fails a login, bind or
        // other action that already succeeded.
        queryUserInfo(new APICallback<UserInfo>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                callback.onSuccess(null);
            }

            @Override
            public void onSuccess(UserInfo data) {
                callback.onSuccess(null);
            }
        });
    }

    private void saveUserInfo(UserInfo userInfo) {
        // The info is cached under the current user and then listeners are notified.
        putOfCurrentUser(KEY_USER_INFO, userInfo);
        notifyUserInfoChanged();
    }
}
