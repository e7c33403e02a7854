/*
 * Client for the rewards endpoints under /api/v2/sdk/jiaoyou/rewards. Every method builds a URL
 * with concatRequestURL, then hands the HTTP method, URL, an optional JSON body, a response type
 * and the caller's callback to the inherited request, and returns its String result. GET calls
 * send no body, while POST calls mostly build a HashMap and serialize it with
 * JsonConverter.toJson. Endpoints that only acknowledge use Void.class, single objects use a bean
 * class, and lists use getListType. queryUserRewards alone requests the raw String and extracts
 * one integer itself.
 */
package com.dravavio.vitalityapi;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VitalityApi extends BaseAPI {

    private final static String TAG = "VitalityApi";
    public VitalityApi(QiWuService service) {
        super(service);
    }


    public String adoptAllVitality(APICallback<Void> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/receive_all";
        String url = concatRequestURL(path);
        // Every call here passes the same flags; only the HTTP method, body and response type vary
        // between methods.
        return request("GET", url, true, null, null, null, true, Void.class, callback);
    }

    public String adoptVitality(int taskId, APICallback<Void> callback) {
        // taskId is an int, so concatenating it straight into the query string needs no encoding;
        // for example, 7 gives receive_rewards?taskId=7.
        String path = "/api/v2/sdk/jiaoyou/rewards/receive_rewards?taskId=" + taskId;
        String url = concatRequestURL(path);
        return request("GET", url, true, null, null, null, true, Void.class, callback);
    }

    public String consumeReward(int consume, APICallback<Void> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/consume_reward";
        String url = concatRequestURL(path);
        Map<String, Object> map = new HashMap<>();
        // Sent as the JSON body {"consume": n}.
        map.put("consume", consume);
        return request("POST", url, true, null, null, JsonConverter.toJson(map), true, Void.class, callback);
    }

    public String exchangeVip(int days, APICallback<Void> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/exchange_vip";
        String url = concatRequestURL(path);
        Map<String, Object> map = new HashMap<>();
        map.put("days", days);
        return request("POST", url, true, null, null, JsonConverter.toJson(map), true, Void.class, callback);
    }

    public String exchangeWork(String workName, String controlId, APICallback<Void> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/exchange_work";
        String url = concatRequestURL(path);
        Map<String, Object> map = new HashMap<>();
        // Both values go in as given, and the body has the keys workName and controlId.
        map.put("workName", workName);
        map.put("controlId", controlId);
        return request("POST", url, true, null, null, JsonConverter.toJson(map), true, Void.class, callback);
    }

    public String queryCompanyWeChat(APICallback<WeChatCompanyBean> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/get_weixin";
        String url = concatRequestURL(path);
        return request("GET", url, true, null, null, null, true, WeChatCompanyBean.class, callback);
    }

    /**
     * 查询本人参于兑换价格
     */
    public String queryExchangePrice(APICallback<ExchangePriceBean> callback) {
        // This uses the same path as queryVitalityExchange; only the result type differs, here
        // ExchangePriceBean, which also carries a work count and has setters.
        String path = "/api/v2/sdk/jiaoyou/rewards/exchange_price";
        String url = concatRequestURL(path);
        return request("GET", url, true, null, null, null, true, ExchangePriceBean.class, callback);
    }

    public String queryFriendInfo(APICallback<List<FriendBean>> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/invitation_list";
        String url = concatRequestURL(path);
        // getListType supplies a list-of-FriendBean type, so the callback receives a List rather
        // than a single bean.
        return request("GET", url, true, null, null, null, true, getListType(FriendBean.class), callback);
    }

    /**
     * 查询账户积分
     */
    public String queryUserRewards(APICallback<Integer> apiCallback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/user_info";
        String url = concatRequestURL(path);
        // Asks for the raw String and wraps the caller's Integer callback in an adapter that
        // parses it.
        return request("GET", url, true, null, null, null, true, String.class, new APICallback<String>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Errors from request pass to the caller unchanged.
                apiCallback.onError(errorInfo);
            }

            @Override
            public void onSuccess(String response) {
                //json处理
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when score is missing or not numeric, so {"score":35} gives
                    // 35 and {} gives 0 without an error.
                    int score = jsonObject.optInt("score");
                    apiCallback.onSuccess(score);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorInfo info = new ErrorInfo("解析score失败", null, TAG, "");
                    // This calls the adapter's own onError, which forwards to apiCallback, so a
                    // response that is not a JSON object reaches the caller as an ErrorInfo tagged
                    // with TAG.
                    onError(info);
                }
            }
        });
    }

    /**
     * 查询本人参于兑换价格
     */
    public String queryVitalityExchange(APICallback<VitalityExchange> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/exchange_price";
        String url = concatRequestURL(path);
        // The response is mapped to VitalityExchange, which has getters only.
        return request("GET", url, true, null, null, null, true, VitalityExchange.class, callback);
    }

    public String queryVitalityTaskList(APICallback<List<RewardsTaskBean>> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/tasks";
        String url = concatRequestURL(path);
        return request("GET", url, true, null, null, null, true, getListType(RewardsTaskBean.class), callback);
    }

    public String sendFlowerWithVitality(int flower, String workName, APICallback<Void> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/send_flowers";
        String url = concatRequestURL(path);
        Map<String, Object> map = new HashMap<>();
        // The server key is count, even though the parameter is named flower.
        map.put("count", flower);
        map.put("workName", workName);
        return request("POST", url, true, null, null, JsonConverter.toJson(map), true, Void.class, callback);
    }

    public String updateShare(APICallback<Void> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/share_once";
        String url = concatRequestURL(path);
        // Sends a null body, unlike updateWatchAd, which posts an empty JSON object.
        return request("POST", url, true, null, null, null, true, Void.class, callback);
    }

    /**
     * 更新用户时长
     */
    public String updateUseTime(int addSecond, APICallback<Void> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/usetime";
        String url = concatRequestURL(path);
        Map<String, Object> map = new HashMap<>();
        // The body is {"addSecond": n}, and the value is passed as given with no range check.
        map.put("addSecond", addSecond);
        return request("POST", url, true, null, null, JsonConverter.toJson(map), true, Void.class, callback);
    }

    public String updateWatchAd(APICallback<Void> callback) {
        String path = "/api/v2/sdk/jiaoyou/rewards/finish_ad";
        String url = concatRequestURL(path);
        HashMap<String, Object> map = new HashMap<>();
        // The empty map serializes to a body with no fields.
        return request("POST", url, true, null, null, JsonConverter.toJson(map), true, Void.class, callback);
    }
}
