/*
 * Wraps the feedback endpoints of a remote service as plain method calls. Each method builds a
 * query map or a request body, joins a fixed path onto the service address with concatRequestURL,
 * and passes both to the inherited request method together with the expected result class and the
 * caller's APICallback. Each method returns the String that request returns. Submission serializes
 * its body to JSON first, while image upload hands the map holding File objects to request
 * unconverted.
 */
package com.dravavio.storyapi.feedback;

import android.text.TextUtils;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈接口
 */
public class FeedbackAPI extends BaseAPI {

    public FeedbackAPI(QiWuService qiWu) {
        super(qiWu);
    }

    /**
     * 查询反馈单详情
     *
     * @param id 反馈id
     */
    public String queryFeedbackInfo(String id, APICallback<FeedbackInfo> callback) {

        Map<String, Object> queryParams = new HashMap<>();
        // The id goes out as a query parameter under the key "id", with no check on its content.
        queryParams.put("id", id);

        String url = concatRequestURL("/api/v2/sdk/feedback");
        return request("GET", url, true, null, queryParams, null, true, FeedbackInfo.class, callback);
    }

    /**
     * 查询反馈列表
     *
     * @param pageSize  显示条数
     * @param pageIndex 页码
     */
    public String queryFeedbackList(int pageSize, int pageIndex, APICallback<FeedbackList> callback) {

        Map<String, Object> queryParams = new HashMap<>();
        // Both page values are boxed into the map and sent as given, so a zero or negative page is
        // not rejected here.
        queryParams.put("pageIndex", pageIndex);
        queryParams.put("pageSize", pageSize);

        String url = concatRequestURL("/api/v2/sdk/feedback/list");
        return request("GET", url, true, null, queryParams, null, true, FeedbackList.class, callback);
    }

    /**
     * 获取反馈类型
     */
    public String queryFeedbackType(APICallback<String> callback) {
        String url = concatRequestURL("/api/v2/sdk/feedback/type");
        // Unlike the other GET calls in this class, this one passes no query map, false as the
        // seventh argument and String.class as the result type.
        return request("GET", url, true, null, null, null, false, String.class, callback);
    }

    /**
     * 提交反馈信息
     *
     * @param words            反馈语句
     * @param typeName         反馈类型
     * @param concreteProblems 反馈问题
     * @param email            联系方式邮箱
     * @param wxNumber         联系方式微信
     * @param qq               联系方式QQ
     * @param photo            反馈图片
     */
    public String submitFeedback(String words, String typeName, String concreteProblems, String email, String wxNumber, String qq, List<String> photo, APICallback<Void> callback) {

        Map<String, Object> body = new HashMap<>();
        body.put("words", words);
        body.put("typeName", typeName);
        body.put("concreteProblems", concreteProblems);
        // The three contact fields are added only when non-empty, because TextUtils.isEmpty is
        // true for both null and "". The key is then left out of the JSON entirely instead of
        // being sent blank, whereas words, typeName, concreteProblems and photo are always put,
        // even when null.
        if (!TextUtils.isEmpty(email)) {
            body.put("email", email);
        }
        if (!TextUtils.isEmpty(wxNumber)) {
            body.put("wxNumber", wxNumber);
        }
        if (!TextUtils.isEmpty(qq)) {
            body.put("qq", qq);
        }
        body.put("photo", photo);

        String url = concatRequestURL("/api/v2/sdk/feedback");
        // The body map is turned into a JSON string before it reaches request, in contrast with
        // uploadFeedbackImage below.
        return request("POST", url, true, null, null, JsonConverter.toJson(body), true, Void.class, callback);
    }


    /**
     * 上传反馈图片
     */
    public String uploadFeedbackImage(List<File> file, APICallback<FeedbackImageInfo> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("files", file);

        String url = concatRequestURL("/api/v2/sdk/feedback/upload");
        // The map holding the File list is passed as the body object itself, not as JSON, and the
        // seventh argument is false here.
        return request("POST", url, true, null, null, body, false, FeedbackImageInfo.class, callback);
    }
}
