// Stand-in for the app's backend server: the files its answers link to (placeholder PNG images built from
// bytes, agreement pages as HTML, notices as plain text, the translation CSV, uploaded images) and the
// personal-information page.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pages {

    private Pages() {
    }

    static void serve(StubServer server, StubServer.Req r) throws IOException {
        Store st = server.store;
        String path = r.path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        String key = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        synchronized (st) {
            JsonObject page = st.data.getAsJsonObject("pages").getAsJsonObject(key);
            if (!r.method.equals("GET")) {
                StubServer.send(r.exchange, 405, "text/plain", "method not allowed");
            } else if (path.startsWith("/static/img/") && name.endsWith(".png")) {
                StubServer.send(r.exchange, 200, "image/png", png(key.hashCode()));
            } else if (path.startsWith("/static/upload/") && st.uploads.containsKey(name)) {
                StubServer.send(r.exchange, 200, "application/octet-stream", st.uploads.get(name));
            } else if (path.startsWith("/static/page/") && name.endsWith(".html") && page != null) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(esc(Store.str(page, "title"))).append("</title></head><body><h1>").append(esc(Store.str(page, "title"))).append("</h1>");
                for (String p : Store.strings(page.get("text"))) {
                    html.append("<p>").append(esc(p)).append("</p>");
                }
                StubServer.send(r.exchange, 200, "text/html", html.append("</body></html>").toString());
            } else if (path.startsWith("/static/text/") && name.endsWith(".txt") && page != null) {
                StringBuilder text = new StringBuilder(Store.str(page, "title")).append("\n\n");
                for (String p : Store.strings(page.get("text"))) {
                    text.append(p).append("\n");
                }
                StubServer.send(r.exchange, 200, "text/plain", text.toString());
            } else if (path.equals("/app/user/collectInfo/") && st.userOf(r.q("token")) != null) {
                // the personal-information list of the token's user: what the stand-in holds of them
                Store.User u = st.userOf(r.q("token"));
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收集个人信息明示清单</title></head><body>");
                String[][] rows = {{"昵称", u.nickName}, {"手机号", u.phone}, {"设备信息", u.hardware}, {"渠道", r.q("ChannelId")}};
                for (String[] row : rows) {
                    html.append("<p>").append(row[0]).append("：").append(esc(row[1] == null ? "未收集" : row[1])).append("</p>");
                }
                StubServer.send(r.exchange, 200, "text/html", html.append("</body></html>").toString());
            } else if (path.equals("/static/dict/trans.csv")) {
                StubServer.send(r.exchange, 200, "text/csv", csv(st, r.header("Accept-Language")).replace("{base}", r.base));
            } else {
                StubServer.send(r.exchange, 404, "text/plain", "not found: " + path);
            }
        }
    }

    /**
     * The dictionary for the asked language (columns origin,text). Every link in the configuration is
     * listed too, mapped to itself, since the app passes those links through the dictionary as well.
     */
    private static String csv(Store st, String language) {
        String lang = language == null ? "" : language.trim().toLowerCase();
        lang = lang.split("[-_,;]")[0];
        JsonObject all = st.data.getAsJsonObject("dictionary");
        Map<String, String> rows = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> d : all.entrySet()) {
            for (Map.Entry<String, JsonElement> e : d.getValue().getAsJsonObject().entrySet()) {
                rows.putIfAbsent(e.getKey(), e.getKey());
            }
        }
        if (all.has(lang)) {
            for (Map.Entry<String, JsonElement> e : all.getAsJsonObject(lang).entrySet()) {
                rows.put(e.getKey(), e.getValue().getAsString());
            }
        }
        links(st.config(), rows);
        StringBuilder sb = new StringBuilder("origin,text\n");
        for (Map.Entry<String, String> e : rows.entrySet()) {
            sb.append(quote(e.getKey())).append(',').append(quote(e.getValue())).append('\n');
        }
        return sb.toString();
    }

    private static void links(JsonElement e, Map<String, String> rows) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                links(x.getValue(), rows);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                links(x, rows);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("{base}")) {
            rows.put(e.getAsString(), e.getAsString());
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 16x16 PNG of one colour picked from the seed (the image's name). */
    static byte[] png(int seed) throws IOException {
        int w = 16, h = 16;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(0x40 | (seed >> 16 & 0xBF));
                    z.write(0x40 | (seed >> 8 & 0xBF));
                    z.write(0x40 | (seed & 0xBF));
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ih = new DataOutputStream(header);
        ih.writeInt(w);
        ih.writeInt(h);
        ih.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(d, "IHDR", header.toByteArray());
        chunk(d, "IDAT", pixels.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** The file parts (those with a filename) of a multipart/form-data body. */
    static List<byte[]> multipartFiles(StubServer.Req r) {
        List<byte[]> files = new ArrayList<>();
        String type = r.header("Content-Type");
        if (type != null && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            // ISO-8859-1 maps bytes to chars one to one, so the parts keep their exact bytes.
            for (String part : new String(r.bytes, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head > 0 && part.substring(0, head).contains("filename=") && part.endsWith("\r\n")) {
                    files.add(part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        return files;
    }
}
