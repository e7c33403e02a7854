/*
 * Reads one JSON reply from the dialogue service and turns it into calls on whichever listeners
 * the caller passes, returning the set of listener interfaces that were actually called. Nothing
 * happens unless the reply has a "data" object; inside it an "asr" key and pageStatus 3 or 4 are
 * checked first, then at most one further branch is chosen by responseType or, for other codes, by
 * a marked instruction string found anywhere in data. Listeners are matched by instanceof, so one
 * object implementing several interfaces can get several events, and callers test the returned set
 * with containAtOnce or containAll.
 */
package com.renberia.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentResolver {

    /**
     * Receives the settings built by getAsrConfig whenever data has an "asr" key, whatever else
     * the reply holds.
     */
    public interface OnSwitchASRListener extends EventListener {
        void onSwitchASR(AsrConfig config);
    }

    public interface OnInStoryListener extends EventListener {
        void onInStory(String showedWorkName);
    }

    /**
     * intent receives the top-level "ask" value, or "" when the reply has none.
     */
    public interface OnSwitchStoryListener extends EventListener {
        void onSwitchStory(String showedWorkName, String intent);
    }

    /**
     * Receives the ids parsed by getBotIdList from the instruction text.
     */
    public interface OnRecommendStoryListener extends EventListener {
        void onRecommendStory(List<String> IdList);
    }

    /**
     * data is the skillPayData string from the object nested under data.data for responseType
     * 100091.
     */
    public interface OnSkillPayListener extends EventListener {
        void onSkillPay(String data);
    }

    /**
     * skillPayData here is the controlNodePay string from data.data for responseType 10009.
     */
    public interface OnChatPayListener extends EventListener {
        void onChatPay(String skillPayData);
    }

    /**
     * isFavorite is true for responseType 10006 and false for 10012.
     */
    public interface OnStoryFavouriteChangedListener extends EventListener {
        void onStoryFavouriteChanged(String showedWorkName, boolean isFavorite);
    }

    /**
     * 开始看排行榜
     */
    public interface OnStartRankListener extends EventListener {
        void onStartRank();
    }

    /**
     * 开始看收藏
     */
    public interface OnStartFavouriteListener extends EventListener {
        void onStartFavourite();
    }

    /**
     * 开始看存档
     */
    public interface OnStartHistoryListener extends EventListener {
        void onStartHistory();
    }

    /**
     * 分享视频
     */
    public interface OnShareStoryListener extends EventListener {
        /**
         * url is the second piece when the OpenSharePanel instruction is split on full-width
         * colons.
         */
        void onShareStory(String url);
    }

    /**
     * 分享app
     */
    public interface OnShareAppListener extends EventListener {
        void onShareApp();
    }

    /**
     * 获取所有的事件
     *
     * @param json         后台传来的数据
     * @param eventClasses 监听器
     * @return 事件id的集合
     */
    public static Set<Class<? extends EventListener>> resolveIntentJSON(String json, EventListener... eventClasses) {
        // Holds listener interfaces, not listener objects; an interface is added only when a
        // passed listener implements it, so the set is empty when nothing matched or the JSON
        // failed to parse.
        Set<Class<? extends EventListener>> intentId = new HashSet<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The top-level object is kept because "ask" is read from it rather than from data.
            JSONObject rootObject = jsonObject;
            if (jsonObject.optJSONObject("data") != null) {
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject.has("asr")) {
                    AsrConfig asrConfig = getAsrConfig(jsonObject);
                    for (EventListener eventListener : eventClasses) {
                        if (eventListener instanceof OnSwitchASRListener) {
                            intentId.add(OnSwitchASRListener.class);
                            ((OnSwitchASRListener) eventListener).onSwitchASR(asrConfig);
                        }
                    }
                }
                // optInt yields 0 when responseType is absent, which matches none of the codes
                // below and leads to the instruction scan.
                int responseType = jsonObject.optInt("responseType");
                String showedWorkName = jsonObject.optString("showedWorkName");
                //pageStatus为3或4时，响应“进入对应内容”的相关事件
                if (jsonObject.has("pageStatus") && (jsonObject.optInt("pageStatus") == 3 || jsonObject.optInt("pageStatus") == 4)) {
                    for (EventListener eventListener : eventClasses) {
                        if (eventListener instanceof OnInStoryListener) {
                            intentId.add(OnInStoryListener.class);
                            ((OnInStoryListener) eventListener).onInStory(showedWorkName);
                        }
                    }
                    //botStatus为switch的话，就认为是进入新的剧本
                    if (jsonObject.optString("botStatus").equals("switch")) {
                        // The switch event is nested under the page check, so botStatus "switch"
                        // with any other pageStatus fires nothing.
                        for (EventListener eventListener : eventClasses) {
                            if (eventListener instanceof OnSwitchStoryListener) {
                                intentId.add(OnSwitchStoryListener.class);
                                String ask = "";
                                if (rootObject.has("ask")) {
                                    ask = rootObject.optString("ask");
                                }
                                ((OnSwitchStoryListener) eventListener).onSwitchStory(showedWorkName, ask);
                            }
                        }
                    }
                }
                // The pay branches read a second "data" object inside data, e.g.
                // {"data":{"responseType":100091,"data":{"skillPayData":"x"}}} passes "x".
                if (responseType == 100091) {
                    //技能订购
                    for (EventListener eventListener : eventClasses) {
                        if (eventListener instanceof OnSkillPayListener) {
                            intentId.add(OnSkillPayListener.class);
                            ((OnSkillPayListener) eventListener).onSkillPay(jsonObject.optJSONObject("data").optString("skillPayData"));
                        }
                    }
                } else if (responseType == 10009) {
                    //聊天话题订购
                    for (EventListener eventListener : eventClasses) {
                        if (eventListener instanceof OnChatPayListener) {
                            intentId.add(OnChatPayListener.class);
                            ((OnChatPayListener) eventListener).onChatPay(jsonObject.optJSONObject("data").optString("controlNodePay"));
                        }
                    }
                } else if (responseType == 10006) {
                    //收藏
                    for (EventListener eventListener : eventClasses) {
                        if (eventListener instanceof OnStoryFavouriteChangedListener) {
                            intentId.add(OnStoryFavouriteChangedListener.class);
                            ((OnStoryFavouriteChangedListener) eventListener).onStoryFavouriteChanged(showedWorkName, true);
                        }
                    }
                } else if (responseType == 10012) {
                    for (EventListener eventListener : eventClasses) {
                        if (eventListener instanceof OnStoryFavouriteChangedListener) {
                            intentId.add(OnStoryFavouriteChangedListener.class);
                            ((OnStoryFavouriteChangedListener) eventListener).onStoryFavouriteChanged(showedWorkName, false);
                        }
                    }
                } else {
                    // The instruction is the first value anywhere in data whose text holds ☛ or ☚,
                    // or null when none does, in which case no event fires.
                    String instruction = getInstruction(jsonObject);
                    if (instruction != null) {
                        // Keywords are tested in this order and the first hit wins, so an
                        // instruction holding both 推荐 and 排行榜 is treated as a recommendation.
                        if (instruction.contains("推荐")) {
                            //推荐
                            for (EventListener eventListener : eventClasses) {
                                if (eventListener instanceof OnRecommendStoryListener) {
                                    intentId.add(OnRecommendStoryListener.class);
                                    ((OnRecommendStoryListener) eventListener).onRecommendStory(getBotIdList(instruction));
                                }
                            }
                        } else if (instruction.contains("排行榜")) {
                            //排行榜
                            for (EventListener eventListener : eventClasses) {
                                if (eventListener instanceof OnStartRankListener) {
                                    intentId.add(OnStartRankListener.class);
                                    ((OnStartRankListener) eventListener).onStartRank();
                                }
                            }
                        } else if (instruction.contains("收藏")) {
                            //收藏
                            for (EventListener eventListener : eventClasses) {
                                if (eventListener instanceof OnStartFavouriteListener) {
                                    intentId.add(OnStartFavouriteListener.class);
                                    ((OnStartFavouriteListener) eventListener).onStartFavourite();
                                }
                            }
                        } else if (instruction.contains("存档")) {
                            //存档
                            for (EventListener eventListener : eventClasses) {
                                if (eventListener instanceof OnStartHistoryListener) {
                                    intentId.add(OnStartHistoryListener.class);
                                    ((OnStartHistoryListener) eventListener).onStartHistory();
                                }
                            }
                        } else if (instruction.contains("adShowInfoStreamConfigId") || instruction.contains("adShowInterstitialConfigId") || instruction.contains("adShowBotTriggerConfigId")) {
                            //展示广告，不做处理
                        } else if (instruction.contains("OpenSharePanel")) {
                            // Split on the full-width colon "："; with at least two pieces the
                            // story share gets split[1], otherwise the app share fires, e.g. an
                            // instruction with no such colon gives one piece.
                            String[] split = instruction.split("：");
                            if (split.length >= 2) {
                                //分享视频
                                for (EventListener eventListener : eventClasses) {
                                    if (eventListener instanceof OnShareStoryListener) {
                                        intentId.add(OnShareStoryListener.class);
                                        ((OnShareStoryListener) eventListener).onShareStory(split[1]);
                                    }
                                }
                            } else {
                                //分享app
                                for (EventListener eventListener : eventClasses) {
                                    if (eventListener instanceof OnShareAppListener) {
                                        intentId.add(OnShareAppListener.class);
                                        ((OnShareAppListener) eventListener).onShareApp();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are printed and whatever was collected so far is returned; listeners
            // already called stay called.
            e.printStackTrace();
        }
        return intentId;
    }

    /**
     * Depth-first search in the order keys() returns: a nested object or array is searched fully
     * before later keys, and the first scalar whose text holds ☛ or ☚ is returned as a string.
     */
    private static String getInstruction(JSONObject jsonObject) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            Object value = jsonObject.opt(keys.next());
            if (value instanceof JSONObject) {
                String instruction = getInstruction((JSONObject) value);
                if (instruction != null) {
                    return instruction;
                }
            } else if (value instanceof JSONArray) {
                String instruction = getInstruction((JSONArray) value);
                if (instruction != null) {
                    return instruction;
                }
            } else if (value != null && (value.toString().contains("☛") || value.toString().contains("☚"))) {
                return value.toString();
            }
        }
        return null;
    }

    /**
     * Same search for arrays, element by element from index 0.
     */
    private static String getInstruction(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.opt(i);
            if (value instanceof JSONObject) {
                String instruction = getInstruction((JSONObject) value);
                if (instruction != null) {
                    return instruction;
                }
            } else if (value instanceof JSONArray) {
                String instruction = getInstruction((JSONArray) value);
                if (instruction != null) {
                    return instruction;
                }
            } else if (value != null && (value.toString().contains("☛") || value.toString().contains("☚"))) {
                return value.toString();
            }
        }
        return null;
    }

    /**
     * Example: "☛推荐12+a,34+b☚" matches 推荐12+a,34+b, which becomes 12+a,34+b and then the ids
     * ["12", "34"].
     */
    public static ArrayList<String> getBotIdList(String string) {
        ArrayList<String> botInfos = new ArrayList<>();
        // The lookbehind leaves out the ☛ and the match runs up to the next ☚ or the end of the
        // string; only the first marked span is used, and with no ☛ the list is empty.
        Pattern pattern = Pattern.compile("(?<=\\☛)[^\\☚]+");
        Matcher matcher = pattern.matcher(string);
        if (matcher.find()) {
            String group = matcher.group();
            String[] split = group.replace("推荐", "").split(",");
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    String botInfo = split[i];
                    // Only the part before the first "+" of each comma-separated entry is kept as
                    // the id.
                    String[] split1 = botInfo.split("\\+");
                    String botId = split1[0];
                    botInfos.add(botId);
                }
            }
        }
        return botInfos;
    }


    /**
     * ASR切换配置
     */
    public static class AsrConfig implements Serializable {
        /**
         * Both classes are Serializable so a whole config and its optional supplier detail
         * serialize together; supplierDetail stays null when the reply had none.
         */
        private String asr;
        private SupplierDetail supplierDetail;

        public String getAsr() {
            return asr;
        }

        public SupplierDetail getSupplierDetail() {
            return supplierDetail;
        }

        public void setAsr(String asr) {
            this.asr = asr;
        }

        public void setSupplierDetail(SupplierDetail supplierDetail) {
            this.supplierDetail = supplierDetail;
        }

        public static class SupplierDetail implements Serializable{
            private String model;
            private String url;
            private int waitTime;

            public String getModel() {
                return model;
            }

            public String getUrl() {
                return url;
            }

            public int getWaitTime() {
                return waitTime;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWaitTime(int waitTime) {
                this.waitTime = waitTime;
            }
        }
    }

    /**
     * Reads "asr" and "supplierDetail" as siblings in the object given, not nested under asr;
     * missing strings become "" and a missing waitTime 0, and the detail is set only when that
     * object exists.
     */
    public static AsrConfig getAsrConfig(JSONObject jsonObject) throws JSONException {
        AsrConfig asrConfig = new AsrConfig();
        asrConfig.setAsr(jsonObject.optString("asr"));
        JSONObject supplierDetail = jsonObject.optJSONObject("supplierDetail");
        if (supplierDetail != null) {
            AsrConfig.SupplierDetail asrSupplierDetail = new AsrConfig.SupplierDetail();
            asrSupplierDetail.setUrl(supplierDetail.optString("url"));
            asrSupplierDetail.setModel(supplierDetail.optString("model"));
            asrSupplierDetail.setWaitTime(supplierDetail.optInt("waitTime"));
            asrConfig.setSupplierDetail(asrSupplierDetail);
        }
        return asrConfig;
    }

    /**
     * True as soon as any given class is in the collection, and false when no classes are given;
     * e.g. result {OnInStoryListener} with ids OnInStoryListener and OnSkillPayListener gives
     * true.
     */
    public static boolean containAtOnce(Collection<Class<? extends EventListener>> idCollection, Class<? extends EventListener>... ids) {
        for (Class<? extends EventListener> integer : ids) {
            if (idCollection.contains(integer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every given class is in the collection, and true when no classes are given;
     * the same example gives false because OnSkillPayListener is absent.
     */
    public static boolean containAll(Collection<Class<? extends EventListener>> idCollection, Class<? extends EventListener>... ids) {
        for (Class<? extends EventListener> integer : ids) {
            if (!idCollection.contains(integer)) {
                return false;
            }
        }
        return true;
    }
}
