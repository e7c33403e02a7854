/*
 * Wraps the backend calls made through BaseAPI.request: login, VIP purchase and status, user
 * portrait and tracking updates, tutorial completion, and several configuration lookups. Most
 * lookups post an envelope with path, method and params to one dispatch endpoint and let request
 * parse the reply into a bean class. Methods that need custom parsing request a String and wrap
 * the caller's callback, converting the JSON themselves and routing parse failures to onError. The
 * three-argument autoLogin stores the new user id on QiWuService, and later calls read it back
 * through getCurrentUserId.
 */
package com.renberia.app.api;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.CommonResponse;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.api.model.StoryBannerBean;
import com.renberia.app.module.pay.SkillPayData;
import com.renberia.app.utils.JsonPathUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 接口类
 */
public class MobileAPI extends BaseAPI {

    private final static String TAG = "MobileAPI";

    public MobileAPI(QiWuService qiWuService) {
        super(qiWuService);
    }

    /**
     * 一键登录（App本身的一键登录，OpenId的登录），为null的参数不传.
     *
     * @param oldToken 上一次的Token
     * @param apiCallback
     */
    public String autoLogin(String uid, String oldToken, String openIdType, String openId, APICallback<String> apiCallback) {
        // Only non-null arguments become query parameters; for example, oldToken "abc" with both
        // open-id arguments null yields the single entry oldToken = "Bearer abc".
        Map<String, Object> params = new HashMap<>();
        if (oldToken != null) {
            params.put("oldToken", "Bearer " + oldToken);
        }

        if (openIdType != null) {
            params.put("openIdType", openIdType);
        }
        if (openId != null) {
            params.put("openId", openId);
        }

        // Logs only the parameter names, not their values, so the token text stays out of the log.
        LogUtils.i(TAG, JsonConverter.toJson(params.keySet()));
        // An empty parameter map is replaced by null instead of being sent empty.
        return request("GET", concatRequestURL("/api/sdk/token/aliyun"), false,
                null, ((params.size() == 0) ? null : params), null,
                false, String.class, apiCallback);

    }

    /**
     * 开通技能VIP 接口
     *
     * @param apiCallback
     */
    public void buyVip(APICallback<SkillPayData> apiCallback) {
        // Fetches the raw String through buyVipWork, reads the string at data/data/skillPayData
        // with JsonPathUtils and converts it to SkillPayData. Any exception, including one thrown
        // by the caller's own onSuccess, lands in the catch and is reported to onError with the
        // raw response text.
        buyVipWork(new APICallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("json = " + result);
                try {
                    SkillPayData skillPayData = JsonConverter.fromJson(JsonPathUtils.getStringValue(result, "data/data/skillPayData"), SkillPayData.class);
                    apiCallback.onSuccess(skillPayData);
                    LogUtils.d();
                } catch (Exception e) {
                    apiCallback.onError(new ErrorInfo("json转换出错：" + result, null, null, null));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                apiCallback.onError(error);
            }
        });

    }

    /**
     * 开通技能VIP 接口
     *
     * @param apiCallback
     */
    public String buyVipWork(APICallback<String> apiCallback) {

        final Map<String, String> params = new HashMap<>();

        // GET with an empty, never-filled parameter map.
        return request("GET", concatRequestURL("/api/v2/sdk/skill-pack/pay/chat"), true,
                null, params, null,
                true, String.class, apiCallback);

    }


    public String queryBanner(APICallback<StoryBannerBean> apiCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("path", "/api/app/hint");
        params.put("method", "GET");
        params.put("params", "{\"field\":\"banner\"}");

        // The dispatch envelope names the target path, the HTTP method and a params JSON string
        // selecting the field, here banner. The reply is parsed straight into StoryBannerBean. The
        // next three queries reuse this envelope with a different field.
        return request("POST", concatRequestURL("/api/jiaoyou/v1/dispatch"), true,
                null, null, JsonConverter.toJson(params),
                true, StoryBannerBean.class, apiCallback);

    }

    public String queryTutorialGuide(APICallback<TutorialSettingConfig> apiCallback) {
        Map<String, String> rawData = new HashMap<>();
        rawData.put("path", "/api/app/hint");
        rawData.put("method", "GET");
        rawData.put("params", "{\"field\":\"tutorialSetting\"}");
        return request("POST", concatRequestURL("/api/jiaoyou/v1/dispatch"), true,
                null, null, JsonConverter.toJson(rawData),
                true, TutorialSettingConfig.class, apiCallback);

    }

    public String queryShareAPP(APICallback<AppShareConfig> apiCallback) {
        Map<String, String> rawData = new HashMap<>();
        rawData.put("path", "/api/app/hint");
        rawData.put("method", "GET");
        rawData.put("params", "{\"field\":\"shareAppCard\"}");
        // Serialises the same kind of envelope through mapToJsonString rather than
        // JsonConverter.toJson.
        return request("POST", concatRequestURL("/api/jiaoyou/v1/dispatch"), true,
                null, null, mapToJsonString(rawData),
                true, AppShareConfig.class, apiCallback);

    }

    public String queryAccountCancelConfig(APICallback<AccountCancelConfig> apiCallback) {
        Map<String, String> rawData = new HashMap<>();
        rawData.put("path", "/api/app/hint");
        rawData.put("method", "GET");
        rawData.put("params", "{\"field\":\"accountCancel\"}");

        // Same envelope with field accountCancel, parsed into AccountCancelConfig.
        return request("POST", concatRequestURL("/api/jiaoyou/v1/dispatch"), true,
                null, null, JsonConverter.toJson(rawData),
                true, AccountCancelConfig.class, apiCallback);

    }


    public String queryPayDescription(String workName, APICallback<PayPageSettingEntity> apiCallback) {
        Map<String, String> rawData = new HashMap<>();

        rawData.put("path", "/api/app/bot/hint");
        rawData.put("method", "GET");
        // JSONObject.quote escapes workName into a JSON string literal, so a"b becomes "a\"b".
        // String.valueOf turns a null workName into the text null, which is then sent as the
        // quoted string "null".
        rawData.put("params", "{\"field\":\"payPageSetting\",\"workName\":" + JSONObject.quote(String.valueOf(workName)) + "}");

        return request("POST", concatRequestURL("/api/jiaoyou/v1/dispatch"), true,
                null, null, JsonConverter.toJson(rawData),
                true, PayPageSettingEntity.class, apiCallback);


    }

    public String queryRewardConfig(APICallback<AdRewardConfigBean> apiCallback) {
        Map<String, String> raw = new HashMap<>();
        raw.put("path", "/api/ad/v2/interactnovel/config/encourage");
        raw.put("method", "GET");
        // String.format puts the current user id between quotes as it stands; a null id gives
        // {"uid":"null"}.
        raw.put("params", String.format("{\"uid\":\"%s\"}", getQiWuService().getCurrentUserId()));

        return request("POST", concatRequestURL("/api/jiaoyou/v1/dispatch"), true,
                null, null, JsonConverter.toJson(raw),
                true,
                AdRewardConfigBean.class, apiCallback);

    }


    public String queryUserPortrait(APICallback<UserPortrait> apiCallback) {
        // GET with no parameters or body; the reply is parsed directly into UserPortrait.
        return request("GET", concatRequestURL("/api/v2/sdk/jiaoyou/portrait/user"), true,
                null, null, null,
                true, UserPortrait.class, apiCallback);
    }

    /**
     * Only non-null arguments go into the body, each as its enum constant's name(); passing three
     * nulls posts an empty JSON object.
     */
    public String updateUserPortrait(InputMode inputMode, Sex sex, BuriedPointData buriedPointData, APICallback<Void> apiCallback) {
        Map<String, String> body = new HashMap<>();
        if (inputMode != null) {
            body.put("inputMode", inputMode.name());
        }
        if (sex != null) {
            body.put("sex", sex.name());
        }
        if (buriedPointData != null) {
            body.put("buriedPointData", buriedPointData.name());
        }

        return request("POST", concatRequestURL("/api/v2/sdk/jiaoyou/portrait/user"), true,
                null, null, mapToJsonString(body),
                true, Void.class, apiCallback);
    }

    /**
     * Sends only the tracking event and discards both success and error.
     */
    public String updateBuriedPointData(BuriedPointData buriedPointData) {
        return updateUserPortrait(null, null, buriedPointData, new APICallback<Void>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onError(ErrorInfo error) {

            }
        });
    }

    /**
     * Like the one-argument form, but the same request also records the input mode.
     */
    public String updateBuriedPointData(InputMode inputMode, BuriedPointData buriedPointData) {
        return updateUserPortrait(inputMode, null, buriedPointData, new APICallback<Void>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onError(ErrorInfo error) {

            }
        });
    }

    /**
     * Requests a String and reads the integer field vip. A missing or non-numeric vip raises
     * JSONException, which is reported as a parse-failure ErrorInfo; getInt also accepts a numeric
     * string, so "1" gives 1.
     */
    public String queryVipState(APICallback<Integer> apiCallback) {
        return request("GET", concatRequestURL("/api/v2/sdk/jiaoyou/user/status"), true,
                null, null, null,
                true, String.class, new APICallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            apiCallback.onSuccess(jsonObject.getInt("vip"));
                        } catch (JSONException e) {
                            apiCallback.onError(new ErrorInfo("数据解析失败", null, "MobileAPI", ""));
                        }

                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        apiCallback.onError(error);
                    }
                });
    }

    public String queryGuideComplete(APICallback<Boolean> complete) {
        return request("GET", concatRequestURL("/api/v1/user/teach-items/completed"), true,
                null, null, null,
                true, String.class, new APICallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Completion is a substring test on the raw body, so NOVEL_BEGINNER
                        // anywhere in it, in any field, counts as done; a null result would throw
                        // NullPointerException here.
                        if (result.contains("NOVEL_BEGINNER"))
                            complete.onSuccess(true);
                        else
                            complete.onSuccess(false);
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        complete.onError(error);
                    }
                });
    }


    public String completeGuide(APICallback<Void> queryCallback) {
        Map<String, String> parm = new HashMap<>();
        // Marks the same item name that queryGuideComplete searches for.
        parm.put("item", "NOVEL_BEGINNER");

        return request("POST", concatRequestURL("/api/v1/user/teach-items/mark"), true,
                null, null, mapToJsonString(parm),
                true, Void.class, queryCallback);

    }

    /**
     * 一键登录，解析返回的登录信息
     *
     * @param apiCallback
     */
    public void autoLogin(String uid, String oldToken, APICallback<CommonResponse> apiCallback) {
        // Requests a token using only the old token, then builds a CommonResponse by hand from the
        // JSON, starting with timestamp, retcode and message.
        autoLogin(uid, oldToken, null, null, new APICallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("返回登录信息");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final CommonResponse<String> resultInfo = new CommonResponse<String>();
                    resultInfo.setTimestamp(jsonObject.optLong("timestamp"));
                    resultInfo.setRetcode(jsonObject.optInt("retcode"));
                    resultInfo.setMessage(jsonObject.optString("message"));

                    // Retcode 30036 goes to onSuccess, not onError, with only timestamp, retcode
                    // and message set and the current user unchanged, so callers must check
                    // getRetCode.
                    if (resultInfo.getRetCode() == 30036) {
                        apiCallback.onSuccess(resultInfo);
                        LogUtils.d("一键登录出错，直接返回错误信息");
                        return;
                    }
                    resultInfo.setTokenType(jsonObject.optString("tokenType"));
                    resultInfo.setAccessToken(jsonObject.optString("accessToken"));
                    resultInfo.setRefreshToken(jsonObject.optString("refreshToken"));
                    resultInfo.setEncrypt(jsonObject.optInt("encrypt"));
                    // 获取 payload
                    final String payloadStr = jsonObject.optString("payload");
                    // A missing or non-object payload makes this constructor throw, and the catch
                    // turns that into onError.
                    final JSONObject payloadJson = new JSONObject(payloadStr);
                    final String userId = payloadJson.optString("userId");
                    LogUtils.d("用户id", userId);

                    // 设置当前用户ID
                    QiWuService.getInstance().setCurrentUser("User", userId);
                    resultInfo.setPayload(userId);
                    apiCallback.onSuccess(resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    apiCallback.onError(new ErrorInfo(e.getMessage(), null, null, null));
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                apiCallback.onError(error);
                LogUtils.e("autoLogin Fail = $error");
            }
        });

    }

}
