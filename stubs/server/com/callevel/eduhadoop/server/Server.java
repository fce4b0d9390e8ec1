/*
 * Backend stand-in (not part of the app): a small HTTP server on the JDK's com.sun.net.httpserver that
 * answers the app's endpoints from the seed data in stubs/server/data.json. This file is the core: start/stop,
 * the generic dispatcher (method + path with {variables}), request parsing (query, form, JSON, multipart),
 * the API-User-Token check and small data/JSON helpers. The endpoints themselves are in Api.java.
 */
package com.callevel.eduhadoop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests run on a four-thread daemon pool, but route matching and the handlers run while holding
 * the Server class lock, the same lock that start, stop and the test hooks take, so the seed,
 * token, SMS and file maps are changed by one thread at a time. Every answer, errors included,
 * goes out with HTTP status 200; the outcome is in the JSON "code" field, and any JSON string that
 * begins "~/" is rewritten to an absolute URL using the request's Host header. Routes are
 * registered once per process, while each start reloads the seed data and clears tokens, codes and
 * files.
 */
public class Server {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        String method;
        String[] parts;
        boolean open;
        Handler handler;
    }

    /** A non-JSON answer (HTML page, file). */
    static class Raw {
        String type;
        byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static class Req {
        String method, path, host, token;
        Map<String, String> v = new HashMap<>(), p = new HashMap<>();
        JsonObject user;
        byte[] file;

        String v(String k) {
            return v.get(k);
        }

        String p(String k) {
            String s = p.get(k);
            return s == null ? "" : s;
        }

        int pi(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final List<Route> ROUTES = new ArrayList<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RND = new Random();
    static JsonObject seed;
    static Map<String, String> tokens = new HashMap<>(), sms = new HashMap<>();
    static Map<String, byte[]> files = new HashMap<>();
    static boolean shield;
    static HttpServer server;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server with fresh seed data; port 0 takes a free port. */
    public static synchronized HttpServer start(int port) throws Exception {
        stop();
        seed = load();
        tokens.clear();
        sms.clear();
        files.clear();
        shield = false;
        if (ROUTES.isEmpty()) Api.init();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", Server::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    /** Test hook: getShieldFlag answers this value. */
    public static synchronized void setShield(boolean on) {
        shield = on;
    }

    /** Test hook: makes the parent with this phone VIP (or not). */
    public static synchronized void setVip(String phone, boolean vip) {
        one("parents", "userNo", phone).addProperty("vip", vip ? 1 : 0);
    }

    /** Test hook: the teacher answers the newest message (the teachers' side is not part of this app). */
    public static synchronized void reply(String text) {
        JsonObject c = one("consults", "id", nextId("consults") - 1);
        c.addProperty("reply", text);
        c.addProperty("replyTime", now().substring(0, 16));
        c.addProperty("replyStatus", 0);
    }

    /** Test hook: the newest app version getVersion answers. */
    public static synchronized void setVersion(int maxVersionNo) {
        seed.getAsJsonObject("version").addProperty("maxVersionNo", maxVersionNo);
    }

    /** Test hook: the last SMS code sent to this phone. */
    public static synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    /** stubs/server/data.json from the working directory (the project root), else beside the compiled classes' build dir. */
    static JsonObject load() throws Exception {
        File f = new File(System.getProperty("edu.data", "stubs/server/data.json"));
        if (!f.isFile())
            f = new File(new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile().getParent(), "stubs/server/data.json");
        return dates(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))).getAsJsonObject();
    }

    static final Pattern AT = Pattern.compile("@([+-]?\\d+)(.*)");

    /** Seed dates are written "@N rest" = today + N days, so the data stays current. */
    static JsonElement dates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(dates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, dates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = AT.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, Integer.parseInt(m.group(1)));
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + m.group(2));
            }
        }
        return e;
    }

    // ---- routing ----

    static void on(String spec, Handler handler) {
        add(spec, handler, false);
    }

    static void open(String spec, Handler handler) {
        add(spec, handler, true);
    }

    static void add(String spec, Handler handler, boolean open) {
        Route r = new Route();
        r.method = spec.substring(0, spec.indexOf(' '));
        r.parts = spec.substring(spec.indexOf(' ') + 1).split("/");
        r.open = open;
        r.handler = handler;
        ROUTES.add(r);
    }

    static boolean match(Route rt, Req r) {
        String[] ps = r.path.split("/");
        if (ps.length != rt.parts.length || !(rt.method.equals("*") || rt.method.equals(r.method))) return false;
        Map<String, String> v = new HashMap<>();
        for (int i = 0; i < ps.length; i++) {
            String p = rt.parts[i];
            if (p.startsWith("{")) v.put(p.substring(1, p.length() - 1), dec(ps[i]));
            else if (!p.equals(ps[i])) return false;
        }
        r.v = v;
        return true;
    }

    static void serve(HttpExchange ex) {
        Object out;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            form(ex.getRequestURI().getRawQuery(), r.p);
            body(ex, r);
            synchronized (Server.class) {
                r.token = String.valueOf(ex.getRequestHeaders().getFirst("API-User-Token"));
                String uid = tokens.get(r.token);
                r.user = uid == null ? null : one("parents", "uid", uid);
                out = err(404, "接口不存在: " + r.path);
                for (Route rt : ROUTES) {
                    if (match(rt, r)) {
                        out = !rt.open && r.user == null ? err(40001, "登录已失效，请重新登录") : rt.handler.handle(r);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = err(500, "服务器错误: " + e);
        }
        try {
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw("application/json; charset=utf-8", GSON.toJson(out).replace("\"~/", "\"http://" + r.host + "/").getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(200, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void form(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            else if (!kv.isEmpty()) into.put(dec(kv), "");
        }
    }

    static void body(HttpExchange ex, Req r) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String b = new String(bo.toByteArray(), StandardCharsets.ISO_8859_1);
        if (type.startsWith("multipart/")) {
            String sep = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : b.split(Pattern.quote(sep))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), val = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) continue;
                if (head.contains("filename=")) r.file = val.getBytes(StandardCharsets.ISO_8859_1);
                else r.p.put(m.group(1), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (b.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(bo.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(new String(bo.toByteArray(), StandardCharsets.UTF_8), r.p);
        }
    }

    // ---- JSON and data helpers ----

    static JsonObject ok(Object data) {
        JsonObject o = obj("code", 0, "message", "操作成功");
        if (data != null) o.add("data", json(data));
        return o;
    }

    static JsonObject err(int code, String msg) {
        return obj("code", code, "message", msg);
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(json(o));
            return a;
        }
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    /** obj("a", 1, "b", "x") -> {"a":1,"b":"x"}; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonArray t(String table) {
        return seed.getAsJsonArray(table);
    }

    /** Rows of a table whose field equals the value (as text); field null = all rows. */
    static List<JsonObject> all(String table, String field, Object val) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t(table)) if (field == null || s(e.getAsJsonObject(), field).equals(String.valueOf(val))) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject one(String table, String field, Object val) {
        List<JsonObject> l = all(table, field, val);
        return l.isEmpty() ? null : l.get(0);
    }

    static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String f) {
        try {
            return Integer.parseInt(s(o, f));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(JsonObject o, String arr, String val) {
        for (JsonElement e : o.getAsJsonArray(arr)) if (e.getAsString().equals(val)) return true;
        return false;
    }

    /** A copy with only the given fields (all fields when none given). */
    static JsonObject pick(JsonObject o, String... f) {
        if (f.length == 0) return o.deepCopy();
        JsonObject c = new JsonObject();
        for (String k : f) if (o.has(k) && !o.get(k).isJsonNull()) c.add(k, o.get(k).deepCopy());
        return c;
    }

    static List<JsonObject> desc(List<JsonObject> l, String field) {
        l.sort(Comparator.comparing((JsonObject o) -> s(o, field)).reversed());
        return l;
    }

    /** {total, records, current, size, pages} of page pn (1-based) of size ps. */
    static JsonObject page(List<?> rows, int pn, int ps) {
        pn = Math.max(pn, 1);
        ps = ps <= 0 ? 10 : ps;
        int from = Math.min((pn - 1) * ps, rows.size());
        return obj("total", rows.size(), "records", rows.subList(from, Math.min(from + ps, rows.size())),
                "current", pn, "size", ps, "pages", (rows.size() + ps - 1) / ps);
    }

    static long nextId(String table) {
        long max = 0;
        for (JsonElement e : t(table)) max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), "id")));
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
