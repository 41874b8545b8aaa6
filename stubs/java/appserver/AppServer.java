// A stand-in for the app's server, which cannot be had here. It runs on this machine
// for the app's tests and start command, and answers from stubs/app-server-data.json
// and from what earlier calls changed.
package appserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;

public class AppServer {
    private static final Gson GSON = new Gson();
    private static final String IMG = "http://127.0.0.1:1/img/";
    private static final String[] COMMENTS = {"写得很好，学到了", "支持一下！", "这个消息不错", "期待后续报道", "说得有道理"};
    private static final JsonObject NEWS_DEFAULTS = parse("{\"id\":0,\"title\":\"\",\"click\":\"0\",\"created_at\":\"\","
            + "\"from\":\"\",\"thumb\":\"\",\"extra\":[],\"is_top\":false,\"is_video\":false,\"is_ad\":false,"
            + "\"appid\":\"\",\"placementid\":\"\"}");
    private static final JsonObject VIDEO_DEFAULTS = parse("{\"id\":\"\",\"title\":\"\",\"click\":\"1000\","
            + "\"created_at\":\"2024-06-01 08:00\",\"thumb\":\"\",\"ext\":\"\",\"is_ad\":false}");
    private static final Random RANDOM = new SecureRandom();
    private static final Map<String, String> SMS = new HashMap<>();
    private static JsonObject db;
    private static String url;

    // an error answer: its HTTP code and JSON body
    private static class Fail extends RuntimeException {
        final int http;
        final JsonObject body;

        Fail(int http, JsonObject body) {
            this.http = http;
            this.body = body;
        }
    }

    public static synchronized String start() {
        if (url != null) return url;
        reset();
        try {
            int port = Integer.getInteger("appserver.port", 0);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", AppServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "appserver");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread inherits daemon status from the thread that starts it
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start app server", e);
        }
        System.setProperty("lezhuan.server.url", url);
        return url;
    }

    public static synchronized void reset() {
        String path = System.getProperty("appserver.data", "stubs/app-server-data.json");
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        SMS.clear();
    }

    public static synchronized String smsCode(String mobile) {
        return SMS.get(mobile);
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        int http = 200;
        String answer;
        try {
            Map<String, String> p = new HashMap<>();
            parseParams(ex.getRequestURI().getRawQuery(), p);
            Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            parseParams(body.hasNext() ? body.next() : "", p);
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            synchronized (AppServer.class) {
                answer = route(path, p).toString();
            }
        } catch (Fail f) {
            http = f.http;
            answer = f.body.toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            http = 500;
            answer = "{\"message\":\"服务器错误\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement route(String path, Map<String, String> p) {
        switch (path) {
            case "api/device/register":
                return ok(obj("id", next("next_device_id"), "time", System.currentTimeMillis() / 1000));
            case "api/news/cats": return ok(db.get("news_cats"));
            case "api/news/list": return ok(newsList(p));
            case "api/news/detail": return ok(newsDetail(param(p, "id")));
            case "api/comment/list": return comments(p);
            case "api/video/cats": return ok(db.get("video_cats"));
            case "api/video/list": return ok(videoList(p));
            case "api/video/view": return ok(videoView(param(p, "id")));
            case "api/task/view": return ok(tasks(p));
            case "api/setting": return ok(db.get("setting"));
            case "api/base": return ok(db.get("base"));
            case "api/share/info": return ok(shareInfo(param(p, "id")));
            case "api/user/wxlogin": return ok(wxLogin(param(p, "code")));
            case "api/user/mobilelogin": return ok(mobileLogin(param(p, "mobile"), param(p, "password")));
            case "api/user/bindsms": return bindSms(p);
            case "api/user/bind": return ok(bind(p));
            case "api/user/info": {
                JsonObject user = auth(p);
                // a reward earned since the last look (e.g. an invite's) is handed out once
                JsonElement pending = user.remove("pending_reward");
                return ok(userJson(user, pending == null ? 0 : pending.getAsInt()));
            }
            case "api/message/list": return ok(messages(auth(p), intParam(p, "page", 0)));
            case "api/message/makeread":
                for (JsonElement m : auth(p).getAsJsonArray("messages")) {
                    m.getAsJsonObject().addProperty("read", true);
                }
                return message("全部已读");
            default: throw new Fail(404, obj("message", "接口不存在"));
        }
    }

    private static JsonArray newsList(Map<String, String> p) {
        JsonArray items = channel("news", param(p, "cat_id"));
        int size = intParam(p, "size", 10);
        int from = Math.max(0, intParam(p, "page", 0) * size);
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            out.add(merge(NEWS_DEFAULTS, items.get(i)));
        }
        return out;
    }

    private static JsonObject newsDetail(String id) {
        JsonObject n = find("news", id);
        if (n == null) throw fail(404, "新闻不存在");
        String title = str(n, "title");
        return obj("id", n.get("id"), "title", title,
                "content", "<p>" + title + "</p><p>这是一篇关于“" + title + "”的资讯正文。</p>",
                "source", str(n, "from"), "publish_time", 1717200000 - n.get("id").getAsInt() * 600);
    }

    private static JsonObject comments(Map<String, String> p) {
        JsonObject counts = db.getAsJsonObject("comment_counts");
        String id = param(p, "id");
        int total = counts.has(id) ? counts.get(id).getAsInt() : 0;
        int offset = Math.max(0, intParam(p, "offset", 0));
        int end = Math.min(total, offset + intParam(p, "count", 20));
        JsonArray data = new JsonArray();
        for (int i = offset; i < end; i++) {
            data.add(obj("comment", obj("text", COMMENTS[i % COMMENTS.length], "user_name", "网友" + (i + 1),
                    "digg_count", (total - i) * 3, "user_profile_image_url", IMG + "u" + (i % 5) + ".png",
                    "create_time", 1717200000L - i * 600L)));
        }
        return obj("has_more", end < total, "total_number", total, "data", data);
    }

    private static JsonObject videoList(Map<String, String> p) {
        JsonArray items = channel("videos", param(p, "cat_id"));
        String bd = param(p, "bd");
        int from = 0;
        if (!bd.isEmpty()) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (bd.equals(str(items.get(i).getAsJsonObject(), "id"))) {
                    from = i + 1;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + intParam(p, "size", 10)); i++) {
            JsonObject v = video(items.get(i));
            list.add(v);
            bd = str(v, "id");
        }
        return obj("list", list, "bd", bd);
    }

    private static JsonObject videoView(String id) {
        JsonObject v = find("videos", id);
        if (v == null) throw fail(404, "视频不存在");
        return obj("id", str(v, "id"), "title", str(v, "title"), "ext", str(v, "ext"),
                "play_url", "http://127.0.0.1:1/video/" + str(v, "id") + ".mp4");
    }

    private static JsonObject tasks(Map<String, String> p) {
        JsonObject user = findUser(p);
        JsonArray done = user == null ? new JsonArray() : user.getAsJsonArray("tasks_done");
        JsonArray tasks = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("done", done != null && done.contains(t.get("id")));
            tasks.add(t);
        }
        return obj("tasks", tasks);
    }

    private static JsonObject shareInfo(String id) {
        JsonObject item = find("news", id);
        if (item == null) item = find("videos", id);
        if (item == null) throw fail(404, "分享内容不存在");
        JsonArray extra = item.getAsJsonArray("extra");
        String image = str(item, "thumb");
        if (image.isEmpty() && extra != null && extra.size() > 0) {
            image = extra.get(0).getAsString();
        }
        return obj("title", str(item, "title"), "describe", "推荐阅读：" + str(item, "title"),
                "image", image.isEmpty() ? IMG + "share.png" : image,
                "wx_url", "https://share.example/wx/" + id, "moments_url", "https://share.example/moments/" + id);
    }

    private static JsonObject wxLogin(String code) {
        if (code.isEmpty()) throw fail(400, "code不能为空");
        JsonObject codes = db.getAsJsonObject("wx_codes");
        JsonObject user = codes.has(code) ? userWhere("id", codes.get(code).getAsString()) : null;
        int reward = 0;
        if (user == null) {
            int id = next("next_user_id");
            user = obj("id", id, "name", "微信用户" + id, "avatar", IMG + "a0.png", "mobile", "", "password", "",
                    "invite_code", "LZ" + (1000 + id), "had_invite", false, "tasks_done", new JsonArray(),
                    "messages", new JsonArray());
            db.getAsJsonArray("users").add(user);
            codes.addProperty(code, id);
            reward = 100;
        }
        user.addProperty("token", newToken());
        return userJson(user, reward);
    }

    private static JsonObject mobileLogin(String mobile, String password) {
        JsonObject user = mobile.isEmpty() ? null : userWhere("mobile", mobile);
        if (user == null || !str(user, "password").equalsIgnoreCase(password)) {
            throw fail(400, "手机号或密码错误");
        }
        user.addProperty("token", newToken());
        return userJson(user, 0);
    }

    private static JsonObject bindSms(Map<String, String> p) {
        auth(p);
        String mobile = param(p, "mobile");
        if (!mobile.matches("\\d{11}")) throw fail(400, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return message("验证码已发送");
    }

    private static JsonObject bind(Map<String, String> p) {
        JsonObject user = auth(p);
        String mobile = param(p, "mobile");
        String code = param(p, "code");
        if (code.isEmpty() || !code.equals(SMS.get(mobile))) throw fail(400, "验证码错误");
        JsonObject other = userWhere("mobile", mobile);
        if (other != null && other != user) throw fail(400, "手机号已被绑定");
        String invite = param(p, "invite_code");
        if (!invite.isEmpty() && userWhere("invite_code", invite) == null) throw fail(400, "邀请码不存在");
        user.addProperty("mobile", mobile);
        user.addProperty("password", param(p, "password"));
        SMS.remove(mobile);
        int reward = 0;
        if (!invite.isEmpty()) {
            user.addProperty("had_invite", true);
            reward = 200;
        }
        return obj("reward", reward, "userInfo", userJson(user, 0));
    }

    private static JsonArray messages(JsonObject user, int page) {
        JsonArray all = user.getAsJsonArray("messages");
        JsonArray out = new JsonArray();
        int from = Math.max(0, page * 10);
        // newest first: the data lists messages oldest first
        for (int i = from; i < Math.min(all.size(), from + 10); i++) {
            JsonObject m = all.get(all.size() - 1 - i).getAsJsonObject();
            out.add(obj("id", m.get("id"), "title", str(m, "title"), "created_at", str(m, "created_at"),
                    "content", str(m, "content"), "extra", str(m, "extra")));
        }
        return out;
    }

    private static JsonObject userJson(JsonObject u, int reward) {
        int unread = 0;
        for (JsonElement m : u.getAsJsonArray("messages")) {
            if (!"true".equals(str(m.getAsJsonObject(), "read"))) {
                unread++;
            }
        }
        return obj("id", u.get("id"), "name", str(u, "name"), "avatar", str(u, "avatar"),
                "mobile", str(u, "mobile"), "token", str(u, "token"), "reward", reward,
                "need_bind_mobile", str(u, "mobile").isEmpty(), "had_invite", "true".equals(str(u, "had_invite")),
                "unread_count", String.valueOf(unread), "invite_code", str(u, "invite_code"));
    }

    // the user named by user_id (or found by token when user_id is absent) whose token matches, else null
    private static JsonObject findUser(Map<String, String> p) {
        String token = param(p, "token");
        String id = param(p, "user_id");
        if (token.isEmpty()) return null;
        JsonObject u = id.isEmpty() ? userWhere("token", token) : userWhere("id", id);
        return u != null && token.equals(str(u, "token")) ? u : null;
    }

    private static JsonObject auth(Map<String, String> p) {
        JsonObject u = findUser(p);
        if (u == null) throw new Fail(401, obj("message", "登录已失效,请重新登录"));
        return u;
    }

    private static JsonObject userWhere(String key, String value) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray channel(String kind, String code) {
        JsonObject all = db.getAsJsonObject(kind);
        if (!all.has(code)) throw fail(404, "频道不存在");
        return all.getAsJsonArray(code);
    }

    private static JsonObject find(String kind, String id) {
        for (Map.Entry<String, JsonElement> channel : db.getAsJsonObject(kind).entrySet()) {
            for (JsonElement e : channel.getValue().getAsJsonArray()) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    return kind.equals("videos") ? video(e) : e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject video(JsonElement e) {
        JsonObject v = merge(VIDEO_DEFAULTS, e);
        String id = str(v, "id");
        if (str(v, "thumb").isEmpty()) {
            v.addProperty("thumb", IMG + id + ".png");
        }
        if (str(v, "ext").isEmpty()) {
            v.addProperty("ext", "ext-" + id);
        }
        return v;
    }

    private static JsonObject merge(JsonObject defaults, JsonElement item) {
        JsonObject o = defaults.deepCopy();
        for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    private static JsonObject ok(JsonElement result) {
        return obj("status", 200, "message", "ok", "result", result);
    }

    private static JsonObject message(String message) {
        return obj("status", 200, "message", message);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static Fail fail(int status, String message) {
        return new Fail(200, obj("status", status, "message", message));
    }

    private static int next(String counter) {
        int value = db.get(counter).getAsInt();
        db.addProperty(counter, value + 1);
        return value;
    }

    private static String newToken() {
        return String.format("%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(param(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject parse(String json) {
        return GSON.fromJson(json, JsonObject.class);
    }

    private static void parseParams(String s, Map<String, String> out) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
