/*
 * Adds stamina calls on top of BaseAPI. concatRequestURL chooses the host from the channel id.
 * Each call builds headers that include the current user id, then delegates to request and returns
 * what request returns. putPhysicalPower posts a JSON body and drops the outcome through empty
 * callbacks. queryPhysicalPower issues a GET and passes the raw String result to the caller's
 * callback.
 */
package com.renberia.app.api;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 自定义接口类
 */
public class JiaoYouAPI extends BaseAPI {

    public JiaoYouAPI(QiWuService qiWuService) {
        super(qiWuService);
    }

    @Override
    public String concatRequestURL(String url) {
        // contains is case-sensitive, so only a channel id holding lowercase "test" selects the
        // staging host; a null channel id would throw NullPointerException here.
        if (QiWuService.getInstance().getChannelId().contains("test"))
            return "https://staging.backend.example" + url;
        else
            return "https://backend.example" + url;
    }


    public String putPhysicalPower(int physicalPower) {
        LogUtils.d("更新体力值");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("AppVersion", "1.1.9");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("userId", QiWuService.getInstance().getCurrentUserId());

        // The user id goes in both the header and the body; for example, physicalPower 5
        // serialises as an object with userId and physicalPower 5.
        Map<String, Object> mapObj = new HashMap<>();
        mapObj.put("userId", QiWuService.getInstance().getCurrentUserId());
        mapObj.put("physicalPower", physicalPower);


        return request("POST", concatRequestURL("/api/portrait/user/stamina"), true,
                headerMap, null, JsonConverter.toJson(mapObj),
                false, String.class, new APICallback<String>() {

                    // Both outcomes are discarded, so the caller gets only the String that request
                    // returns.
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(ErrorInfo error) {

                    }
                });

    }

    public String queryPhysicalPower(APICallback<String> apiCallback) {
        LogUtils.d("查询体力值");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("AppVersion", "1.1.9");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("userId", QiWuService.getInstance().getCurrentUserId());

        return request("GET", concatRequestURL("/api/portrait/user/stamina"), true,
                headerMap, null, null,
                false, String.class, apiCallback);

    }
}
