// Stand-in for the app's backend server: the data file and the in-memory state (users, tokens, SMS codes,
// orders, feedback) the stand-in's answers are computed from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class User {
        final String id;
        String nickName, phone, hardware, openWork;
        boolean cruise;
        long vipUntil;
        Integer pendingStep, stamina;
        String inputMode = "文本", sex = "未知", staminaDay, rewardDay;
        final LinkedList<String> favourites = new LinkedList<>();
        final LinkedHashMap<String, Long> stored = new LinkedHashMap<>();
        final Map<String, Integer> progress = new HashMap<>();
        final Set<String> teachItems = new HashSet<>();
        final List<String> events = new ArrayList<>();
        int score, useSeconds, shares, ads;
        final Map<Integer, Integer> received = new HashMap<>();

        User(String id) {
            this.id = id;
        }

        boolean isVip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    static final class Tokens {
        final String userId, access, refresh;

        Tokens(String u, String a, String r) {
            userId = u;
            access = a;
            refresh = r;
        }
    }

    static final class Sms {
        final String code;
        final long expires = System.currentTimeMillis() + 5 * 60_000L;

        Sms(String code) {
            this.code = code;
        }
    }

    static final class Order {
        String orderId, userId, kind, goodsName, skillName, cardTime, workId, node, goodsType, paymentId;
        double price;
        int number = 1, paymentType;
        long created, updated, paidAt, expires, term;
        boolean paid;
    }

    static final class Feedback {
        String id, userId, nickName, words, typeName, concreteProblems, wxNumber, contact;
        long date;
        boolean read;
        List<String> photo = new ArrayList<>();
    }

    final JsonObject data;
    final List<JsonObject> stories = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Tokens> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Feedback> feedback = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> opens = new HashMap<>(), flowers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence = 1000;

    private Store(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("stories")) {
            stories.add(e.getAsJsonObject());
        }
    }

    static Store load(String file) throws IOException {
        InputStream in = file != null ? Files.newInputStream(Paths.get(file))
                : Store.class.getClassLoader().getResourceAsStream("stubserver/data.json");
        if (in == null) {
            throw new IOException("resource stubserver/data.json not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from key, value pairs (values turned into JSON as Gson does). */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    list.add(x.getAsString());
                }
            }
        }
        return list;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String nextId(String prefix) {
        return prefix + System.currentTimeMillis() + (++sequence);
    }

    JsonObject config() {
        return data.getAsJsonObject("config");
    }

    // ---------------------------------------------------------------- users and tokens

    User newUser(String prefix) {
        User u = new User(nextId(prefix));
        u.nickName = "游客" + u.id.substring(u.id.length() - 4);
        users.put(u.id, u);
        return u;
    }

    Tokens issue(User u) {
        Tokens t = new Tokens(u.id, randomHex(24), randomHex(24));
        tokens.put(t.access, t);
        return t;
    }

    Tokens tokensOf(String access) {
        return access == null ? null : tokens.get(access);
    }

    User userOf(String access) {
        Tokens t = tokensOf(access);
        return t == null ? null : users.get(t.userId);
    }

    void removeUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(t -> t.userId.equals(u.id));
    }

    User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    /** Checks and uses up the SMS code last sent to this phone. */
    boolean checkSms(String phone, String code) {
        Sms s = phone == null ? null : sms.get(phone);
        if (s == null || s.expires < System.currentTimeMillis() || !s.code.equals(code)) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- stories

    JsonObject story(String workName) {
        return stories.stream().filter(s -> str(s, "workName").equals(workName)).findFirst().orElse(null);
    }

    int favouriteCount(String workName) {
        return (int) users.values().stream().filter(u -> u.favourites.contains(workName)).count();
    }

    JsonObject listItem(JsonObject s) {
        String name = str(s, "workName");
        return json("aipioneerUsername", str(s, "botAccount"), "authorName", str(s, "authorName"), "free", s.get("free"),
                "gmtModified", str(s, "gmtModified"), "hot", num(s, "hot", 0) + opens.getOrDefault(name, 0), "image", str(s, "image"),
                "intro", str(s, "intro"), "labels", s.get("labels"), "tip", str(s, "tip"), "workName", name);
    }

    JsonArray listItems(Iterable<String> workNames) {
        JsonArray a = new JsonArray();
        for (String name : workNames) {
            JsonObject s = story(name);
            if (s != null) {
                a.add(listItem(s));
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- orders

    /** Unpaid orders close when their time runs out. */
    String state(Order o) {
        return o.paid ? "paid" : o.expires < System.currentTimeMillis() ? "closed" : "unpaid";
    }

    boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        User u = o == null ? null : users.get(o.userId);
        if (o == null || o.paid) {
            return o != null;
        }
        o.paid = true;
        o.paidAt = o.updated = System.currentTimeMillis();
        if ("vip".equals(o.kind) && u != null) {
            long minutes = Long.parseLong(o.cardTime);
            u.vipUntil = Math.max(u.vipUntil, o.paidAt) + minutes * 60_000L;
            o.term = u.vipUntil;
        }
        return true;
    }
}
