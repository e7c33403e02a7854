/*
 * Builds the requests for four ad placement queries, which all go through one dispatch endpoint.
 * Each method fills a map with the target path, the method GET, and a params value that is itself
 * JSON text. It turns the map into JSON with mapToJsonString and POSTs that body to the URL from
 * concatRequestURL. The result class and callback go unchanged to request from BaseAPI, and each
 * method passes back whatever request returns.
 */
package com.dravavio.adapi;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.QiWuService;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告相关接口
 */
public class ADAPI extends BaseAPI {

    public ADAPI(QiWuService qiWuService) {
        super(qiWuService);
    }

    /**
     * 查询广告位置-详情
     * 接口说明	根据adAppId等获取广告信息
     */
    public String queryADDetail(String adPlatFormId, String appId, String appAdId, String materialId, APICallback<QiWuADDetail> apiCallback) {
        Map<String, String> dispatchMap = new HashMap<>();
        dispatchMap.put("path", "/api/ad/v2/interactnovel/config/detail");
        dispatchMap.put("method", "GET");
        // String.format puts the four arguments into the JSON text as they are, each inside
        // quotes, so a null argument appears as the text null. The first key is written
        // adPlatfromId.
        dispatchMap.put("params", String.format("{\"adPlatfromId\":\"%s\",\"appId\":\"%s\"," +
                "\"appAdId\":\"%s\",\"materialId\":\"%s\"}", adPlatFormId, appId, appAdId, materialId));

        // All four queries post to this same dispatch path, and the real path travels inside the
        // body.
        String url = concatRequestURL("/api/jiaoyou/v1/dispatch");
        return request("POST", url, true, null, null,
                mapToJsonString(dispatchMap), true, QiWuADDetail.class, apiCallback);
    }

    /**
     * 查询广告位置-对话
     * 接口说明	根据workName获取对话页广告的相关信息
     */
    public String queryChatAD(String workName, APICallback<ChatAD> apiCallback) {
        Map<String, String> dispatchMap = new HashMap<>();
        dispatchMap.put("path", "/api/ad/v2/interactnovel/config/page/workDia");
        dispatchMap.put("method", "GET");
        // The user id is read from the QiWuService when the call is made, not when the ADAPI is
        // built.
        dispatchMap.put("params", String.format("{\"workName\":\"%s\",\"uid\":\"%s\"}", workName, getQiWuService().getCurrentUserId()));

        String url = concatRequestURL("/api/jiaoyou/v1/dispatch");
        return request("POST", url, true, null, null,
                mapToJsonString(dispatchMap), true, ChatAD.class, apiCallback);
    }

    /**
     * 查询广告位置-启动
     * 接口说明	调用该接口可查询启动页广告数据
     */
    public String querySplashAD(APICallback<SplashAD> apiCallback) {
        Map<String, String> dispatchMap = new HashMap<>();
        dispatchMap.put("path", "/api/ad/v2/interactnovel/config/page/start");
        dispatchMap.put("method", "GET");
        dispatchMap.put("params", String.format("{\"uid\":\"%s\"}", getQiWuService().getCurrentUserId()));

        String url = concatRequestURL("/api/jiaoyou/v1/dispatch");
        return request("POST", url, true, null, null,
                mapToJsonString(dispatchMap), true, SplashAD.class, apiCallback);
    }

    /**
     * 查询广告位置-标签页
     * 接口说明	根据用户id获取标签页广告的相关信息
     */
    public String queryStoryLabelAD(APICallback<StoryLabelAD> apiCallback) {
        Map<String, String> dispatchMap = new HashMap<>();
        dispatchMap.put("path", "/api/ad/v2/interactnovel/config/page/labelType");
        dispatchMap.put("method", "GET");
        dispatchMap.put("params", String.format("{\"uid\":\"%s\"}", getQiWuService().getCurrentUserId()));

        String url = concatRequestURL("/api/jiaoyou/v1/dispatch");
        return request("POST", url, true, null, null,
                mapToJsonString(dispatchMap), true, StoryLabelAD.class, apiCallback);
    }
}
