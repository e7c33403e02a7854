/*
 * Builds one chat request from the message text and a fixed set of allowed extras, sends it as a
 * JSON POST through the inherited request method, and turns the raw reply into a ChatMessage. The
 * static USE_INTERNATIONAL flag is read on each call and picks both the endpoint path and the
 * negated flag passed to request. The caller's callback is wrapped, so the reply string is parsed
 * before the caller sees it. Transport errors pass through unchanged, and parse failures become an
 * ErrorInfo. The return value is whatever request returns.
 */
package com.dravavio.chatapi;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.BaseAPI;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.tool.json.JsonConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAPI extends BaseAPI {
    /**
     * This is mutable, static and shared by every ChatAPI instance, so changing it affects the
     * very next chat call anywhere.
     */
    public static boolean USE_INTERNATIONAL = false;

    /**
     * Each key is looked up in the caller's extras and copied into the body under the same name.
     */
    public static final String EXTRAS_NEW_SESSION = "new_session";
    public static final String EXTRAS_LON = "geo[lng]";
    public static final String EXTRAS_LAT = "geo[lat]";
    public static final String EXTRAS_EXTRA_INFO = "extra_info";
    public static final String EXTRAS_FROM_LANG = "from_lang";
    public static final String EXTRAS_TO_LANG = "to_lang";


    public ChatAPI(QiWuService qiWuService) {
        super(qiWuService);
    }


    /**
     * 发送聊天请求
     *
     * @param text 消息
     * @param extras 其他信息Map
     * <li>{@link #EXTRAS_LON} 经度
     * <li>{@link #EXTRAS_LAT} 纬度
     * <li>{@link #EXTRAS_EXTRA_INFO} 其他杂项json数据
     * <li>{@link #EXTRAS_NEW_SESSION} 是否新会话
     * <li>{@link #EXTRAS_FROM_LANG} 源语言
     * <li>{@link #EXTRAS_TO_LANG} 目标语言
     * @param callback 请求回调
     */

    public String chat(String text, Map<String, ?> extras, final APICallback<ChatMessage> callback) {
        String url;
        // The body holds "msg" plus only the six EXTRAS_* keys; any other extras entry is dropped.
        // Because containsKey is used, a key mapped to null is still copied, and a null extras map
        // throws NullPointerException here.
        Map<String, Object> value = new HashMap<>();
        {
            value.put("msg", text);

            if (extras.containsKey(EXTRAS_NEW_SESSION))
                value.put(EXTRAS_NEW_SESSION, extras.get(EXTRAS_NEW_SESSION));
            if (extras.containsKey(EXTRAS_LON))
                value.put(EXTRAS_LON, extras.get(EXTRAS_LON));
            if (extras.containsKey(EXTRAS_LAT))
                value.put(EXTRAS_LAT, extras.get(EXTRAS_LAT));
            if (extras.containsKey(EXTRAS_EXTRA_INFO))
                value.put(EXTRAS_EXTRA_INFO, extras.get(EXTRAS_EXTRA_INFO));
            if (extras.containsKey(EXTRAS_FROM_LANG))
                value.put(EXTRAS_FROM_LANG, extras.get(EXTRAS_FROM_LANG));
            if (extras.containsKey(EXTRAS_TO_LANG))
                value.put(EXTRAS_TO_LANG, extras.get(EXTRAS_TO_LANG));


            // The serialized map is the whole request body, so adding a field means adding another
            // containsKey check above.
            String body = JsonConverter.toJson(value);

            if (USE_INTERNATIONAL) {
                url = concatRequestURL("/api/intl/chat/multi/sdk");
            } else {
                url = concatRequestURL("/api/v3/sdk/chat");
            }

            // The seventh argument is the inverse of the flag, so it is true on the default
            // endpoint and false on the international one.
            return request("POST", url, true, null, null, body, !USE_INTERNATIONAL, String.class, new APICallback<String>() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    callback.onError(errorInfo);
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        ChatMessage chatMessage = new ChatMessage();
                        // The list is set before parsing, so the caller always gets a non-null
                        // list even if no dialogue is added.
                        chatMessage.setMessages(new ArrayList<Dialogue>());
                        JSONObject wrapper = new JSONObject(s);
                        // The full reply, re-serialized, is kept as intentData in both branches
                        // below.
                        chatMessage.setIntentData(wrapper.toString());
                        JSONObject data = wrapper.optJSONObject("data");
                        // isNull is true for a missing key as well as a JSON null, so either case
                        // falls back to the single system message.
                        if (data != null && !data.isNull("dialogList")) {
                            JSONArray dialogList = data.optJSONArray("dialogList");
                            for (int i = 0; i < dialogList.length(); i++) {
                                JSONObject dialog = dialogList.optJSONObject(i);
                                // "<br>" has no regex metacharacters, so "hi<br>there" becomes
                                // "hi\nthere".
                                String text = dialog.optString("text").replaceAll("<br>", "\n");
                                // The type is OTHER when the text contains either escaped marker
                                // character, otherwise TEXT. The audio fields become null rather
                                // than optString's empty string when they are absent or null.
                                Dialogue dialogue = new Dialogue(text.contains("\u261B") || text.contains("\u261A") ? Dialogue.OTHER : Dialogue.TEXT,
                                        text,
                                        dialog.isNull("audio") ? null : dialog.optString("audio"),
                                        dialog.isNull("audioUrl") ? null : dialog.optString("audioUrl"),
                                        Dialogue.SPEAKER_TYPE_NPC,
                                        dialog.optString("npcName"),
                                        dialog.toString());

                                chatMessage.getMessages().add(dialogue);
                            }
                        } else {
                            // In the fallback, the top-level "msg" text ("" if absent) becomes one
                            // SYSTEM dialogue with a fixed speaker name and "{}" as its source
                            // data.
                            chatMessage.getMessages().add( new Dialogue(Dialogue.TEXT, wrapper.optString("msg").replaceAll("<br>", "\n"), null, null, Dialogue.SPEAKER_TYPE_SYSTEM, "晓悟", "{}"));
                        }
                        callback.onSuccess(chatMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(new ErrorInfo("后台数据异常", null, "QiWuServiceLocal", e.getMessage()));
                    }
                }
            });
        }
    }

}
