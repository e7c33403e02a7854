/*
 * Wraps the story endpoints of the service. Each method puts its arguments into a Map and hands it
 * to the inherited request, either in the parameter slot or serialized to JSON as the body. It
 * passes the HTTP method, a URL from concatRequestURL, the expected response type and a callback,
 * and returns whatever request returns. Three methods adapt the response before the caller's
 * callback sees it. The favourite and history queries wrap a plain item list in a StoryList. The
 * NPC query parses a raw string as a JSON object.
 */
package com.dravavio.storyapi;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryAPI extends BaseAPI {

    public StoryAPI(QiWuService service) {
        super(service);
    }

    /**
     * Sends workName in a JSON body to the favourites endpoint with POST; the callback expects no
     * payload (Void).
     */
    public String addFavouriteStory(final String workName, APICallback<Void> callback) {
        Map<String, Object> bodies = new HashMap<>();
        bodies.put("workName", workName);
        return request("POST",
                concatRequestURL("/api/jiaoyou/v1/works/fav"),
                true,
                null,
                null,
                mapToJsonString(bodies),
                true,
                Void.class,
                callback);
    }

    /**
     * Unlike adding, removing a single favourite passes workName in the parameter slot and leaves
     * the body null.
     */
    public String deleteFavouriteStory(String workName, APICallback<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("workName", workName);
        return request("DELETE",
                concatRequestURL("/api/jiaoyou/v1/works/fav"),
                true,
                null,
                params,
                null,
                true,
                Void.class,
                callback);
    }

    /**
     * Removes several favourites at once: the names go under "workNames" in a JSON body of a
     * DELETE to the v2 multi endpoint.
     */
    public String deleteFavouriteStoryList(List<String> works, APICallback<Void> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("workNames", works);
        return request("DELETE",
                concatRequestURL("/api/v2/sdk/jiaoyou/works/multi/fav"),
                true,
                null,
                null,
                JsonConverter.toJson(params),
                true,
                Void.class,
                callback);
    }

    /**
     * Same shape as deleteFavouriteStoryList, but aimed at the stored-works endpoint.
     */
    public String deleteHistoryStoryList(List<String> works,APICallback<Void>callback){
        Map<String,Object> params = new HashMap<>();
        params.put("workNames",works);
        return request("DELETE",
                concatRequestURL("/api/v2/sdk/jiaoyou/works/multi/store"),
                true,
                null,
                null,
                JsonConverter.toJson(params),
                true,
                Void.class,
                callback);


    }

    /**
     * pageSize and page go out as parameters, and the reply is read as a bare list of
     * StoryListItem. The wrapper always reports page 1 and pageCount 1, whatever page was asked
     * for. For example, a call with page 3 gives a StoryList whose getPage() is 1.
     */
    public String queryFavouriteStory(int pageSize, final int page, final APICallback<StoryList> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("page", page);
        return request("GET",
                concatRequestURL("/api/jiaoyou/v1/works/fav"),
                true,
                null,
                params,
                null,
                false,
                getListType(StoryListItem.class),
                new APICallback<List<StoryListItem>>() {
                    // Errors pass straight through to the caller's callback with no wrapping.
                    @Override
                    public void onError(ErrorInfo error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(List<StoryListItem> response) {
                        StoryList list = new StoryList();
                        list.setPage(1);
                        list.setPageCount(1);
                        list.setWorks(response);
                        callback.onSuccess(list);
                    }
                });
    }


    /**
     * Mirrors queryFavouriteStory against the stored-works endpoint, with the same fixed page 1
     * and pageCount 1 in the result.
     */
    public String queryHistoryStory(int pageSize, final int page, final APICallback<StoryList> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("page", page);
        return request("GET",
                concatRequestURL("/api/jiaoyou/v1/works/stored"),
                true,
                null,
                params,
                null,
                false,
                getListType(StoryListItem.class),
                new APICallback<List<StoryListItem>>() {
                    @Override
                    public void onError(ErrorInfo error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(List<StoryListItem> response) {
                        StoryList list = new StoryList();
                        list.setPage(1);
                        list.setPageCount(1);
                        list.setWorks(response);
                        callback.onSuccess(list);
                    }
                });
    }

    /**
     * Fetches all label groups with no parameters or body and delivers them as a List of Label.
     */
    public String queryLabel(APICallback<List<Label>> callback) {
        return request("GET",
                concatRequestURL("/api/jiaoyou/v1/labels"),
                true,
                null,
                null,
                null,
                true,
                getListType(Label.class),
                callback);
    }

    /**
     * Posts to a dispatch endpoint a body naming another path, method and params. The params value
     * is put in as a ready-made JSON string rather than a nested map, so it is serialized as a
     * string.
     */
    public String querySearchTips(APICallback<Tips> callback) {
        Map<String, Object> bodies = new HashMap<>();
        bodies.put("path", "/api/app/hint");
        bodies.put("method", "GET");
        bodies.put("params", "{\"field\":\"apiRecommend\"}");
        return request("POST",
                concatRequestURL("/api/jiaoyou/v1/dispatch"),
                true,
                null,
                null,
                JsonConverter.toJson(bodies),
                true,
                Tips.class,
                callback);
    }

    /**
     * Plain listing is a search with empty searchText, type 1 and an empty label list.
     */
    public String queryStory(int pageSize, int page, APICallback<StoryList> callback) {
        return queryStoryWithLabels(pageSize, page, "", 1, new ArrayList<String>(), callback);
    }

    /**
     * Looks up one work by workName in the parameter slot and maps the reply to StoryInfo.
     */
    public String queryStoryInfo(String workName, APICallback<StoryInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("workName", workName);
        return request("GET",
                concatRequestURL("/api/jiaoyou/v1/work/info"),
                true,
                null,
                params,
                null,
                true,
                StoryInfo.class,
                callback);
    }

    /**
     * 根据 botAccounts 列表查询故事信息
     *
     * @param botAccounts 故事账号列表
     * @param callback    列表回调
     */
    public String queryStoryListById(List<String> botAccounts, APICallback<List<StoryListItem>> callback) {
        // The botAccounts list is sent as a JSON array under "botAccounts" in a POST body; the
        // reply comes back as a list, not a StoryList.
        Map<String, Object> params = new HashMap<>();
        params.put("botAccounts", botAccounts);
        return request("POST",
                concatRequestURL("/api/jiaoyou/v1/works/search_by_id"),
                true,
                null,
                null,
                mapToJsonString(params),
                true,
                getListType(StoryListItem.class),
                callback);
    }

    /**
     * The reply is requested as a raw String because it is a JSON object keyed by NPC name, not a
     * list.
     */
    public String queryStoryNPC(String workName, final APICallback<List<Npc>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("workName", workName);
        return request("GET",
                concatRequestURL("/api/jiaoyou/v1/work/npc-images"),
                true,
                null,
                params,
                null,
                true,
                String.class,
                new APICallback<String>() {
                    @Override
                    public void onError(ErrorInfo error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // 响应为 npc 名称到头像地址的映射
                        try {
                            // Each key becomes an Npc name and its optString value becomes the
                            // header URL; the result list has one entry per key. For example,
                            // {"A":"u1","B":"u2"} gives two Npc objects.
                            List<Npc> data = new LinkedList<>();
                            JSONObject json = new JSONObject(response);
                            Iterator<String> keys = json.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = json.optString(key);
                                data.add(new Npc(key, value));
                            }
                            callback.onSuccess(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(new ErrorInfo("后台数据异常",
                                    null,
                                    "QiWuServiceLocal",
                                    e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Label-only search: fills searchText with an empty string and type with 1, then delegates to
     * the six-argument form.
     */
    public String queryStoryWithLabels(int pageSize,
                                int page,
                                List<String> labels,
                                APICallback<StoryList> callback) {
        return queryStoryWithLabels(pageSize,
                page,
                "",
                1,
                labels,
                callback);
    }

    /**
     * All five search inputs go into one JSON body for POST to the search endpoint, and the reply
     * maps directly to StoryList.
     */
    public String queryStoryWithLabels(int pageSize,
                                int page,
                                String searchText,
                                int type,
                                List<String> labels,
                                APICallback<StoryList> callback) {
        Map<String, Object> bodies = new HashMap<>();
        bodies.put("searchText", searchText);
        bodies.put("type", type);
        bodies.put("labels", labels);
        bodies.put("pageSize", pageSize);
        bodies.put("page", page);
        return request("POST",
                concatRequestURL("/api/jiaoyou/v1/works/search"),
                true,
                null,
                null,
                mapToJsonString(bodies),
                true,
                StoryList.class,
                callback);
    }

}
