// Stand-in for the app's backend server: VIP status and cards, orders and payment (always unpaid unless a
// test calls StubServer.markPaid), feedback, user portrait, guide marks, stamina and rewards.
package stubserver;

import static stubserver.Store.json;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Commerce {

    private Commerce() {
    }

    static void register(StubServer s) {
        final Store st = s.store;

        // vip: the seconds of membership left (the VIP centre shows them as days), 0 for none.
        s.route("GET", "/api/v2/sdk/jiaoyou/user/status", true, r -> json("vip", r.user.isVip() ? Math.max(1, (r.user.vipUntil - System.currentTimeMillis()) / 1000) : 0,
                "vipExpireTime", r.user.vipUntil));
        s.route("GET", "/api/v2/sdk/skill-pack/pay/chat", true, r -> {
            JsonObject vip = st.data.getAsJsonObject("vip").deepCopy();
            vip.addProperty("needPay", !r.user.isVip());
            return json("msg", r.user.isVip() ? "你已是VIP会员，可以续费" : "开通VIP会员，解锁全部剧情",
                    "data", json("responseType", 100091, "data", json("skillPayData", vip)));
        });
        s.route("GET", "/api/v2/sdk/jiaoyou/portrait/user", true, r -> json("inputMode", r.user.inputMode, "sex", r.user.sex));
        s.route("POST", "/api/v2/sdk/jiaoyou/portrait/user", true, r -> {
            String mode = r.s("inputMode"), sex = r.s("sex");
            if ((mode != null && !Arrays.asList("语音", "文本").contains(mode)) || (sex != null && !Arrays.asList("男", "女", "未知").contains(sex))) {
                throw new StubServer.ApiError(400, "inputMode或sex取值不正确");
            }
            r.user.inputMode = mode == null ? r.user.inputMode : mode;
            r.user.sex = sex == null ? r.user.sex : sex;
            if (r.s("buriedPointData") != null) {
                r.user.events.add(r.s("buriedPointData"));
            }
            return null;
        });
        s.route("GET", "/api/v1/user/teach-items/completed", true, r -> new ArrayList<>(r.user.teachItems));
        s.route("POST", "/api/v1/user/teach-items/mark", true, r -> {
            r.user.teachItems.add(need(r.s("item"), "item"));
            return null;
        });

        // Stamina: the user comes in a "userId" header (and as the token's user if there is one).
        s.routeRaw("GET", "/api/portrait/user/stamina", false, r -> stamina(st, r, null));
        s.routeRaw("POST", "/api/portrait/user/stamina", false, r -> stamina(st, r, r.s("physicalPower")));

        // ------------------------------------------------------------ orders and payment

        s.route("POST", "/api/v2/sdk/order/skill", true, r -> {
            if (r.s("skillId") == null) {
                Store.Order o = newOrder(st, r.user, "chat", r.s("skillName"), price(r.s("price")), 1);
                o.node = r.s("node");
                return o.orderId;
            }
            JsonObject vip = st.data.getAsJsonObject("vip");
            for (JsonElement e : vip.getAsJsonArray("mergedSkillPrices")) {
                JsonObject card = e.getAsJsonObject();
                if (r.s("skillId").equals(str(vip, "skillId")) && str(card, "cardTime").equals(r.s("cardTime"))) {
                    Store.Order o = newOrder(st, r.user, "vip", "VIP" + str(card, "cardName"), price(str(card, "price")), 1);
                    o.cardTime = str(card, "cardTime");
                    o.goodsType = str(vip, "skillTypeId");
                    return o.orderId;
                }
            }
            throw new StubServer.ApiError(30051, "没有这个会员卡");
        });
        s.route("POST", "/api/v2/sdk/order/goods", true, r -> {
            Store.Order o = newOrder(st, r.user, "goods", r.s("goodsName"), price(r.s("unitPrice")), Store.num(r.body, "number", 0));
            o.workId = r.s("workId");
            o.goodsType = r.s("goodsType");
            return o.orderId;
        });
        s.route("GET", "/api/v2/sdk/order/skill", true, r -> {
            Store.Order o = order(st, r, r.q("orderId"));
            boolean unpaid = st.state(o).equals("unpaid");
            return json("orderId", o.orderId, "unitPrice", money(o.price), "amount", money(o.price * o.number), "number", o.number,
                    "goodsName", o.goodsName, "goodsType", o.goodsType, "workId", o.workId,
                    "countdown", unpaid ? (o.expires - System.currentTimeMillis()) / 1000 : 0,
                    "createTime", Store.time(o.created), "updateTime", Store.time(o.updated), "actualId", "A" + o.orderId,
                    "appChannel", "app", "node", o.node, "state", stateCode(st, o), "skillName", o.skillName, "term", o.term,
                    "status", o.paid && (!"vip".equals(o.kind) || r.user.isVip()) ? 1 : 0, "channelType", "APP");
        });
        s.route("GET", "/api/v2/sdk/order", true, r -> {
            String state = r.q("state");
            String wanted = "1".equals(state) ? "unpaid" : "2".equals(state) || "3".equals(state) ? "paid" : "8".equals(state) ? "closed" : null;
            List<Store.Order> mine = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                if (o.userId.equals(r.user.id) && (wanted == null || wanted.equals(st.state(o)))) {
                    mine.add(0, o);
                }
            }
            int from = 0;
            for (int i = 0; i < mine.size(); i++) {
                from = mine.get(i).orderId.equals(r.q("lastId")) ? i + 1 : from;
            }
            JsonArray list = new JsonArray();
            for (Store.Order o : mine.subList(from, Math.min(mine.size(), from + Math.max(1, r.qi("pageSize", 8))))) {
                list.add(listItem(st, o));
            }
            return list;
        });
        s.route("GET", "/api/v2/payment/wxpay/prepay", true, r -> {
            Store.Order o = payable(st, r, 1, "wx");
            JsonObject payment = st.data.getAsJsonObject("payment");
            Map<String, String> xml = new LinkedHashMap<>();
            xml.put("appid", str(payment, "wxAppId"));
            xml.put("partnerid", str(payment, "wxPartnerId"));
            xml.put("prepayid", o.paymentId);
            xml.put("noncestr", st.randomHex(16));
            xml.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            xml.put("package", "Sign=WXPay");
            // WeChat Pay signs the sorted key=value pairs joined by &, with the merchant key
            // appended, as an MD5 or HMAC-SHA256 digest. Here sign() hashes the map's toString
            // text ({appid=..., partnerid=..., ...}) with no key.
            xml.put("sign", sign(xml.toString()));
            return json("xml", xml).toString();
        });
        s.route("GET", "/api/v2/payment/alipay/prepay", true, r -> {
            Store.Order o = payable(st, r, 2, "ali");
            JsonObject biz = json("out_trade_no", o.orderId, "total_amount", money(o.price * o.number), "subject", o.goodsName,
                    "product_code", "QUICK_MSECURITY_PAY");
            String order = "app_id=" + str(st.data.getAsJsonObject("payment"), "aliAppId") + "&biz_content=" + enc(biz.toString())
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(Store.time(System.currentTimeMillis()))
                    + "&version=1.0";
            // sign_type says RSA2, which for Alipay means a Base64 SHA256withRSA signature made
            // with the merchant's private key. Here sign() gives an unkeyed hex SHA-256 of the
            // already URL-encoded string instead.
            return order + "&sign=" + enc(sign(order));
        });
        s.route("GET", "/api/v2/sdk/order/pay/confirm", true, r -> {
            Store.Order o = order(st, r, r.q("orderId"));
            String state = st.state(o);
            return json("price", money(o.price * o.number), "mark", state.equals("paid") ? 1 : state.equals("unpaid") ? 2 : 0);
        });
        s.route("GET", "/api/jiaoyou/v1/flower/price", true, r -> json("workName", Stories.story(st, r.q("workName")).get("workName"),
                "price", str(st.data, "flowerPrice")));

        // ------------------------------------------------------------ feedback

        s.route("POST", "/api/v2/sdk/feedback", true, r -> {
            Store.Feedback f = addFeedback(st, r.user, r.s("typeName"), need(r.s("words"), "words"));
            f.concreteProblems = r.s("concreteProblems");
            f.wxNumber = r.s("wxNumber");
            f.contact = r.s("email") != null ? r.s("email") : r.s("qq");
            f.photo = Store.strings(r.body.get("photo"));
            return null;
        });
        s.route("GET", "/api/v2/sdk/feedback/list", true, r -> {
            List<Store.Feedback> mine = new ArrayList<>();
            for (Store.Feedback f : st.feedback.values()) {
                if (f.userId.equals(r.user.id)) {
                    mine.add(0, f);
                }
            }
            int size = Math.max(1, r.qi("pageSize", 10)), index = Math.max(0, r.qi("pageIndex", 0));
            JsonArray content = new JsonArray();
            for (Store.Feedback f : mine.subList(Math.min(mine.size(), index * size), Math.min(mine.size(), (index + 1) * size))) {
                content.add(json("id", f.id, "typeName", f.typeName, "words", f.words, "createTime", f.date));
            }
            return json("totalPages", (mine.size() + size - 1) / size, "totalElements", mine.size(), "number", index, "content", content);
        });
        s.route("GET", "/api/v2/sdk/feedback", true, r -> {
            Store.Feedback f = st.feedback.get(String.valueOf(r.q("id")));
            if (f == null || !f.userId.equals(r.user.id)) {
                throw new StubServer.ApiError(30404, "反馈不存在");
            }
            JsonObject o = json("id", f.id, "typeName", f.typeName, "words", f.words, "concreteProblems", f.concreteProblems,
                    "date", f.date, "userId", f.userId, "appChannelId", "app", "status", "SUBMITTED", "wxNumber", f.wxNumber,
                    "nickName", f.nickName, "readStatus", f.read, "replyStatus", false, "photo", f.photo, "dialogues", null);
            f.read = true;
            return o;
        });
        s.routeRaw("GET", "/api/v2/sdk/feedback/type", true, r -> st.data.get("feedbackTypes"));
        s.routeRaw("POST", "/api/v2/sdk/feedback/upload", true, r -> {
            List<String> urls = new ArrayList<>();
            for (byte[] file : Pages.multipartFiles(r)) {
                String id = st.nextId("img");
                st.uploads.put(id, file);
                urls.add("{base}/static/upload/" + id);
            }
            if (urls.isEmpty()) {
                throw new StubServer.ApiError(400, "没有收到图片");
            }
            return json("urls", urls);
        });

        // ------------------------------------------------------------ rewards (score per user)

        final String rw = "/api/v2/sdk/jiaoyou/rewards/";
        final JsonObject rewards = st.data.getAsJsonObject("rewards"), prices = rewards.getAsJsonObject("price");
        s.route("POST", rw + "usetime", true, r -> {
            int add = Store.num(r.body, "addSecond", 0);
            if (add <= 0 || add > 86400) {
                throw new StubServer.ApiError(400, "addSecond不正确");
            }
            day(r.user).useSeconds += add;
            return null;
        });
        s.route("GET", rw + "tasks", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : rewards.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                int done = finished(day(r.user), t), got = r.user.received.getOrDefault(t.get("task_id").getAsInt(), 0);
                t.addProperty("today_finish_times", done);
                t.addProperty("today_receive_times", got);
                t.addProperty("status", got >= t.get("max_times").getAsInt() ? 2 : done > got ? 1 : 0);
                t.remove("kind");
                t.remove("need");
                list.add(t);
            }
            return list;
        });
        s.route("GET", rw + "receive_rewards", true, r -> receive(rewards, day(r.user), r.qi("taskId", 0)));
        s.route("GET", rw + "receive_all", true, r -> receive(rewards, day(r.user), -1));
        s.route("POST", rw + "consume_reward", true, r -> spend(r.user, Store.num(r.body, "consume", 0)));
        s.route("POST", rw + "exchange_vip", true, r -> {
            int days = Store.num(r.body, "days", 0);
            for (JsonElement e : prices.getAsJsonArray("vip")) {
                if (e.getAsJsonObject().get("days").getAsInt() == days) {
                    spend(r.user, e.getAsJsonObject().get("score").getAsInt());
                    r.user.vipUntil = Math.max(r.user.vipUntil, System.currentTimeMillis()) + days * 86_400_000L;
                    return null;
                }
            }
            throw new StubServer.ApiError(30051, "没有这个兑换项");
        });
        s.route("POST", rw + "exchange_work", true, r -> {
            Stories.story(st, r.s("workName"));
            return spend(r.user, prices.get("work").getAsInt());
        });
        s.route("POST", rw + "send_flowers", true, r -> {
            String name = str(Stories.story(st, r.s("workName")), "workName");
            int count = Math.max(0, Store.num(r.body, "count", 0));
            spend(r.user, count * prices.get("flower").getAsInt());
            st.flowers.merge(name, count, Integer::sum);
            return null;
        });
        s.route("POST", rw + "share_once", true, r -> {
            day(r.user).shares++;
            return null;
        });
        s.route("POST", rw + "finish_ad", true, r -> {
            day(r.user).ads++;
            return null;
        });
        s.route("GET", rw + "get_weixin", true, r -> json("code", str(rewards, "code"), "weixin", str(rewards, "weixin")));
        s.route("GET", rw + "exchange_price", true, r -> prices);
        // Nobody can be invited through any path of this stand-in, so the list is always empty.
        s.route("GET", rw + "invitation_list", true, r -> new JsonArray());
        s.route("GET", rw + "user_info", true, r -> json("score", r.user.score));
    }

    // ---------------------------------------------------------------- helpers

    static Store.Feedback addFeedback(Store st, Store.User u, String typeName, String words) {
        Store.Feedback f = new Store.Feedback();
        f.id = st.nextId("fb");
        f.userId = u.id;
        f.nickName = u.nickName;
        f.typeName = typeName == null || typeName.isEmpty() ? "其他问题和建议" : typeName;
        f.words = words;
        f.date = System.currentTimeMillis();
        st.feedback.put(f.id, f);
        return f;
    }

    private static String need(String value, String name) throws StubServer.ApiError {
        if (value == null || value.trim().isEmpty()) {
            throw new StubServer.ApiError(400, name + "不能为空");
        }
        return value.trim();
    }

    private static Object stamina(Store st, StubServer.Req r, String set) throws StubServer.ApiError {
        String id = r.header("userId");
        Store.User u = id != null ? st.users.get(id) : r.user;
        if (u == null) {
            throw new StubServer.ApiError(401, "unknown user");
        }
        if (!Store.today().equals(u.staminaDay)) {
            u.staminaDay = Store.today();
            u.stamina = Store.num(st.config().getAsJsonObject("physicalPower"), "totalToday", 100);
        }
        if (set != null) {
            try {
                u.stamina = Math.max(0, Integer.parseInt(set));
            } catch (NumberFormatException e) {
                throw new StubServer.ApiError(400, "physicalPower不正确");
            }
        }
        return json("retcode", 0, "message", "ok", "data", json("userId", u.id, "physicalPower", u.stamina));
    }

    private static Store.Order newOrder(Store st, Store.User u, String kind, String name, double price, int number) throws StubServer.ApiError {
        if (number < 1) {
            throw new StubServer.ApiError(400, "数量不正确");
        }
        Store.Order o = new Store.Order();
        o.orderId = st.nextId("");
        o.userId = u.id;
        o.kind = kind;
        o.goodsName = o.skillName = need(name, "商品名称");
        o.price = price;
        o.number = number;
        o.created = o.updated = System.currentTimeMillis();
        o.expires = o.created + Store.num(st.data, "orderExpireMinutes", 15) * 60_000L;
        st.orders.put(o.orderId, o);
        return o;
    }

    private static double price(String text) throws StubServer.ApiError {
        try {
            if (Double.parseDouble(text) > 0) {
                return Double.parseDouble(text);
            }
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new StubServer.ApiError(400, "价格不正确");
    }

    private static Store.Order order(Store st, StubServer.Req r, String orderId) throws StubServer.ApiError {
        Store.Order o = orderId == null ? null : st.orders.get(orderId);
        if (o == null || !o.userId.equals(r.user.id)) {
            throw new StubServer.ApiError(30404, "订单不存在");
        }
        return o;
    }

    /** The caller's unpaid order named by idForAll, now tied to a prepay of the given channel. */
    private static Store.Order payable(Store st, StubServer.Req r, int paymentType, String prefix) throws StubServer.ApiError {
        Store.Order o = order(st, r, r.q("idForAll"));
        if (!st.state(o).equals("unpaid")) {
            throw new StubServer.ApiError(30050, o.paid ? "订单已支付" : "订单已关闭");
        }
        o.updated = System.currentTimeMillis();
        o.paymentType = paymentType;
        o.paymentId = prefix + st.randomHex(14);
        return o;
    }

    /** Order states as the app's order screens read them: 0 unpaid, 3 done, 8 closed. */
    private static int stateCode(Store st, Store.Order o) {
        String s = st.state(o);
        return s.equals("unpaid") ? 0 : s.equals("paid") ? 3 : 8;
    }

    private static JsonObject listItem(Store st, Store.Order o) {
        double total = o.price * o.number;
        boolean unpaid = st.state(o).equals("unpaid");
        // term: for an unpaid order the end of its payment window in epoch seconds (the list counts down).
        // seatType: "0" for a plot-point (chat node) order, "1" for a skill order (the list labels them so).
        return json("id", o.orderId, "orderId", o.orderId, "content", o.goodsName, "title", o.goodsName,
                "createTime", Store.time(o.created), "createStampTime", o.created, "updateTime", Store.time(o.updated),
                "drawBill", false, "invoiceState", 0, "orderType", o.kind.equals("vip") ? 1 : o.kind.equals("chat") ? 2 : 3,
                "paymentId", o.paymentId, "paymentTime", o.paid ? Store.time(o.paidAt) : null, "paymentTotal", o.paid ? total : 0,
                "paymentType", o.paymentType, "refundNum", 0, "refundNo", new JsonArray(), "state", stateCode(st, o), "supplyType", 0,
                "term", unpaid ? o.expires / 1000 : o.term, "total", total,
                "type", json("major", o.number, "hotel", 0, "baby", 0, "child", 0), "userId", o.userId, "channelType", "APP",
                "actualId", "A" + o.orderId, "flightNoRelation", null, "seatType", o.kind.equals("chat") ? "0" : "1", "status", o.paid ? 1 : 0);
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A SHA-256 digest standing in for the payment signature. */
    private static String sign(String text) {
        try {
            return String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's reward counters, started afresh each day. */
    private static Store.User day(Store.User u) {
        if (!Store.today().equals(u.rewardDay)) {
            u.rewardDay = Store.today();
            u.useSeconds = u.shares = u.ads = 0;
            u.received.clear();
        }
        return u;
    }

    private static int finished(Store.User u, JsonObject task) {
        String kind = str(task, "kind");
        return "usetime".equals(kind) ? (u.useSeconds >= task.get("need").getAsInt() ? 1 : 0)
                : Math.min("share".equals(kind) ? u.shares : u.ads, task.get("max_times").getAsInt());
    }

    /** Pays out what the task (every task for -1) has earned and not yet paid; an error if nothing. */
    private static Object receive(JsonObject rewards, Store.User u, int taskId) throws StubServer.ApiError {
        int gained = 0;
        for (JsonElement e : rewards.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("task_id").getAsInt();
            if (taskId == -1 || id == taskId) {
                int open = Math.max(0, finished(u, t) - u.received.getOrDefault(id, 0));
                u.received.merge(id, open, Integer::sum);
                gained += open * t.get("reward").getAsInt();
            }
        }
        if (gained == 0) {
            throw new StubServer.ApiError(30052, "没有可领取的奖励");
        }
        u.score += gained;
        return null;
    }

    private static Object spend(Store.User u, int score) throws StubServer.ApiError {
        if (score <= 0 || score > u.score) {
            throw new StubServer.ApiError(30053, "积分不足");
        }
        u.score -= score;
        return null;
    }
}
