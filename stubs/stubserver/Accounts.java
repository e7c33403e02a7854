// Stand-in for the app's backend server: account paths (guest / browse / SMS / phone login, bind, user info,
// nickname, logout, deactivate, one-click token exchange) at the paths QiWuService calls.
package stubserver;

import static stubserver.Store.json;

import com.google.gson.JsonObject;

final class Accounts {

    private Accounts() {
    }

    static void register(StubServer s) {
        final Store st = s.store;

        s.route("POST", "/api/v2/guest/token", false, r -> {
            // The same device (same hardware description) gets its guest account back.
            String hardware = Store.str(r.body, "hardware");
            Store.User u = null;
            if (hardware != null && !hardware.equals("{}")) {
                for (Store.User x : st.users.values()) {
                    if (hardware.equals(x.hardware) && x.phone == null && !x.cruise) {
                        u = x;
                    }
                }
            }
            if (u == null) {
                u = st.newUser("g");
                u.hardware = hardware;
            }
            return login(st, r, u);
        });
        s.route("POST", "/api/v2/guest/cruise/token", false, r -> {
            Store.User u = st.newUser("c");
            u.cruise = true;
            u.nickName = "浏览用户" + u.id.substring(u.id.length() - 4);
            return login(st, r, u);
        });
        s.route("POST", "/api/v2/sms/captcha", false, r -> {
            String phone = phone(r);
            String code = st.sixDigits();
            st.sms.put(phone, new Store.Sms(code));
            System.err.println("SMS code for " + phone + ": " + code);
            return null;
        });
        s.route("POST", "/api/v2/phone/token", false, r -> {
            String phone = phone(r);
            if (!st.checkSms(phone, r.s("code"))) {
                throw new StubServer.ApiError(30040, "验证码错误或已过期");
            }
            Store.User u = st.byPhone(phone);
            if (u == null) {
                u = st.newUser("u");
                u.phone = phone;
                u.nickName = "用户" + phone.substring(phone.length() - 4);
            }
            return login(st, r, u);
        });
        s.route("POST", "/api/v2/user/phone", true, r -> {
            String phone = phone(r);
            if (!st.checkSms(phone, r.s("code"))) {
                throw new StubServer.ApiError(30040, "验证码错误或已过期");
            }
            Store.User owner = st.byPhone(phone);
            if (owner != null && owner != r.user) {
                throw new StubServer.ApiError(30039, "该手机号已注册");
            }
            r.user.phone = phone;
            r.user.cruise = false;
            return null;
        });
        s.route("GET", "/api/v2/user/info", true, r -> info(r.user));
        s.route("PUT", "/api/v2/user/nickname", true, r -> {
            String name = r.s("nickName");
            if (name == null || name.trim().isEmpty() || name.trim().length() > 20) {
                throw new StubServer.ApiError(30041, "昵称需为1到20个字");
            }
            r.user.nickName = name.trim();
            return info(r.user);
        });
        s.route("POST", "/api/v2/logout", true, r -> {
            st.tokens.remove(r.token);
            return null;
        });
        s.route("GET", "/api/v2/user/deactivate", true, r -> json("phone", r.user.phone));
        s.route("POST", "/api/v2/user/deactivate", true, r -> {
            String phone = phone(r);
            if (!phone.equals(r.user.phone)) {
                throw new StubServer.ApiError(30042, "请使用账号绑定的手机号");
            }
            if (!st.checkSms(phone, r.s("code"))) {
                throw new StubServer.ApiError(30040, "验证码错误或已过期");
            }
            st.removeUser(r.user);
            return null;
        });

        // One-click login with the previous token; there is no operator here, so only a still-valid
        // old token can be exchanged, anything else answers 30036 as the app expects.
        s.routeRaw("GET", "/api/sdk/token/aliyun", false, r -> {
            String old = r.q("oldToken");
            Store.User u = old == null ? null : st.userOf(old.replaceFirst("^Bearer ", ""));
            if (u == null) {
                return json("retcode", 30036, "message", "一键登录失败", "timestamp", System.currentTimeMillis());
            }
            Store.Tokens t = st.issue(u);
            return json("retcode", 0, "message", "ok", "timestamp", System.currentTimeMillis(), "tokenType", "Bearer",
                    "accessToken", t.access, "refreshToken", t.refresh, "encrypt", 0, "payload", json("userId", u.id).toString());
        });
    }

    private static String phone(StubServer.Req r) throws StubServer.ApiError {
        String phone = r.s("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new StubServer.ApiError(30038, "手机号格式不正确");
        }
        return phone;
    }

    private static Object login(Store st, StubServer.Req r, Store.User u) {
        Store.Tokens t = st.issue(u);
        r.token = t.access;
        r.user = u;
        return json("userId", u.id);
    }

    static JsonObject info(Store.User u) {
        return json("infoId", u.id, "nickName", u.nickName, "photoName", "{base}/static/img/avatar_" + u.id + ".png",
                "userPhone", u.phone, "linkMansId", new int[0], "appActivated", !u.cruise);
    }
}
