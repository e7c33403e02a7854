/*
 * Preloads what a story chat screen needs before it opens, tracked through flag maps on one shared
 * instance. setTaskInfo resets state, seeds taskMap with six prerequisite keys set to false,
 * starts a session for the work, fires three remote config queries and starts the polling thread
 * in update. Each async callback flips its key to true or raises isError. The session interceptor
 * also collects background images into cacheImage and starts background-music loading through
 * BGMManager. The poller preloads pending images with Glide and reports progress 100 and taskEnd
 * once every task and image is true, or onError when isError is set; onDestroy stops it without
 * reporting.
 */
package com.renberia.app.module.story.load;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dravavio.appconfigapi.AppConfigAPI;
import com.dravavio.chatapi.ChatMessage;
import com.dravavio.chatapi.Dialogue;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.qiwusession.SessionManager;
import com.dravavio.tool.json.JsonConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;
import com.renberia.app.manager.WorkBgmManager;
import com.renberia.app.utils.JsonPathUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadChatManager {
    /**
     * Queued for caching on every load and used as normalBackGround unless the reply supplies
     * another image.
     */
    private static final String DEFAULT_BG = "http://image.storyapp.example/media/mp-asst/dialog_default_background.jpg";

    public Map<String, BookInfoModel> storyMap;
    /**
     * Image URL mapped to false until its Glide preload finishes (success or failure), then to
     * true; cleared on each setTaskInfo.
     */
    public Map<String, Boolean> cacheImage;
    public Map<String, Boolean> cacheBgm;
    /**
     * Keys are seeded as false by setTaskInfo, and loading counts as finished only once every one
     * is true.
     */
    public Map<String, Boolean> taskMap;//封装每一个请求的完成状态

    /**
     * Loop condition of the polling thread; cleared on completion, on error or by onDestroy, and
     * set again by setTaskInfo.
     */
    public boolean isRun = true;

    /**
     * Only the interceptor raises it, by 25; the poller then reports 100 directly.
     */
    private int progressNum = 0;

    public long send_chat_time = 0;//发送消息的时间

    public float chatContentPaddingPercent = 0;//留白比例
    public int feedsAdLayout = 0;//广告模式
    public String chatBackgroundStr = "";//背景图位置配置
    /**
     * Set by any failing query or session callback; the poller checks it after each 100 ms pass.
     */
    public boolean isError = false;

    public Boolean isDestroy = false;

    public boolean isVip = false;

    //重新连接的次数
    public int storyReConnectIndex = 0;

    /**
     * Hashtable rejects null keys and values, so work names and URLs put into these maps must be
     * non-null.
     */
    public LoadChatManager() {
        storyMap = new Hashtable<>();
        cacheImage = new Hashtable<>();
        cacheBgm = new Hashtable<>();
        taskMap = new Hashtable<>();
    }

    private static final LoadChatManager instance = new LoadChatManager();

    public static LoadChatManager getInstance() {
        return instance;
    }

    //预设值
    public String normalBackGround = DEFAULT_BG;

    /**
     * Runs on a new thread that polls every 100 ms until loading finishes, fails or is destroyed.
     * It starts one Glide preload per pending image URL.
     */
    private void update(LoadTaskListener listener) {
        new Thread(new Runnable() {//循环检查
            @Override
            public void run() {
                List<String> loadTask = new ArrayList<>();
                while (isRun) {
                    if (cacheImage.size() > 0) {
                        // Iterates over a copy of the keys so that entries the interceptor adds
                        // during the loop do not break the iteration.
                        for (String url : new ArrayList<>(cacheImage.keySet())) {
                            if (Boolean.FALSE.equals(cacheImage.get(url))) {
                                // loadTask holds URLs whose preload is still in flight, so a URL
                                // is not requested again on the next 100 ms pass.
                                if (!loadTask.contains(url)) {
                                    loadTask.add(url);
                                    // Uses the top activity as the Glide context. override(2048)
                                    // fixes the request size and RESOURCE stores the transformed
                                    // result on disk, so a later load of the same URL with the
                                    // same size options can be served from cache.
                                    Glide.with(ActivityUtils.getTopActivity())
                                            .load(url)
                                            .override(2048)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .addListener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    LogUtils.d("加载失败", url);
                                                    loadTask.remove(url);
                                                    // A failed image is also marked true, so one broken
                                                    // URL cannot keep the load from finishing.
                                                    cacheImage.put(url, true);

                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                   LogUtils.d("加载成功", url);
                                                    loadTask.remove(url);
                                                    cacheImage.put(url, true);

                                                    return false;
                                                }
                                            })
                                            .preload();
                                }
                            }
                        }
                    }
                    LogUtils.d("加载成功",JsonConverter.toJson(taskMap));
                    //延时100ms
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Both checks return false on an empty map. So the loop keeps waiting until
                    // the interceptor has queued at least DEFAULT_BG and every seeded task key is
                    // true.
                    if (isPredecessorTask() && isMapValue(cacheImage)) {
                        //说明前置任务已经处理完毕，并且图片都加载完毕了。
                        LogUtils.d("全部加载完成");
                        isRun = false;
                    }
                    // Checked after the completion test, so an error wins even in a pass where
                    // everything else has finished.
                    if (isError) {
                        listener.onError();
                        isRun = false;
                        return;
                    }

                }

                // Reached when the loop ends by completion or through onDestroy; isDestroy keeps a
                // destroyed load from reporting taskEnd.
                if (!isError && !isDestroy) {
                    listener.progress(100);
                    listener.taskEnd();
                }

                LogUtils.d("图片加载完成");
            }
        }).start();
    }

    /**
     * Returns null for a work that setTaskInfo has not registered; a null name throws because
     * storyMap is a Hashtable.
     */
    public BookInfoModel getBookInfo(String workName) {
        if (storyMap.containsKey(workName)) {
            return storyMap.get(workName);
        } else {
            return null;
        }
    }

    /**
     * 类型是boolean的map 判断map对应的value 是否全是true
     */
    public Boolean isMapValue(Map<String, Boolean> map) {
        Boolean isTrue = false;
        for (Boolean value : map.values()) {
            if (value) {
                isTrue = true;
            } else {
                return false;
            }
        }
        return isTrue;
    }

    /**
     * 判断基础的前置任务是否已经完成。
     */
    public Boolean isPredecessorTask() {
        Boolean isTrue = false;
        for (Boolean value : taskMap.values()) {
            if (value) {
                isTrue = true;
            } else {
                return false;
            }
        }
        return isTrue;
    }

    /**
     * The poller exits after its current sleep and skips the progress and taskEnd calls. Callbacks
     * already in flight can still write to the maps.
     */
    public void onDestroy() {
        isRun = false;
        isDestroy = true;
    }

    /**
     * 获取背景图位置配置
     */
    public void queryChatBackgroundPos(LoadTaskListener listener) {
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class).takeStringValue("chatBackgroundPos",
                new Consumer<String>() {
                    @Override
                    public void accept(String str) {
                        LogUtils.d("加载获得的字符",str);
                        // An empty value raises isError instead of marking the key done, so the
                        // poller ends with onError.
                        if (!TextUtils.isEmpty(str)) {
                            chatBackgroundStr = str;
                            taskMap.put("chatBackgroundPos", true);
                        } else {
                            isError = true;
                        }
                    }
                });
    }

    public void queryConversationDisplayLimit(LoadTaskListener listener) {
        //获取留白程度
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class)
                .takeStringValue("onStart/conversationDisplaySetting/conversationDisplayLimit", new Consumer<String>() {
                    @Override
                    public void accept(String conversationDisplayLimit) {
                        if (!TextUtils.isEmpty(conversationDisplayLimit)) {
                            // The text is parsed as a float, for example "0.15" becomes 0.15f.
                            chatContentPaddingPercent = Float.parseFloat(conversationDisplayLimit);
                            taskMap.put("conversationDisplayLimit", true);
                        } else {
                            isError = true;
                        }
                    }
                });
    }

    public void queryFeedsAdLayout(LoadTaskListener listener) {
        //广告
        QiWuService.getInstance().getRequestAPI(AppConfigAPI.class)
                .takeIntValue("ADSetting/feedsAdLayout", new Consumer<Integer>() {
                    @Override
                    public void accept(Integer status) {
                        // A null value marks the key done but also raises isError, so the load
                        // still ends with onError.
                        if (status == null) {
                            taskMap.put("feedsAdLayout", true);
                            isError = true;
                            return;
                        }
                        feedsAdLayout = status;
                        taskMap.put("feedsAdLayout", true);
                    }
                });
    }

    public void queryVipStatus() {
        // No request is made; the key is marked done at once so it never blocks completion.
        taskMap.put("queryVipState", true);
    }

    /**
     * Order matters: state is reset before taskStart, the session and queries are started next,
     * and the poller comes last so it sees freshly seeded keys.
     */
    public void setTaskInfo(String workName, LoadTaskListener listener) {
        // Cleared first so that keys from an earlier load cannot count toward this one.
        taskMap.clear();
        isDestroy = false;
        isRun = true;
        normalBackGround = DEFAULT_BG;
        isError = false;
        taskMap.put("chat", false);
        taskMap.put("chatBackgroundPos", false);
        taskMap.put("conversationDisplayLimit", false);
        taskMap.put("feedsAdLayout", false);
        taskMap.put("preLoadBgm", false);
        taskMap.put("queryVipState", false);
        listener.taskStart();

        //错误数清零
        storyReConnectIndex = 0;

        progressNum = 0;
        // Images from an earlier work are dropped so they do not count toward this load.
        cacheImage.clear();
        storyMap.put(workName, new BookInfoModel(workName));

        // Opens a session with a query built from workName; sessionListener only turns an
        // understanding error into isError.
        SessionManager.getInstance().beginSessionWithNLU("打开" + workName, sessionListener, new SessionManager.OnInterceptListener() {
            @Override
            public SessionManager.InterceptReturn onIntercept(SessionManager.STEP step, SessionManager.ACCESS access, Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map) {
                // Acts only when the NLU step exits, where the map holds the reply as a
                // ChatMessage.
                if (step == SessionManager.STEP.NLU && access == SessionManager.ACCESS.EXIT) {
                    //存储发送消息的时间
                    send_chat_time = System.currentTimeMillis();

                    //开始进度
                    listener.progress(progressNum += 25);

                    ChatMessage message = (ChatMessage) map.get(step).get(access);

                    //获取背景图id对应的url
                    Map<String, String> mediaMap = new Hashtable<>();
                    String plotImgUrl = "";
                    // The plot image is read from data/plotImgUrl only when the intent data has no
                    // background-image marker; a JSON failure leaves it "".
                    if (!message.getIntentData().contains("☛背景图：")) {
                        try {
                            plotImgUrl = JsonPathUtils.getStringValue(message.getIntentData(), "data/plotImgUrl");
                            LogUtils.d("plotImgUrl", plotImgUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    LogUtils.d(message.getIntentData());
                    // Builds a media id to URL map from data/mediaList; a JSON error stops parsing
                    // but keeps the entries already added.
                    if (message.getIntentData().contains("mediaList")) {
                        LogUtils.d("包含 mediaList");
                        try {
                            JSONArray jsonArray1 = new JSONArray(JsonPathUtils.getStringValue(message.getIntentData(), "data/mediaList"));
                            for (int i = 0, j = jsonArray1.length(); i < j; i++) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                mediaMap.put(jsonObject.getString("id"), jsonObject.getString("url"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtils.d("plotImgUrl",plotImgUrl);

                    //先缓存默认背景图
                    cacheImage.put(DEFAULT_BG, false);

                    // A plot image takes precedence and becomes the background.
                    if (!TextUtils.isEmpty(plotImgUrl)) {
                        cacheImage.put(plotImgUrl, false);
                        normalBackGround = plotImgUrl;
                    }

                    WorkBackGroundAudioDaoEntity workBgm = null;
                    // Used only when there is no plot image, and only OTHER dialogues count. The
                    // markers are stripped to get a media id: a text that becomes "m1" with
                    // mediaMap {m1: x.jpg} queues x.jpg and makes it the background. The loop
                    // stops at the first match, and ".mp3" URLs are skipped.
                    for (Dialogue d : message.getMessages()) {
                        if (Dialogue.OTHER.equals(d.getType())) {
                            if (d.getText().contains("☛背景图：")) {
                                if (TextUtils.isEmpty(plotImgUrl)) {
                                    //找到背景图了
                                    String url = d.getText().replaceAll("☛背景图：", "").replaceAll("☚", "");
                                    LogUtils.d("背景图",url);
                                    if (mediaMap.containsKey(url)) {
                                        if (!TextUtils.isEmpty(mediaMap.get(url))) {
                                            if (!mediaMap.get(url).contains(".mp3")) {
                                                cacheImage.put(mediaMap.get(url), false);
                                                normalBackGround = mediaMap.get(url);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Dialogues of any type are scanned here, and the first ".mp3" media is saved
                    // as the work's bgm; the entity returned by updateWorkBgm is the one loaded.
                    for (Dialogue d : message.getMessages()) {
                        if (d.getText().contains("☛背景图：")) {
                            //找到背景图了
                            String url = d.getText().replaceAll("☛背景图：", "").replaceAll("☚", "");
                            if (mediaMap.containsKey(url)) {
                                if (!TextUtils.isEmpty(mediaMap.get(url))) {
                                    if (mediaMap.get(url).contains(".mp3")) {
                                        LogUtils.d("获取bgm信息", mediaMap.get(url));
                                        cacheBgm.put(mediaMap.get(url), false);
                                        workBgm = WorkBgmManager.getInstance().updateWorkBgm(workName, url, mediaMap.get(url));
                                        break;
                                    }
                                }
                            }

                        }
                    }
                    // Without bgm in this reply, the record stored for the work by an earlier load
                    // is used; with none stored, the key is marked done at once.
                    if (workBgm == null) {
                        //说明本次回复没有带bgm
                        //判断本地是否有以前的记录
                        //加载bgm信息
                        workBgm = WorkBgmManager.getInstance().queryWorkBgm(workName);
                        if (workBgm == null) {
                            //说明没有声音
                            taskMap.put("preLoadBgm", true);
                        } else {
                            //异步加载bgm
                            BGMManager.getInstance().preLoad(workBgm, false, new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    taskMap.put("preLoadBgm", true);
                                }
                            });

                        }
                    } else {
                        //异步加载bgm
                        BGMManager.getInstance().preLoad(workBgm, false, new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                taskMap.put("preLoadBgm", true);
                            }
                        });
                    }

                    LogUtils.d("需要缓存背景图个数", cacheImage.size(), JsonConverter.toJson(cacheImage));
                    // Marked done only after bgm loading has started and images are queued, then
                    // the reply is stored in the model created above.
                    taskMap.put("chat", true);
                    storyMap.get(workName).setChatMessage(message);
                    return new SessionManager.InterceptReturn(true);
                }
                return new SessionManager.InterceptReturn(false);
            }
        });
        // Each query writes its own taskMap key, or isError, when its answer arrives.
        queryConversationDisplayLimit(listener);
        queryChatBackgroundPos(listener);
        queryFeedsAdLayout(listener);
        queryVipStatus();
        update(listener);
    }

    private SessionManager.OnSessionListener sessionListener = new SessionManager.OnSessionListener() {
        @Override
        public void onUnderstandError(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map, ErrorInfo errorInfo) {
            // Turns an understanding failure into isError; the poller then calls onError. The
            // other callbacks do nothing.
            isError = true;
        }

        @Override
        public void onRecognizeBegin(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map) {

        }

        @Override
        public void onRecognizePartial(String s) {

        }

        @Override
        public void onRecognizeResult(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map, String s) {

        }

        @Override
        public void onRecognizeIntercept(SessionManager.ACCESS access, Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map) {

        }

        @Override
        public void onRecognizeError(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map, ErrorInfo errorInfo) {

        }

        @Override
        public void onUnderstandBegin(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map) {

        }

        @Override
        public void onUnderstandResult(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map, ChatMessage chatMessage) {

        }

        @Override
        public void onUnderstandIntercept(SessionManager.ACCESS access, Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map) {

        }

        @Override
        public void onIndexDialoguePlayBegin(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map, List<Dialogue> list, int i) {

        }

        @Override
        public void onQueueDialoguePlayBegin(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map, List<Dialogue> list) {

        }

        @Override
        public void onQueueDialoguePlayIncomplete(int i) {

        }

        @Override
        public void onQueueDialoguePlayIntercept(SessionManager.ACCESS access, Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map) {

        }

        @Override
        public void onQueueDialoguePlayComplete(Map<SessionManager.STEP, Map<SessionManager.ACCESS, Object>> map, List<Dialogue> list) {

        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onSpeechBegin() {

        }

        @Override
        public void onSpeechEnd() {

        }
    };


    /**
     * taskStart is called synchronously from setTaskInfo and progress(25) from the interceptor.
     * progress(100), taskEnd and onError are called on the polling thread.
     */
    public interface LoadTaskListener {
        void progress(int progressNum);

        void onError();

        void taskEnd();

        void taskStart();

    }
}
