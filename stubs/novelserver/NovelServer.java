// A replacement for the app's backend, written for this project (the original server can't be had): a small
// HTTP server on loopback (JDK com.sun.net.httpserver + Gson) that answers the requests the app sends, from
// its own data (data/seed.json and the files next to it) and a state file (state.json) in its working folder.
package novelserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Conventions (those the app relies on): every JSON answer is {code, message, data}; success is HTTP 200 with
 * code 200 and no message; /sms/code and /binding answer 204; a missing or unknown Bearer token on a
 * login-only path answers 403 with code 90002; a paid chapter the balance can't cover answers 402 with code
 * 90001. Fields are strings, lists page by start/limit. Image, page and download URLs are built from the
 * request's Host header, so they work for whatever address the client used.
 */
public class NovelServer implements HttpHandler {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final long SMS_TTL = 5 * 60_000L, SMS_GAP = 60_000L;
    static final SecureRandom RANDOM = new SecureRandom();

    final File dir, stateFile, logFile;
    final Seed seed;
    State st;
    HttpServer http;
    ExecutorService pool;
    String base;

    // ---- seed data (read-only) and state (saved to state.json) ----

    static class Seed {
        int checkin_reward;
        String demo_phone, demo_password;
        Map<String, String> pay;
        List<Map<String, String>> categories;
        List<Book> books;
        LinkedHashMap<String, List<Long>> home;
        List<Product> products;
        Activity activity;
        List<Map<String, String>> promotions;
        Version version;
    }

    static class Book {
        long id, updated;
        String title, author, category, gender, status, summary, cover;
        int free, price;
        boolean limited_free;
        List<String[]> chapters;
    }

    static class Product {
        String id, name, type, welth, reward_welth, price, special_offer, promotion_text, item_bg, desc, acode;
        boolean is_default;
        String online, display_time, start_time, end_time;
        int per_user_limit;
        boolean listed;
    }

    static class Activity {
        String pid, poster, sub_poster;
        boolean online;
    }

    static class Version {
        String version, apk, release_notes;
        int version_code, force_update;
    }

    static class State {
        long seq = 10000;
        String secret;
        List<User> users = new ArrayList<>();
        Map<String, Long> tokens = new HashMap<>();
        List<Sms> sms = new ArrayList<>();
        List<Checkin> checkins = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Entry> purchases = new ArrayList<>(), marks = new ArrayList<>(), readlogs = new ArrayList<>();
        List<Social> socials = new ArrayList<>();
    }

    static class User {
        long id, welth, vip_until, created;
        String phone = "", pw, nickname = "", avatar = "", mood = "", sex = "1", birthday = "", channel = "";
    }

    static class Sms {
        String phone, use, code;
        long sent;
        boolean used;
    }

    static class Checkin {
        long uid, reward, at;
        String day;
    }

    static class Order {
        String id, pid, gateway, from, type, status;
        long uid, price, welth, reward, at, paid_at;
    }

    /** A purchase (welth = coins paid), a bookmark or a read log: one user, one chapter of one novel, a time. */
    static class Entry {
        long id, uid, nid, aid, welth, at;
    }

    static class Social {
        String key, bind;
        long uid;
    }

    /** An answer other than 200 JSON: raw bytes (files, pages) with their type. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;
        String range;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An error answer: HTTP status, the envelope's code and the message the app shows. */
    static class Fail extends RuntimeException {
        final int http, code;

        Fail(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    // ---- life cycle ----

    NovelServer(File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        stateFile = new File(dir, "state.json");
        logFile = new File(dir, "novelserver.log");
        seed = GSON.fromJson(new String(resource("seed.json"), StandardCharsets.UTF_8), Seed.class);
        if (stateFile.exists()) {
            st = GSON.fromJson(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8), State.class);
        } else {
            st = new State();
            st.secret = hex(16);
            createUser(seed.demo_phone, "").pw = hash(hex(8), seed.demo_password);
            save();
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port), keeping its state in stateDir. */
    public static NovelServer start(int port, File stateDir) throws IOException {
        NovelServer s = new NovelServer(stateDir);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.start();
        s.log("listening on " + s.url() + ", state in " + stateDir.getAbsolutePath());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs alone: java novelserver.NovelServer [port, default 8080] [state folder, default the working folder]. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "."));
    }

    synchronized void log(String line) {
        line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date()) + line;
        System.out.println("[novelserver] " + line);
        try {
            Files.write(logFile.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {
        }
    }

    void save() throws IOException {
        File tmp = new File(dir, "state.json.tmp");
        Files.write(tmp.toPath(), GSON.toJson(st).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), stateFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    // ---- HTTP plumbing ----

    /** One request: method, decoded path segments, query, headers and body. */
    static class Req {
        final String method;
        final String[] seg, args = new String[1];
        final Map<String, String> q = new HashMap<>();
        final Headers h;
        final byte[] raw;
        JsonObject body;

        Req(HttpExchange ex) throws IOException {
            h = ex.getRequestHeaders();
            String override = h.getFirst("X-HTTP-Method-Override");
            method = override != null ? override.toUpperCase() : ex.getRequestMethod();
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            seg = Arrays.stream(ex.getRequestURI().getRawPath().split("/")).filter(s -> !s.isEmpty())
                    .map(NovelServer::dec).toArray(String[]::new);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
                }
            }
        }

        /** Matches "METHOD[,METHOD] a/b/*"; the segment under * goes to args[0]. */
        boolean at(String pattern) {
            String[] p = pattern.split(" "), ps = p[1].split("/");
            if (ps.length != seg.length || !Arrays.asList(p[0].split(",")).contains(method)) return false;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].equals("*")) args[0] = seg[i];
                else if (!ps[i].equals(seg[i])) return false;
            }
            return true;
        }

        String q(String key) {
            String v = q.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Math.max(0, Integer.parseInt(q(key)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject json() {
            if (body == null) {
                try {
                    JsonElement e = raw.length == 0 ? new JsonObject() : new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(422, 422, "请求格式错误");
                }
            }
            return body;
        }

        String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(ex);
            String host = r.h.getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            try {
                out = route(r);
            } finally {
                if (r.seg.length > 1 && (!r.method.equals("GET") || r.seg[1].equals("articles") || r.seg[1].equals("logout"))) save();
            }
        } catch (Fail f) {
            out = f;
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            out = new Fail(500, 500, "服务器错误");
        }
        Headers h = ex.getResponseHeaders();
        int status = 200;
        byte[] b;
        if (out == null) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        } else if (out instanceof Raw) {
            Raw w = (Raw) out;
            status = w.status;
            b = w.body;
            h.set("Content-Type", w.type);
            h.set("Accept-Ranges", "bytes");
            if (w.range != null) h.set("Content-Range", w.range);
        } else {
            if (out instanceof Fail) {
                Fail f = (Fail) out;
                status = f.http;
                out = m("code", f.code, "message", f.getMessage());
            }
            b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            h.set("Content-Type", "application/json; charset=utf-8");
            h.set("Cache-Control", "no-store");
        }
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    // ---- the endpoints ----

    Object route(Req r) throws IOException {
        long now = System.currentTimeMillis();
        // files
        if (r.at("GET static/*")) return new Raw(200, "image/png", file(r.args[0], resource(r.args[0])));
        if (r.at("GET avatars/*")) {
            File f = new File(dir, "avatars/" + r.args[0]);
            return new Raw(200, r.args[0].endsWith(".png") ? "image/png" : "image/jpeg", file(r.args[0], f.isFile() ? Files.readAllBytes(f.toPath()) : null));
        }
        if (r.at("GET download/*")) return ranged(file(r.args[0], r.args[0].endsWith(".apk") ? resource(r.args[0]) : null), r.h.getFirst("Range"));
        if (r.seg.length == 0 || !r.seg[0].equals("v1")) throw new Fail(404, 404, "接口不存在");
        if (r.at("GET v1/h5/*")) {
            String page = r.args[0].equals("about") || r.args[0].equals("policy") ? r.args[0] + ".html" : "";
            return new Raw(200, "text/html; charset=utf-8", file(page, page.isEmpty() ? null : resource(page)));
        }
        // books
        if (r.at("GET v1/home")) {
            Map<String, Object> d = new LinkedHashMap<>();
            seed.home.forEach((section, ids) -> d.put(section, ids.stream().map(id -> bookJson(book(id))).toArray()));
            List<Book> free = new ArrayList<>();
            for (Book b : seed.books) if (window(b) != null) free.add(b);
            d.put("limited_free_list", free.stream().map(this::bookJson).toArray());
            return ok(d);
        }
        if (r.at("GET v1/novels/catalog/*")) {
            Book b = book(id(r.args[0]));
            int start = r.num("start", 0), end = (int) Math.min(b.chapters.size(), (long) start + r.num("limit", 20));
            List<Object> list = new ArrayList<>();
            for (int i = start + 1; i <= end; i++) {
                list.add(m("id", s(b.id * 1000 + i), "title", b.chapters.get(i - 1)[0], "idx", s(i), "welth", s(price(b, i))));
            }
            return ok(list);
        }
        if (r.at("GET v1/novels/*")) return ok(bookJson(book(id(r.args[0]))));
        if (r.at("GET v1/novels")) {
            String kw = r.q("keyword").toLowerCase(), cat = r.q("category"), gender = r.q("gender"), status = r.q("status");
            List<Book> hits = new ArrayList<>();
            for (Book b : seed.books) {
                if (!kw.isEmpty() && !(b.title + " " + b.author).toLowerCase().contains(kw)) continue;
                if (!cat.isEmpty() && !cat.equals(b.category) || !gender.isEmpty() && !gender.equals(b.gender)) continue;
                if (status.equals("free") ? window(b) == null : (status.equals("ongoing") || status.equals("completed")) && !status.equals(b.status)) continue;
                hits.add(b);
            }
            hits.sort(status.equals("free") ? Comparator.comparingLong((Book b) -> window(b)[1]) : Comparator.comparingLong((Book b) -> -b.updated));
            return m("code", 200, "total", hits.size(), "data", page(hits, r).stream().map(this::bookJson).toArray());
        }
        if (r.at("GET v1/categories")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> c : seed.categories) {
                list.add(m("id", c.get("id"), "name", c.get("name"), "ctype", c.get("ctype"), "gender", c.get("gender"), "logo", "",
                        "pics", "", "price", "", "cstatus", "1", "create_time", "", "update_time", ""));
            }
            return ok(list);
        }
        if (r.at("GET v1/articles/*")) {
            long aid = id(r.args[0]);
            Book b = chapterBook(aid);
            int idx = (int) (aid % 1000), price = price(b, idx);
            User u = who(r);
            if (price > 0 && window(b) == null) {
                if (u == null) throw unlogged();
                if (u.vip_until <= now / 1000 && find(st.purchases, u.id, aid) == null) {
                    if (u.welth < price) throw new Fail(402, 90001, "书币余额不足，请充值");
                    u.welth -= price;
                    add(st.purchases, u, b.id, aid, now).welth = price;
                    log("user " + u.id + " bought chapter " + aid + " for " + price);
                }
            }
            if (u != null) {
                st.readlogs.removeIf(e -> e.uid == u.id && e.nid == b.id);
                add(st.readlogs, u, b.id, aid, now);
            }
            int n = b.chapters.size();
            return ok(m("id", s(aid), "novel_id", s(b.id), "title", b.chapters.get(idx - 1)[0], "idx", s(idx),
                    "prev_id", idx > 1 ? s(aid - 1) : "", "next_id", idx < n ? s(aid + 1) : "", "welth", s(price),
                    "content", b.chapters.get(idx - 1)[1]));
        }
        // the public shop, activity and version
        if (r.at("GET v1/products")) {
            List<Object> list = new ArrayList<>();
            for (Product p : seed.products) if (p.listed && orderable(p, now)) list.add(productJson(p));
            return ok(list);
        }
        if (r.at("GET v1/products/*")) return ok(productJson(product(r.args[0])));
        if (r.at("GET v1/activity")) {
            Activity a = seed.activity;
            long[] w = month();
            return ok(!a.online ? null : m("pid", a.pid, "poster", base + "/static/" + a.poster, "sub_poster", base + "/static/" + a.sub_poster,
                    "start", time(w[0] * 1000), "end", time(w[1] * 1000)));
        }
        if (r.at("GET v1/activities")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> p : page(seed.promotions, r)) {
                list.add(m("id", p.get("id"), "title", p.get("title"), "summary", p.get("summary"), "avatar", base + "/static/" + p.get("image")));
            }
            return ok(list);
        }
        if (r.at("GET v1/version")) {
            Version v = seed.version;
            return ok(m("version", v.version, "version_code", v.version_code, "download_url", base + "/download/" + v.apk,
                    "release_notes", v.release_notes, "force_update", v.force_update));
        }
        // sign-in
        if (r.at("POST v1/sms/code")) {
            String phone = phone(r);
            st.sms.removeIf(x -> now - x.sent > SMS_TTL);
            for (Sms x : st.sms) if (x.phone.equals(phone) && now - x.sent < SMS_GAP) throw new Fail(429, 429, "发送太频繁，请稍后再试");
            Sms x = new Sms();
            x.phone = phone;
            x.use = r.str("use").isEmpty() ? "login" : r.str("use");
            x.code = String.format("%06d", RANDOM.nextInt(1000000));
            x.sent = now;
            st.sms.add(x);
            log("SMS code for " + phone + " (" + x.use + "): " + x.code);
            return null;
        }
        if (r.at("POST v1/sms/login")) {
            String phone = phone(r);
            checkCode(phone, r.str("code"), now);
            User u = byPhone(phone);
            return login(u != null ? u : createUser(phone, channel(r)));
        }
        if (r.at("POST v1/login")) {
            User u = byPhone(r.str("phone"));
            String password = r.str("password");
            if (u == null || u.pw == null || !u.pw.equals(hash(u.pw.split(":")[0], password))) throw new Fail(422, 422, "手机号或密码错误");
            return login(u);
        }
        if (r.at("GET v1/logout")) {
            String token = token(r);
            if (token != null && st.tokens.remove(token) != null) log("token revoked");
            return ok(null);
        }
        if (r.at("POST v1/socialite/login")) {
            String driver = r.str("driver"), uid = r.str("uid"), at = r.str("access_token"), key = driver + ":" + (!uid.isEmpty() ? uid : !at.isEmpty() ? at : r.str("code"));
            if (driver.isEmpty() || key.endsWith(":")) throw new Fail(422, 422, "登录信息不完整");
            Social so = st.socials.stream().filter(x -> x.key.equals(key)).findFirst().orElse(null);
            if (so == null) {
                st.socials.add(so = new Social());
                so.key = key;
            }
            if (so.uid != 0) {
                Map<String, Object> answer = login(user(so.uid));
                answer.put("token", ((Map<?, ?>) answer.get("data")).get("token"));
                return answer;
            }
            so.bind = hex(16);
            return m("code", 200, "data", null, "token", so.bind);
        }
        if (r.at("POST v1/socialite/token_login")) {
            String bind = r.str("token"), phone = r.str("phone");
            Social so = st.socials.stream().filter(x -> !bind.isEmpty() && bind.equals(x.bind)).findFirst().orElseThrow(() -> new Fail(422, 422, "绑定信息已失效"));
            User u;
            if (phone.isEmpty()) {
                u = createUser("", channel(r));
            } else {
                checkCode(phone(r), r.str("code"), now);
                u = byPhone(phone) != null ? byPhone(phone) : createUser(phone, channel(r));
            }
            so.uid = u.id;
            so.bind = null;
            return login(u);
        }
        if (r.at("POST v1/binding")) {
            User u = need(r);
            String phone = phone(r);
            User other = byPhone(phone);
            if (other != null && other != u) throw new Fail(409, 409, "该手机号已绑定其他账号");
            checkCode(phone, r.str("code"), now);
            u.phone = phone;
            return null;
        }
        // everything below needs a signed-in user
        if (r.seg.length < 2 || !Arrays.asList("profile", "balance", "checkin", "consumptions", "recharges", "orders", "readlogs", "marks", "novels").contains(r.seg[1])) {
            throw new Fail(404, 404, "接口不存在");
        }
        User u = need(r);
        if (r.at("GET v1/profile")) return ok(userJson(u, null));
        if (r.at("PATCH,PUT,POST v1/profile")) {
            JsonObject j = r.json();
            String v;
            if (j.has("nickname") && ((v = r.str("nickname")).isEmpty() || v.length() > 20)) throw new Fail(422, 422, "昵称长度为1到20个字");
            if (j.has("mood") && r.str("mood").length() > 60) throw new Fail(422, 422, "签名不能超过60个字");
            if (j.has("sex") && !(v = r.str("sex")).equals("1") && !v.equals("2")) throw new Fail(422, 422, "性别只能是男或女");
            long birthday = j.has("birthday") ? id(r.str("birthday")) : 0;
            if (j.has("birthday") && (birthday <= 0 || birthday > now)) throw new Fail(422, 422, "生日不正确");
            if (j.has("nickname")) u.nickname = r.str("nickname");
            if (j.has("mood")) u.mood = r.str("mood");
            if (j.has("sex")) u.sex = r.str("sex");
            if (j.has("birthday")) u.birthday = s(birthday);
            return ok(userJson(u, null));
        }
        if (r.at("POST v1/profile/avatar")) {
            byte[] img = filePart(r);
            String ext = img.length > 8 && (img[0] & 0xff) == 0x89 && img[1] == 'P' ? ".png" : img.length > 3 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8 ? ".jpg" : null;
            if (ext == null) throw new Fail(422, 422, "请上传PNG或JPEG图片");
            if (img.length > 5 * 1024 * 1024) throw new Fail(422, 422, "图片不能超过5MB");
            File folder = new File(dir, "avatars");
            folder.mkdirs();
            String name = u.id + "-" + now + ext;
            Files.write(new File(folder, name).toPath(), img);
            if (!u.avatar.isEmpty()) new File(folder, u.avatar).delete();
            u.avatar = name;
            return ok(userJson(u, null).get("headimgurl"));
        }
        if (r.at("GET v1/balance")) return ok(s(u.welth));
        if (r.at("POST v1/checkin")) {
            String day = LocalDate.now().toString();
            for (Checkin c : st.checkins) if (c.uid == u.id && c.day.equals(day)) throw new Fail(409, 409, "今天已经签到过了");
            Checkin c = new Checkin();
            c.uid = u.id;
            c.day = day;
            c.reward = seed.checkin_reward;
            c.at = now;
            st.checkins.add(c);
            u.welth += c.reward;
            return ok(m("reward_welth", s(c.reward)));
        }
        if (r.at("GET v1/consumptions")) {
            List<Object> list = new ArrayList<>();
            for (Entry e : page(mine(st.purchases, u), r)) {
                Book b = book(e.nid);
                list.add(m("id", s(e.id), "article_id", s(e.aid), "article_title", b.chapters.get((int) (e.aid % 1000) - 1)[0], "member_id", s(u.id),
                        "paid_welth_used", s(e.welth), "novel_id", s(b.id), "novel_title", b.title, "novel_avatar", cover(b), "created_at", s(e.at / 1000)));
            }
            return ok(list);
        }
        if (r.at("GET v1/recharges")) {
            List<Object> list = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Order o = st.orders.get(i);
                if (o.uid == u.id) list.add(m("id", o.id, "border_id", o.id, "uid", s(u.id), "price", s(o.price), "paid_at", o.paid_at > 0 ? s(o.paid_at) : "",
                        "status", o.status, "product_type", o.type, "welth", s(o.welth), "reward_welth", s(o.reward)));
            }
            return ok(list);
        }
        if (r.at("POST v1/orders")) {
            Product p = product(r.str("product_id"));
            String gateway = r.str("payment_gateway");
            if (!orderable(p, now)) throw new Fail(422, 422, "该商品已下架");
            if (!gateway.equals("1") && !gateway.equals("6")) throw new Fail(422, 422, "不支持的支付方式");
            if (p.per_user_limit > 0 && st.orders.stream().filter(o -> o.uid == u.id && o.pid.equals(p.id) && o.status.equals("paid")).count() >= p.per_user_limit) {
                throw new Fail(422, 422, "该商品限购" + p.per_user_limit + "次");
            }
            Order o = new Order();
            o.id = "O" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + (1000 + RANDOM.nextInt(9000));
            o.uid = u.id;
            o.pid = p.id;
            o.gateway = gateway;
            o.from = r.str("from_article_id");
            o.type = p.type;
            o.status = "pending";
            o.price = id(p.price);
            o.welth = id(p.welth);
            o.reward = id(p.reward_welth);
            o.at = now;
            st.orders.add(o);
            log("order " + o.id + " created (pending) for user " + u.id + ", product " + p.id);
            return ok(m("id", o.id, "pay_params", payParams(o, p, now)));
        }
        if (r.at("GET v1/readlogs/*")) {
            long nid = id(r.args[0]);
            List<Object> list = new ArrayList<>();
            for (Entry e : mine(st.readlogs, u)) if (e.nid == nid) list.add(readlogJson(e));
            return ok(list);
        }
        if (r.at("GET v1/readlogs")) {
            List<Object> list = new ArrayList<>();
            for (Entry e : page(mine(st.readlogs, u), r)) list.add(readlogJson(e));
            return ok(list);
        }
        if (r.at("DELETE v1/readlogs/*")) {
            long nid = id(r.args[0]);
            st.readlogs.removeIf(e -> e.uid == u.id && e.nid == nid);
            return ok(null);
        }
        if (r.at("DELETE v1/readlogs")) {
            st.readlogs.removeIf(e -> e.uid == u.id);
            return ok(null);
        }
        if (r.at("GET v1/marks")) {
            Map<Long, Object> novels = new LinkedHashMap<>();
            for (Entry e : mine(st.marks, u)) {
                Book b = book(e.nid);
                novels.putIfAbsent(b.id, m("nid", s(b.id), "avatar", cover(b), "novel_title", b.title));
            }
            return ok(new ArrayList<>(novels.values()));
        }
        if (r.at("GET v1/novels/*/marks")) {
            Book b = book(id(r.args[0]));
            List<Entry> marks = mine(st.marks, u);
            marks.removeIf(e -> e.nid != b.id);
            marks.sort(Comparator.comparingLong(e -> e.aid));
            List<Object> list = new ArrayList<>();
            for (Entry e : marks) {
                list.add(m("id", s(e.id), "article_id", s(e.aid), "article_title", b.chapters.get((int) (e.aid % 1000) - 1)[0], "member_id", s(u.id),
                        "create_time", time(e.at), "avatar", cover(b)));
            }
            return ok(list);
        }
        if (r.at("POST v1/marks")) {
            long aid = id(r.str("article_id"));
            Book b = chapterBook(aid);
            if (find(st.marks, u.id, aid) != null) throw new Fail(409, 409, "书签已存在");
            return ok(m("id", s(add(st.marks, u, b.id, aid, now).id)));
        }
        if (r.at("DELETE v1/marks/*")) {
            long id = id(r.args[0]);
            if (!st.marks.removeIf(e -> e.uid == u.id && e.id == id)) throw new Fail(404, 404, "书签不存在");
            return ok(null);
        }
        if (r.at("DELETE v1/marks")) {
            st.marks.removeIf(e -> e.uid == u.id);
            return ok(null);
        }
        throw new Fail(404, 404, "接口不存在");
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return m("code", 200, "data", data);
    }

    static String s(long v) {
        return String.valueOf(v);
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(salt).append(':');
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(st.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A number from a path or body; anything else is an unknown id. */
    static long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static byte[] resource(String name) throws IOException {
        if (!name.matches("[\\w-]+(\\.[\\w-]+)+")) return null;
        try (InputStream in = NovelServer.class.getResourceAsStream("data/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    static byte[] file(String name, byte[] content) {
        if (content == null || !name.matches("[\\w-]+(\\.[\\w-]+)+")) throw new Fail(404, 404, "文件不存在");
        return content;
    }

    static Raw ranged(byte[] b, String range) {
        String type = "application/vnd.android.package-archive";
        if (range == null || !range.matches("bytes=\\d+-\\d*")) return new Raw(200, type, b);
        String[] fromTo = range.substring(6).split("-", -1);
        long from = Long.parseLong(fromTo[0]), to = fromTo[1].isEmpty() ? b.length - 1 : Math.min(b.length - 1, Long.parseLong(fromTo[1]));
        if (from > to) {
            Raw w = new Raw(416, type, new byte[0]);
            w.range = "bytes */" + b.length;
            return w;
        }
        Raw w = new Raw(206, type, Arrays.copyOfRange(b, (int) from, (int) to + 1));
        w.range = "bytes " + from + "-" + to + "/" + b.length;
        return w;
    }

    static <T> List<T> page(List<T> list, Req r) {
        int start = Math.min(r.num("start", 0), list.size());
        return new ArrayList<>(list.subList(start, (int) Math.min(list.size(), (long) start + r.num("limit", 20))));
    }

    Book book(long id) {
        for (Book b : seed.books) if (b.id == id) return b;
        throw new Fail(404, 404, "书籍不存在");
    }

    Book chapterBook(long aid) {
        Book b = seed.books.stream().filter(x -> x.id == aid / 1000).findFirst().orElse(null);
        if (b == null || aid % 1000 < 1 || aid % 1000 > b.chapters.size()) throw new Fail(404, 404, "章节不存在");
        return b;
    }

    /** Coins a chapter costs: the first `free` chapters of a book are free. */
    static int price(Book b, int idx) {
        return idx <= b.free ? 0 : b.price;
    }

    /** A limited-free book is free for the current week (Monday to Sunday, local time), in Unix seconds. */
    static long[] window(Book b) {
        if (!b.limited_free) return null;
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        return new long[]{monday.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), monday.plusWeeks(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1};
    }

    /** The activity runs for the current month, in Unix seconds. */
    static long[] month() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        return new long[]{first.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), first.plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1};
    }

    String cover(Book b) {
        return base + "/static/" + b.cover;
    }

    Map<String, Object> bookJson(Book b) {
        long[] w = window(b);
        int words = 0;
        for (String[] c : b.chapters) {
            String text = c[1].replace("\n", "");
            words += text.codePointCount(0, text.length());
        }
        return m("id", s(b.id), "title", b.title, "custom_title", "", "author", b.author, "summary", b.summary, "avatar", cover(b),
                "gender", b.gender, "status", b.status, "words", s(words), "article_count", s(b.chapters.size()),
                "first_article_id", s(b.id * 1000 + 1), "is_time_limited_free", w != null, "free_time_start", w == null ? "0" : s(w[0]),
                "free_time_end", w == null ? "0" : s(w[1]), "tip_welth_sum", "0");
    }

    Map<String, Object> readlogJson(Entry e) {
        Book b = book(e.nid);
        int idx = (int) (e.aid % 1000), n = b.chapters.size();
        return m("id", s(e.id), "nid", s(b.id), "novel_id", s(b.id), "title", b.title, "avatar", cover(b), "article_id", s(e.aid),
                "article_title", b.chapters.get(idx - 1)[0], "chapter_idx", s(idx), "article_count", s(n),
                "read_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(e.at)), "update", b.chapters.get(n - 1)[0], "update_time", s(b.updated));
    }

    Product product(String id) {
        for (Product p : seed.products) if (p.id.equals(id)) return p;
        throw new Fail(404, 404, "商品不存在");
    }

    JsonObject productJson(Product p) {
        JsonObject j = GSON.toJsonTree(p).getAsJsonObject();
        if (p.id.equals(seed.activity.pid)) {
            long[] w = month();
            j.addProperty("start_time", time(w[0] * 1000));
            j.addProperty("end_time", time(w[1] * 1000));
        }
        return j;
    }

    /** Online, and (for the activity's product) inside the activity's month. */
    boolean orderable(Product p, long now) {
        return "1".equals(p.online) && (!p.id.equals(seed.activity.pid) || seed.activity.online && now / 1000 <= month()[1]);
    }

    /** Stand-in payment parameters made from the order; nothing here ever marks an order paid. */
    String payParams(Order o, Product p, long now) {
        if (o.gateway.equals("6")) {
            String biz = GSON.toJson(m("out_trade_no", o.id, "total_amount", String.format("%d.%02d", o.price / 100, o.price % 100), "subject", p.name));
            String q = "app_id=" + seed.pay.get("ali_appid") + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=HMAC-SHA256&timestamp=" + enc(time(now)) + "&version=1.0";
            return GSON.toJson(m("order_string", q + "&sign=" + sign(q)));
        }
        Map<String, Object> w = m("appid", seed.pay.get("wx_appid"), "partnerid", seed.pay.get("wx_partnerid"), "prepayid", "wx" + o.id,
                "noncestr", hex(8), "timestamp", s(now / 1000), "package", "Sign=WXPay");
        w.put("sign", sign(new TreeMap<>(w).toString()));
        return GSON.toJson(w);
    }

    User user(long id) {
        for (User u : st.users) if (u.id == id) return u;
        return null;
    }

    User byPhone(String phone) {
        for (User u : st.users) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    User createUser(String phone, String channel) {
        User u = new User();
        u.id = ++st.seq;
        u.phone = phone;
        u.nickname = "书友" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : s(u.id));
        u.channel = channel;
        u.created = System.currentTimeMillis();
        st.users.add(u);
        log("user " + u.id + " created" + (phone.isEmpty() ? "" : " for " + phone));
        return u;
    }

    static String channel(Req r) {
        String c = r.h.getFirst("X-Channel-Id");
        return c == null ? "" : c;
    }

    static String token(Req r) {
        String a = r.h.getFirst("Authorization");
        return a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
    }

    User who(Req r) {
        Long id = st.tokens.get(token(r));
        return id == null ? null : user(id);
    }

    User need(Req r) {
        User u = who(r);
        if (u == null) throw unlogged();
        return u;
    }

    static Fail unlogged() {
        return new Fail(403, 90002, "请先登录");
    }

    Map<String, Object> login(User u) {
        String token = hex(32);
        st.tokens.put(token, u.id);
        log("user " + u.id + " signed in");
        return ok(userJson(u, token));
    }

    Map<String, Object> userJson(User u, String token) {
        Map<String, Object> j = m("id", s(u.id), "phone", u.phone, "nickname", u.nickname,
                "headimgurl", u.avatar.isEmpty() ? base + "/static/avatar.png" : base + "/avatars/" + u.avatar, "mood", u.mood, "sex", u.sex,
                "birthday", u.birthday, "welth", s(u.welth), "is_vip", u.vip_until > System.currentTimeMillis() / 1000 ? "1" : "0",
                "vip_expiry_time", s(u.vip_until));
        if (token != null) j.put("token", token);
        return j;
    }

    static String phone(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Fail(422, 422, "请输入正确的手机号");
        return phone;
    }

    /** Checks the newest unused, unexpired code sent to the phone, and uses it up. */
    void checkCode(String phone, String code, long now) {
        for (int i = st.sms.size() - 1; i >= 0; i--) {
            Sms x = st.sms.get(i);
            if (x.phone.equals(phone)) {
                if (x.used || now - x.sent > SMS_TTL || !x.code.equals(code)) break;
                x.used = true;
                return;
            }
        }
        throw new Fail(422, 422, "验证码错误或已过期");
    }

    static Entry find(List<Entry> list, long uid, long aid) {
        for (Entry e : list) if (e.uid == uid && e.aid == aid) return e;
        return null;
    }

    Entry add(List<Entry> list, User u, long nid, long aid, long now) {
        Entry e = new Entry();
        e.id = ++st.seq;
        e.uid = u.id;
        e.nid = nid;
        e.aid = aid;
        e.at = now;
        list.add(e);
        return e;
    }

    /** The user's entries, newest first. */
    static List<Entry> mine(List<Entry> list, User u) {
        List<Entry> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).uid == u.id) out.add(list.get(i));
        return out;
    }

    /** The bytes of the multipart part named "file". */
    static byte[] filePart(Req r) {
        String type = r.h.getFirst("Content-Type");
        int i = type == null ? -1 : type.indexOf("boundary=");
        if (i >= 0) {
            String boundary = type.substring(i + 9).split(";")[0].replace("\"", "").trim();
            for (String part : new String(r.raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end > 0 && part.substring(0, end).contains("name=\"file\"")) {
                    return part.substring(end + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
                }
            }
        }
        throw new Fail(422, 422, "请上传图片");
    }
}
