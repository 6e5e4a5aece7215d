/*
 * Stand-in server: plays the app's backend for the runner, the tests and a person (README command
 * `mvn -q test-compile exec:java -Dexec.args="<port>"`, default port 8080). JDK
 * com.sun.net.httpserver bound to 127.0.0.1 only.
 * - API: every call is a POST of the app's envelope {data,id,sign,timestamp,client,user:{userId,sid}}
 *   to v1/...; the reply is {"state":{"code","msg"},"data"} with HTTP 200. Paths other than the open
 *   ones (OPEN) need a sid handed out at login, else code 10002; wrong password or login refusal is
 *   10001, a bad SMS code 10004; an unknown path answers code 404. Endpoints: Routes (login, profile,
 *   home, messages), Lessons (course plan, player, clock-in, math), Play (materials, homework, works,
 *   mistakes), Extras (account, storage token, camps, evaluation, AI partner), Books.
 * - State (accounts, sessions, SMS codes, what users hand in) lives in memory; reset() goes back to
 *   the data files' state (the tests do so before each test). Content and the seeded
 *   accounts come from the JSON files in stubs/server/data (system property stub.data names another
 *   folder); "{base}" in them stands for this server's URL.
 * - Seeded: 13800000000 / 123456 (complete profile, owns camps 1 and 2, WeChat user "wx-user-1"),
 *   13900000000 / 123456 (empty profile, owns nothing), 13600000000 / 123456 (member, owns all, in the
 *   beta group that is offered app version 1.3.0).
 * - SMS gateway stand-in: v1/sms/sendCode prints "[sms] <phone> code <code>"; lastCode(phone) reads it.
 *   WeChat app stand-in: wechatCode(user) hands out an auth code for v1/user/wechatAuth (a new user
 *   gets an account without phone, so the app asks to bind one).
 * - Files: GET media/<name> serves data/media/<name> or a tiny placeholder by extension; GET
 *   books/<bookCode>.zip a generated book; a PUT keeps its body under its path (the OSS client uploads
 *   path-style to /<bucket>/<key> once its storage endpoint is this server; v1/common/stsAuth gives the
 *   public prefix), a GET of that path serves it back, uploads()/upload(path) list and read them.
 */
package com.cyrabex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class StubServer {

    /** A business error: becomes {state:{code,msg}} with no data. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One call: its path, its data object and the signed-in account (null on open paths). */
    static class Call {
        String path;
        JsonObject data;
        JsonObject body;
        Account acc;
        String str(String k) { JsonElement e = data.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
        long num(String k, long def) { String s = str(k); return s == null || s.isEmpty() ? def : (long) Double.parseDouble(s); }
        String need(String k) { String s = str(k); if (s == null || s.trim().isEmpty()) throw new Fail(10003, "参数" + k + "不能为空"); return s.trim(); }
    }

    interface Handler { Object handle(Call c); }

    /** One user's state. Lists hold what the user handed in, by kind (materials, scores, ...). */
    static class Account {
        long userId;
        String phone, password, sid, name, headImg, userType = "NEW", status = "NEW", wechat;
        JsonObject baby = new JsonObject();
        String contractVersion;
        long coins;
        JsonArray flow = new JsonArray();
        /** Flags: what was read or done (msg<id>, report<id>, poster<courseId>, math<courseId>, barrier<id>, quit...). */
        Set<String> read = new HashSet<>();
        Set<Long> camps = new HashSet<>(), unlocked = new HashSet<>();
        /** Finished lesson tasks: courseTaskId -> {star, score}. */
        Map<Long, JsonObject> done = new HashMap<>();
        /** Reading teams by album id: {teamId, members: [userId...]}. */
        Map<Long, JsonObject> teams = new HashMap<>();
        long vipUntil;
        /** In the test group that is offered the next app version (betaVersionUpdate) first. */
        boolean beta;
        Map<String, JsonArray> kept = new HashMap<>();
        JsonArray kept(String kind) { return kept.computeIfAbsent(kind, k -> new JsonArray()); }
    }

    static final Set<String> OPEN = new HashSet<>(Arrays.asList("v1/common/paramConfig", "v1/sms/sendCode",
            "v1/user/smsLogin", "v1/user/phoneLogin", "v1/user/wechatAuth", "v1/common/versionUpdate", "v1/sms/checkLoginAndBind",
            "v1/common/getXinHuaQrCode"));

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, Account> byPhone = new HashMap<>(), bySid = new HashMap<>(), byWechat = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), wechatCodes = new HashMap<>();
    final Map<String, byte[]> oss = new LinkedHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final File dataDir;
    final HttpServer http;
    JsonObject content = new JsonObject();
    /** Lesson content by id: camps, courses (with "campId", "catalogId") and tasks (with "courseId"). */
    final Map<Long, JsonObject> camps = new LinkedHashMap<>(), courses = new LinkedHashMap<>(), tasks = new LinkedHashMap<>(),
            details = new LinkedHashMap<>();
    /** Recordings users handed in (submitMaterial), each with taskAnswerId, userId, babyName, likes. */
    final List<JsonObject> answers = new ArrayList<>();
    long nextId = 100000;
    long nextUserId = 100001;

    public StubServer(int port) throws IOException {
        dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Routes.install(this);
    }

    public void start() {
        if (accounts.isEmpty()) load();
        http.start();
    }

    public void stop() { http.stop(0); }

    /** Forgets what users did (accounts, sessions, codes, uploads, content changes) and reloads the data files, as a fresh start would. */
    public synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(byPhone, bySid, byWechat, codes, wechatCodes, oss, camps, courses, tasks, details)) m.clear();
        accounts.clear();
        answers.clear();
        content = new JsonObject();
        nextId = 100000;
        nextUserId = 100001;
        load();
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** The last SMS code sent to this phone (any business type), as the SMS gateway would deliver it. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** The WeChat app stand-in hands out a login code for a WeChat user; wechatAuth maps it to that user. */
    public synchronized String wechatCode(String wechatUser) {
        String code = "wx" + Long.toHexString(random.nextLong());
        wechatCodes.put(code, wechatUser);
        return code;
    }

    /** Paths of the objects uploaded (PUT), in upload order. */
    public synchronized List<String> uploads() { return new ArrayList<>(oss.keySet()); }

    /** The bytes uploaded under this path (as listed by uploads()), or null. */
    public synchronized byte[] upload(String path) { return oss.get(path); }

    /**
     * Replaces one content piece of the data files (e.g. "versionUpdate", "advertising"), as a new
     * content deploy would; returns the piece it replaced (JSON), so a caller can put it back.
     */
    public synchronized String setData(String key, String json) {
        JsonElement old = content.get(key);
        content.add(key, JsonParser.parseString(json.replace("{base}", baseUrl())));
        if (key.equals("camps")) Lessons.index(this);
        return old == null ? null : gson.toJson(old);
    }

    void on(String path, Handler h) { routes.put(path, h); }

    // ---- data files ----

    void load() {
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no data folder " + dataDir.getAbsolutePath() + " (set -Dstub.data)");
        Arrays.sort(files);
        for (File f : files) {
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", baseUrl());
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                if (f.getName().equals("accounts.json")) {
                    for (JsonElement e : o.getAsJsonArray("accounts")) seed(e.getAsJsonObject());
                } else {
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) content.add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException(f + ": " + e, e);
            }
        }
        if (content.has("camps")) Lessons.index(this);
    }

    void seed(JsonObject o) {
        Account a = newAccount(o.get("phoneNum").getAsString());
        a.password = o.get("password").getAsString();
        a.name = opt(o, "name");
        a.userType = opt(o, "userType") == null ? a.userType : opt(o, "userType");
        a.status = opt(o, "status") == null ? a.status : opt(o, "status");
        if (o.has("baby")) a.baby = o.getAsJsonObject("baby");
        if (o.has("wechat")) { a.wechat = o.get("wechat").getAsString(); byWechat.put(a.wechat, a); }
        a.beta = o.has("beta") && o.get("beta").getAsBoolean();
        if (o.has("vipDays")) a.vipUntil = System.currentTimeMillis() + o.get("vipDays").getAsLong() * 24 * 3600 * 1000;
        if (o.has("camps")) for (JsonElement e : o.getAsJsonArray("camps")) a.camps.add(e.getAsLong());
        if (o.has("flow")) for (JsonElement e : o.getAsJsonArray("flow")) coins(a, e.getAsJsonObject().get("point").getAsLong(), opt(e.getAsJsonObject(), "memo"));
        // wrong answers made in the math lessons' web games, which the stand-in does not run
        if (o.has("mistakes")) for (JsonElement e : o.getAsJsonArray("mistakes")) a.kept("mistakes").add(e);
    }

    static String opt(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    /** The content piece under this key of the data files (copied, so callers may change it). */
    JsonElement data(String key) {
        JsonElement e = content.get(key);
        if (e == null) throw new Fail(500, "服务器缺少数据：" + key);
        return e.deepCopy();
    }

    // ---- accounts ----

    Account newAccount(String phone) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.phone = phone;
        accounts.add(a);
        if (phone != null) byPhone.put(phone, a);
        return a;
    }

    /** Starts a new session for the account and answers as the login paths do (UserInfoBean). */
    JsonObject login(Account a) {
        if (a.sid != null) bySid.remove(a.sid);
        a.sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        bySid.put(a.sid, a);
        return userInfo(a);
    }

    JsonObject userInfo(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.userId);
        o.addProperty("userType", a.userType);
        o.addProperty("name", a.name);
        o.addProperty("phoneNum", a.phone);
        o.addProperty("sex", opt(a.baby, "sex"));
        o.addProperty("headImg", a.headImg);
        o.addProperty("sid", a.sid);
        o.addProperty("isWhite", false);
        o.addProperty("status", a.status);
        o.addProperty("doubleWhite", "N");
        o.addProperty("needCheck", false);
        o.addProperty("encryptUnionId", a.wechat);
        return o;
    }

    /** Makes, keeps and "sends" (prints) a 6-digit code for phone + business type. */
    String sendCode(String phone, String type) {
        if (!phone.matches("1\\d{10}")) throw new Fail(10003, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codes.put(phone + "/" + type, code);
        System.out.println("[sms] " + phone + " code " + code + " (" + type + ")");
        return code;
    }

    /** Checks and uses up the code sent to phone for type. */
    void checkCode(String phone, String type, String code) {
        String want = codes.get(phone + "/" + type);
        if (want == null || !want.equals(code)) throw new Fail(10004, "验证码错误或已失效");
        codes.remove(phone + "/" + type);
        codes.remove(phone);
    }

    /** Adds (or with a negative point takes) fish coins and writes the flow row. */
    void coins(Account a, long point, String memo) {
        if (a.coins + point < 0) throw new Fail(10005, "鱼币不足");
        a.coins += point;
        JsonObject row = new JsonObject();
        row.addProperty("accountTime", System.currentTimeMillis());
        row.addProperty("memo", memo);
        row.addProperty("point", Math.abs(point));
        row.addProperty("type", point >= 0 ? "add" : "sub");
        a.flow.add(row);
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1), method = ex.getRequestMethod();
            if (method.equals("PUT")) { store(ex, path); return; }
            if (!method.equals("POST")) { fetch(ex, path); return; }
            byte[] in = readAll(ex.getRequestBody());
            String reply;
            synchronized (this) { reply = answer(path, new String(in, StandardCharsets.UTF_8)); }
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The whole answer to one POST: routes, checks the session, wraps the result in the envelope. */
    String answer(String path, String body) {
        JsonObject reply = new JsonObject(), state = new JsonObject();
        reply.add("state", state);
        try {
            Handler h = routes.get(path);
            if (h == null) throw new Fail(404, "接口不存在：" + path);
            Call c = new Call();
            c.path = path;
            c.body = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonElement d = c.body.get("data");
            c.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
            JsonElement u = c.body.get("user");
            String sid = u != null && u.isJsonObject() ? opt(u.getAsJsonObject(), "sid") : null;
            c.acc = sid == null ? null : bySid.get(sid);
            if (c.acc == null && !OPEN.contains(path)) throw new Fail(10002, "登录已失效，请重新登录");
            Object out = h.handle(c);
            state.addProperty("code", 0);
            state.addProperty("msg", "ok");
            reply.add("data", out instanceof JsonElement ? (JsonElement) out : gson.toJsonTree(out));
        } catch (Fail f) {
            state.addProperty("code", f.code);
            state.addProperty("msg", f.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            state.addProperty("code", 500);
            state.addProperty("msg", "服务器错误：" + e.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        }
        String out = gson.toJson(reply);
        System.out.println("[http] " + path + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
        return out;
    }

    /** GET: an uploaded object, else a file of data/media, else a placeholder for media/ names. */
    void fetch(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) { b = oss.get(path); }
        File f = new File(dataDir, path);
        if (b == null && path.startsWith("media/") && !path.contains("..") && f.isFile()) b = Files.readAllBytes(f.toPath());
        if (b == null && path.startsWith("media/")) b = Media.placeholder(path);
        if (b == null && path.startsWith("books/") && path.endsWith(".zip")) synchronized (this) { b = Books.zip(this, path.substring(6, path.length() - 4)); }
        if (b == null) send(ex, 404, "text/plain", ("no such object: " + path).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, Media.type(path), b);
    }

    /** PUT: keeps the body under its path, as the object store does for the app's OSS client. */
    void store(HttpExchange ex, String key) throws IOException {
        byte[] b = readAll(ex.getRequestBody());
        synchronized (this) { oss.put(key, b); }
        System.out.println("[oss] stored " + key + " (" + b.length + " bytes)");
        try {
            ex.getResponseHeaders().set("ETag", "\"" + String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(b))).toUpperCase() + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(random.nextLong()));
        send(ex, 200, "text/plain", new byte[0]);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("stand-in server at " + s.baseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
