// Stand-in for the app's backend server: stories (labels, search, info, favourites, saves), the dispatch path
// (app configuration, ad configuration) and the scripted chat of /api/v3/sdk/chat.
package stubserver;

import static stubserver.Store.json;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Stories {

    private Stories() {
    }

    static void register(StubServer s) {
        final Store st = s.store;

        s.route("GET", "/api/jiaoyou/v1/labels", false, r -> st.data.get("labels"));
        s.route("POST", "/api/jiaoyou/v1/works/search", false, r -> {
            String text = r.s("searchText") == null ? "" : r.s("searchText").trim();
            List<String> labels = Store.strings(r.body.get("labels"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject story : byHot(st)) {
                List<String> own = Store.strings(story.get("labels"));
                boolean textOk = text.isEmpty() || str(story, "workName").contains(text)
                        || str(story, "intro").contains(text) || str(story, "authorName").contains(text) || own.contains(text);
                if (textOk && own.containsAll(labels)) {
                    hits.add(story);
                }
            }
            int size = Math.max(1, Store.num(r.body, "pageSize", 10));
            int page = Math.max(1, Store.num(r.body, "page", 1));
            JsonArray works = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
                works.add(st.listItem(hits.get(i)));
            }
            return json("page", page, "pageCount", (hits.size() + size - 1) / size, "works", works);
        });
        s.route("POST", "/api/jiaoyou/v1/works/search_by_id", false, r -> {
            JsonArray a = new JsonArray();
            for (String id : Store.strings(r.body.get("botAccounts"))) {
                st.stories.stream().filter(x -> id.equals(str(x, "botAccount"))).forEach(x -> a.add(st.listItem(x)));
            }
            return a;
        });
        s.route("GET", "/api/jiaoyou/v1/work/info", false, r -> {
            JsonObject story = story(st, r.q("workName"));
            String name = str(story, "workName");
            return json("favorite", r.user != null && r.user.favourites.contains(name),
                    "favoriteNum", Store.num(story, "favoriteNum", 0) + st.favouriteCount(name),
                    "flowerNum", Store.num(story, "flowerNum", 0) + st.flowers.getOrDefault(name, 0),
                    "hotNum", Store.num(story, "hot", 0) + st.opens.getOrDefault(name, 0), "labels", story.get("labels"),
                    "aipioneerUsername", str(story, "botAccount"), "applyTime", str(story, "applyTime"), "authorName", str(story, "authorName"),
                    "image", str(story, "image"), "intro", str(story, "intro"), "preface", str(story, "preface"),
                    "totalComment", str(story, "totalComment"), "workName", name);
        });
        s.route("GET", "/api/jiaoyou/v1/work/npc-images", false, r -> story(st, r.q("workName")).get("npcs"));
        s.route("POST", "/api/jiaoyou/v1/works/fav", true, r -> {
            String name = str(story(st, r.s("workName")), "workName");
            r.user.favourites.remove(name);
            r.user.favourites.addFirst(name);
            return null;
        });
        s.route("DELETE", "/api/jiaoyou/v1/works/fav", true, r -> {
            if (!r.user.favourites.remove(r.q("workName"))) {
                throw new StubServer.ApiError(30404, "作品不在收藏中");
            }
            return null;
        });

        // The app wraps these two bare lists as page 1 of 1, so they always hold the whole list.
        s.routeRaw("GET", "/api/jiaoyou/v1/works/fav", true, r -> st.listItems(r.user.favourites));
        s.routeRaw("GET", "/api/jiaoyou/v1/works/stored", true, r -> {
            List<String> names = new ArrayList<>(r.user.stored.keySet());
            Collections.reverse(names);
            return st.listItems(names);
        });
        s.route("DELETE", "/api/v2/sdk/jiaoyou/works/multi/fav", true, r -> {
            r.user.favourites.removeAll(Store.strings(r.body.get("workNames")));
            return null;
        });
        s.route("DELETE", "/api/v2/sdk/jiaoyou/works/multi/store", true, r -> {
            for (String name : Store.strings(r.body.get("workNames"))) {
                r.user.stored.remove(name);
                r.user.progress.remove(name);
                if (name.equals(r.user.openWork)) {
                    r.user.openWork = null;
                    r.user.pendingStep = null;
                }
            }
            return null;
        });
        s.route("POST", "/api/jiaoyou/v1/dispatch", false, r -> dispatch(st, r));
        s.route("POST", "/api/v3/sdk/chat", true, r -> chat(st, r));
        s.routeRaw("POST", "/api/intl/chat/multi/sdk", true, r -> chat(st, r));
        s.routeRaw("GET", "/api/intl/game/info", false,
                r -> json("retcode", 0, "message", "ok", "data", json("trans_dict_url", "/static/dict/trans.csv")));
    }

    private static List<JsonObject> byHot(Store st) {
        List<JsonObject> list = new ArrayList<>(st.stories);
        list.sort((a, b) -> Integer.compare(st.listItem(b).get("hot").getAsInt(), st.listItem(a).get("hot").getAsInt()));
        return list;
    }

    static JsonObject story(Store st, String workName) throws StubServer.ApiError {
        JsonObject story = workName == null ? null : st.story(workName);
        if (story == null) {
            throw new StubServer.ApiError(30404, "作品不存在：" + workName);
        }
        return story;
    }

    // ---------------------------------------------------------------- dispatch

    private static Object dispatch(Store st, StubServer.Req r) throws StubServer.ApiError {
        String path = String.valueOf(r.s("path"));
        JsonElement p = r.body.get("params");
        JsonObject params = new JsonObject();
        if (p != null && p.isJsonObject()) {
            params = p.getAsJsonObject();
        } else if (p != null && p.isJsonPrimitive()) {
            try {
                params = JsonParser.parseString(p.getAsString()).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new StubServer.ApiError(400, "params must be a JSON object text");
            }
        }
        String field = str(params, "field");
        JsonObject config = st.config();
        switch (path) {
            case "/api/app/hint": {
                if (field == null) {
                    return config;
                }
                JsonObject o = new JsonObject();
                o.add(field, config.get(field));
                return o;
            }
            case "/api/app/bot/hint": {
                JsonObject story = story(st, str(params, "workName"));
                JsonObject setting = config.getAsJsonObject("payPageSetting");
                return json("payPageSetting", json("type", setting.get("type"), "work", json("urlImage", str(story, "image"),
                        "title", str(story, "workName"), "des", str(story, "intro"), "workname", str(story, "workName"),
                        "button", str(setting, "button"))));
            }
            case "/api/ad/v2/interactnovel/config/page/start":
            case "/api/ad/v2/interactnovel/config/page/labelType":
                return json("configs", adConfigs(st, path));
            case "/api/ad/v2/interactnovel/config/page/workDia":
                return json("botTrigger", json("configs", adConfigs(st, path + "/botTrigger")),
                        "infoStream", json("configs", adConfigs(st, path), "showTimeInterval", "40"));
            case "/api/ad/v2/interactnovel/config/encourage": {
                JsonArray configs = adConfigs(st, path);
                return json("encourageAd", json("open", configs.size() > 0 ? 1 : 0, "screenLimits", 0, "showTimeInterval", "0", "configs", configs));
            }
            case "/api/ad/v2/interactnovel/config/detail":
                throw new StubServer.ApiError(30404, "广告不存在：" + str(params, "appAdId"));
            default:
                throw new StubServer.ApiError(404, "no such dispatch path: " + path);
        }
    }

    /** Ad configurations per page from the data file's "adConfigs" (they name the app's ad platform stand-in). */
    private static JsonArray adConfigs(Store st, String page) {
        JsonObject all = st.data.getAsJsonObject("adConfigs");
        JsonElement list = all == null ? null : all.get(page);
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    // ---------------------------------------------------------------- chat

    private static Object chat(Store st, StubServer.Req r) {
        Store.User u = r.user;
        String msg = r.s("msg") == null ? "" : r.s("msg").trim();
        JsonObject open = u.openWork == null ? null : st.story(u.openWork);

        JsonObject target = null;
        if (msg.startsWith("打开")) {
            target = find(st, msg.substring(2));
            if (target == null) {
                String text = "没有找到这个作品。说“推荐作品”看看有哪些故事吧。";
                return open == null ? say(msg, text) : reply(open, msg, lines(line("晓悟", text)), "in", 0, null);
            }
        } else if (open == null) {
            target = find(st, msg);
        }
        if (target != null) {
            String name = str(target, "workName");
            boolean switched = !name.equals(u.openWork);
            u.openWork = name;
            u.pendingStep = null;
            u.stored.remove(name);
            u.stored.put(name, System.currentTimeMillis());
            st.opens.merge(name, 1, Integer::sum);
            int step = u.progress.getOrDefault(name, 0);
            u.progress.put(name, step);
            return stepReply(target, step, msg, switched ? "switch" : "in");
        }
        String name = open == null ? null : str(open, "workName");
        if (open != null && msg.contains("重新开始")) {
            u.progress.put(name, 0);
            u.pendingStep = null;
            return reply(open, "重新开始", lines(line("旁白", "好的，让我们从头开始《" + name + "》。")), "switch", 0, null);
        }
        if (msg.contains("推荐")) {
            List<JsonObject> list = byHot(st);
            list.sort((a, b) -> Boolean.compare(u.stored.containsKey(str(a, "workName")), u.stored.containsKey(str(b, "workName"))));
            StringBuilder text = new StringBuilder("为你推荐：");
            StringBuilder marker = new StringBuilder("☛推荐");
            for (int i = 0; i < Math.min(6, list.size()); i++) {
                JsonObject x = list.get(i);
                text.append("《").append(str(x, "workName")).append("》");
                marker.append(i == 0 ? "" : ",").append(str(x, "botAccount")).append('+').append(st.listItem(x).get("hot").getAsInt());
            }
            return reply(open, msg, lines(line("晓悟", text.toString()), line("", marker.append("☚").toString())), "in", 0, null);
        }
        if (msg.contains("排行")) {
            return instruction(open, msg, "这是作品排行榜。", "☛排行榜☚");
        }
        if (open != null && msg.contains("取消收藏")) {
            u.favourites.remove(name);
            return reply(open, msg, lines(line("旁白", "已取消收藏《" + name + "》。")), "in", 10012, null);
        }
        if (open != null && (msg.contains("加入收藏") || msg.contains("收藏这") || msg.contains("收藏本") || msg.contains("收藏一下"))) {
            u.favourites.remove(name);
            u.favourites.addFirst(name);
            return reply(open, msg, lines(line("旁白", "已收藏《" + name + "》。")), "in", 10006, null);
        }
        if (msg.contains("收藏")) {
            return instruction(open, msg, "这是你的收藏。", "☛收藏☚");
        }
        if (msg.contains("存档") || msg.contains("历史")) {
            return instruction(open, msg, "这是你的存档。", "☛存档☚");
        }
        if (open != null && msg.contains("分享") && (msg.contains("故事") || msg.contains("作品"))) {
            return instruction(open, msg, "把《" + name + "》分享给朋友吧。",
                    "☛OpenSharePanel：https://share.example/story?workName=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        }
        if (msg.contains("分享")) {
            return instruction(open, msg, "分享给朋友吧。", "☛OpenSharePanel☚");
        }
        if (open != null && (msg.contains("上报问题") || msg.contains("反馈"))) {
            Store.Feedback f = Commerce.addFeedback(st, u, "剧情问题", "《" + name + "》第" + (u.progress.getOrDefault(name, 0) + 1) + "段：" + msg);
            return reply(open, msg, lines(line("晓悟", "已记录你的问题（编号" + f.id + "），可在“我的建议”里查看处理进度。")), "in", 0, null);
        }
        if (open == null) {
            return say(msg, "想听什么故事？可以说“打开" + str(byHot(st).get(0), "workName") + "”，或者说“推荐作品”。");
        }
        return advance(st, u, open, msg);
    }

    private static Object advance(Store st, Store.User u, JsonObject story, String msg) {
        String name = str(story, "workName");
        JsonArray script = story.getAsJsonArray("script");
        int cur = u.progress.getOrDefault(name, 0);
        JsonObject step = script.get(cur).getAsJsonObject();
        Integer next = u.pendingStep;
        if (next == null) {
            if (step.has("end")) {
                return reply(story, msg, lines(line("旁白", "《" + name + "》已经结束啦。说“重新开始”可以再玩一次，或者说“推荐作品”看看别的故事。")), "in", 0, null);
            }
            next = choose(step, msg);
            if (next == null && step.has("next")) {
                next = step.get("next").getAsInt();
            }
            if (next == null) {
                List<String> labels = new ArrayList<>();
                for (JsonElement o : step.getAsJsonArray("options")) {
                    labels.add(str(o.getAsJsonObject(), "label"));
                }
                return reply(story, msg, lines(line("旁白", "（你可以说：" + String.join(" / ", labels) + "）")), "in", 0, null);
            }
        }
        JsonObject target = script.get(next).getAsJsonObject();
        if (target.has("vip") && !u.isVip()) {
            boolean first = u.pendingStep == null;
            u.pendingStep = next;
            if (!first) {
                return reply(story, msg, lines(line("旁白", "开通VIP后说“继续”，就能看后面的剧情。")), "in", 0, null);
            }
            JsonObject vip = st.data.getAsJsonObject("vip").deepCopy();
            vip.addProperty("needPay", true);
            return reply(story, msg, lines(line("旁白", "后面的剧情需要开通VIP才能继续哦。")), "in", 100091, json("skillPayData", vip));
        }
        u.pendingStep = null;
        u.progress.put(name, next);
        return stepReply(story, next, msg, "in");
    }

    /** The option whose longest keyword occurs in the message; null if none does. */
    private static Integer choose(JsonObject step, String msg) {
        Integer best = null;
        int bestLength = 0;
        JsonArray options = step.getAsJsonArray("options");
        for (int i = 0; options != null && i < options.size(); i++) {
            JsonObject o = options.get(i).getAsJsonObject();
            for (String key : Store.strings(o.get("keys"))) {
                if (msg.contains(key) && key.length() > bestLength) {
                    best = o.get("next").getAsInt();
                    bestLength = key.length();
                }
            }
        }
        return best;
    }

    private static JsonObject find(Store st, String text) {
        String name = text.replace("《", "").replace("》", "").replaceAll("\\s", "");
        if (name.endsWith("作品")) {
            name = name.substring(0, name.length() - 2);
        }
        JsonObject exact = st.story(name);
        if (exact != null || name.isEmpty()) {
            return exact;
        }
        for (JsonObject s : st.stories) {
            if (name.contains(str(s, "workName"))) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject stepReply(JsonObject story, int index, String ask, String botStatus) {
        JsonArray dialogs = new JsonArray();
        for (JsonElement e : story.getAsJsonArray("script").get(index).getAsJsonObject().getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            dialogs.add(line(str(l, "npc") == null ? "" : str(l, "npc"), str(l, "text")));
        }
        return reply(story, ask, dialogs, botStatus, 0, null);
    }

    private static JsonObject instruction(JsonObject open, String ask, String text, String marker) {
        return reply(open, ask, lines(line("晓悟", text), line("", marker)), "in", 0, null);
    }

    /** An answer with no dialog list: the app shows msg as said by its own assistant. */
    private static JsonObject say(String ask, String text) {
        return json("msg", text, "ask", ask);
    }

    /**
     * The chat answer the app parses: msg (plain text of the lines), ask, and data with the dialog list;
     * inside a story also mediaList, plotImgUrl, pageStatus 3 (the story stays open) and showedWorkName.
     */
    private static JsonObject reply(JsonObject story, String ask, JsonArray dialogs, String botStatus, int responseType, JsonObject inner) {
        StringBuilder text = new StringBuilder();
        for (JsonElement e : dialogs) {
            String t = str(e.getAsJsonObject(), "text");
            if (!t.contains("☛") && !t.contains("☚")) {
                text.append(text.length() == 0 ? "" : "<br>").append(t);
            }
        }
        JsonObject data = json("dialogList", dialogs, "responseType", responseType);
        if (story != null) {
            data = json("dialogList", dialogs, "responseType", responseType, "mediaList", story.get("media"), "plotImgUrl", str(story, "plotImg"),
                    "pageStatus", 3, "botStatus", botStatus, "showedWorkName", str(story, "workName"));
        }
        if (inner != null) {
            data.add("data", inner);
        }
        return json("msg", text.toString(), "ask", ask, "data", data);
    }

    private static JsonObject line(String npc, String text) {
        return json("text", text, "npcName", npc, "audio", null, "audioUrl", null);
    }

    private static JsonArray lines(JsonObject... lines) {
        JsonArray a = new JsonArray();
        for (JsonObject l : lines) {
            a.add(l);
        }
        return a;
    }
}
