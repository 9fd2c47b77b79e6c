// Stand-in for the app's API server and the ad server: the news app's /api/... calls (accounts, SMS codes, profile,
// revenue, articles, comments, favourites) and the ad SDK's /innersdk inventory, its creative files and tracking pings.
// One JDK HttpServer; the app reaches it through http.proxyHost/http.proxyPort. All data is made at start and kept in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class StandInServer {
    static final int READ_REWARD = 100, SHARE_REWARD = 200, SIGN_REWARD = 500, INVITE_REWARD = 1000; // points
    static final int NEWBIE_FEN = 100; // each newbie task (profile, first check-in) pays 1 yuan
    static final String[] KINDS = {"puretext", "IMAGE", "putongbigimage", "photoset", "pureimage", "GIF", "VIDEO"};
    static final String[] AD_TYPES = {"CARD_VIDEO_GENERAL", "CARD_VIDEO_PULLDOWN", "CARD_IMAGE_GENERAL",
            "CARD_ANIMATION_GENERAL", "CARD_ANIMATION_CUSTOMCARD", "NATIVE_VIDEO", "NATIVE_ANIMATION", "NATIVE_IMAGE",
            "SPLASH2_VIDEO_GENERAL_L", "SPLASH2_VIDEO_GENERAL_P", "SPLASH2_VIDEO_ROTATE", "SPLASH2_IMAGE_GENERAL_P"};
    static final String[] EVENTS = {"start", "complete", "mute", "unmute", "video_view", "first_quarter", "midpoint",
            "third_quarter"};
    static final String[][] TITLES = { // by article type 1..7
            {"城市地铁新线路今日开通运营", "本周末全市将迎来大幅降温", "夏粮收购工作全面展开"},
            {"图片：科学家发现一种新的深海鱼类", "图片：雨后的城市天际线", "图片：候鸟飞回湿地公园"},
            {"国产新能源汽车销量再创新高", "全民健身运动会下月开幕", "图书馆推出夜间阅读服务"},
            {"图集：春天的校园花开满枝头", "图集：老街区变身文化创意街", "图集：家门口的小公园改造完成"},
            {"社区食堂让老人吃上热乎饭", "高铁新站房主体结构完工", "本地草莓迎来采摘季"},
            {"动图：小猫第一次见到雪", "动图：熊猫宝宝学爬树", "动图：浪花拍岸的一瞬间"},
            {"视频：一段视频看懂垃圾分类", "视频：航拍秋日梯田", "视频：机器人走进中学课堂"}};
    static final String[] SOURCES = {"新华社", "人民网", "科技日报", "都市晨报"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static class User {
        int id, points, balance, incomeToday, incomeTotal, loginType = 1;
        String mobile = "", password = "", name, sex = "", birthday = "", headimg, invitecode;
        boolean avatarSet, preFlag, signFlag;
        LocalDate incomeDay = LocalDate.now();
        final List<String> types = new ArrayList<>();               // bound login types, "1" phone, "3" QQ, "4" WeChat, "5" Weibo
        final Map<Integer, String> platforms = new HashMap<>();     // login type -> that platform's user id
        final Set<LocalDate> signDays = new TreeSet<>();
        final Set<Integer> read = new HashSet<>(), shared = new HashSet<>();
        final LinkedHashSet<Integer> favourites = new LinkedHashSet<>();
    }

    static class Article {
        int id, type, channel, scan;
        String title, source, time, logo = "", link = "", bigImage;
        final Set<Integer> likers = new HashSet<>();
    }

    static class Comment {
        int id, newsId, userId, parent, target, reuser; // parent: top-level comment (0 = is one); target: comment answered
        String text, time;
        boolean deleted;
        final Map<Integer, String> likes = new LinkedHashMap<>(); // user id -> time
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final Random random = new Random();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> pings = new ConcurrentHashMap<>(), requests = new ConcurrentHashMap<>();
    private final Map<String, String> lastBodies = new ConcurrentHashMap<>();
    // state below is guarded by this
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Article> articles = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<JSONObject> ads = new ArrayList<>();
    private int uploads;
    private volatile boolean failTracking;

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StandInServer at " + server.base + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + server.port());
    }

    /** Starts a server on the port (0 = any free port), with its data made afresh. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            generate();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Where the files it serves live (images, GIF, video, pages, creatives, uploads, tracking). */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The unused SMS code last issued for the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Tracking pings received: by kind ("imp", "click", "draw", "req", "reqsuccess", "request", "start", ...) or "kind/creativeId". */
    public int pings(String kind) {
        return pings.getOrDefault(kind, 0);
    }

    /** Changes a field of an ad of the inventory, e.g. setAd(1003, "is_disabled", true). */
    public synchronized void setAd(int id, String key, Object value) throws JSONException {
        for (JSONObject ad : ads) if (ad.getInt("creative_id") == id) ad.put(key, value);
    }

    /** While true, tracking pings are answered 503 and not counted. */
    public void failTracking(boolean fail) {
        failTracking = fail;
    }

    /** Requests received for a path, e.g. "/api/login" or "/global/upload". */
    public int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** The body of the last request for a path, or null. */
    public String lastBody(String path) {
        return lastBodies.get(path);
    }

    /** A snapshot of a user found by phone, name or id: the profile the app gets plus points, money and favourites. */
    public synchronized JSONObject user(String key) {
        for (User u : users) {
            if (key.equals(u.mobile) || key.equals(u.name) || key.equals("" + u.id)) {
                try {
                    today(u);
                    return info(u).put("name", u.name).put("points", u.points).put("balance", u.balance)
                            .put("incomeToday", u.incomeToday).put("incomeTotal", u.incomeTotal)
                            .put("favourites", new JSONArray(u.favourites)).put("signDays", u.signDays.size());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- data made at start

    private void generate() throws IOException, JSONException {
        int[] colours = {0xE53935, 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41, 0x3949AB};
        for (int i = 0; i < colours.length; i++) {
            files.put("/media/pic" + i + ".png", png(320, 180, colours[i]));
            files.put("/media/avatar" + i + ".png", png(96, 96, colours[i]));
        }
        files.put("/media/anim.gif", gif(160, 120, colours));
        files.put("/media/clip.mp4", video(1));
        int id = 1;
        for (int i = 0; i < 17; i++) article(id++, 13, i == 9 ? 8 : i % 7 + 1, i);
        for (int i = 0; i < 7; i++) article(id++, 1, i + 1, i + 17);
        User a = newUser("新闻达人", "13800138000", "abc123");
        a.points = 150000;
        a.balance = 1234;
        a.incomeTotal = 5678;
        a.invitecode = "232122"; // the code RegisterActivity sends
        a.sex = "male";
        a.birthday = "1990-05-20";
        User b = newUser("小明", "13900139000", "abc123"), c = newUser("阿花", "13700137000", "abc123");
        Comment top = comment(1, b, "这条新闻很有意思，支持！", 0, 0);
        comment(1, c, "同感", top.id, 0);
        Comment r = comment(1, a, "说得对", top.id, 0);
        comment(1, c, "谢谢分享", r.id, 0);
        comment(1, b, "大家早上好", top.id, 0);
        comment(1, c, "期待后续报道", 0, 0).likes.put(b.id, now());
        top.likes.put(c.id, now());
        comment(6, c, "太可爱了", 0, 0);
        comment(7, b, "视频拍得真好", 0, 0);
        for (int i = 0; i < AD_TYPES.length; i++) ad(1001 + i, AD_TYPES[i], colours[i % colours.length]);
    }

    private void article(int id, int channel, int type, int n) {
        Article a = new Article();
        a.id = id;
        a.channel = channel;
        a.type = type;
        a.title = type == 8 ? "上次看到这里，点击刷新" : TITLES[type - 1][n / 7 % 3];
        a.source = SOURCES[n % SOURCES.length];
        a.time = LocalDateTime.now().minusHours(n).format(TIME);
        a.scan = 100 + 37 * n;
        String pic = base + "/media/pic" + n % 8 + ".png";
        String page = "/news/" + id + ".html";
        files.put(page, ("<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>" + a.title
                + "</h1><p>" + a.source + " " + a.time + "</p><img src=\"" + pic + "\"><p>" + a.title
                + "。这是第" + id + "篇新闻的正文。</p></body></html>").getBytes(StandardCharsets.UTF_8));
        a.link = type == 8 ? "" : base + page;
        if (type == 2) a.logo = a.link = pic;
        if (type == 3 || type == 5) a.logo = pic;
        if (type == 3) a.bigImage = pic;
        if (type == 4) a.logo = pic + ";" + base + "/media/pic" + (n + 1) % 8 + ".png;" + base + "/media/pic" + (n + 2) % 8 + ".png";
        if (type == 6 || type == 7) a.logo = pic;
        if (type == 6) a.link = base + "/media/anim.gif";
        if (type == 7) a.link = base + "/media/clip.mp4";
        articles.add(a);
    }

    private User newUser(String name, String mobile, String password) {
        User u = new User();
        u.id = 10001 + users.size();
        u.name = name;
        u.mobile = mobile;
        u.password = password;
        if (!mobile.isEmpty()) u.types.add("1");
        u.headimg = base + "/media/avatar" + users.size() % 8 + ".png";
        do u.invitecode = "" + (100000 + random.nextInt(900000)); while (byInvite(u.invitecode) != null || u.invitecode.equals("232122"));
        users.add(u);
        return u;
    }

    private Comment comment(int newsId, User u, String text, int targetId, int reuserId) {
        Comment c = new Comment(), t = find(targetId);
        c.id = comments.size() + 1;
        c.newsId = newsId;
        c.userId = u.id;
        c.text = text;
        c.time = now();
        if (t != null) {
            c.target = t.id;
            c.parent = t.parent == 0 ? t.id : t.parent;
            c.reuser = userById(reuserId) != null ? reuserId : t.parent == 0 ? 0 : t.userId;
        }
        comments.add(c);
        return c;
    }

    private void ad(int id, String type, int colour) throws IOException, JSONException {
        boolean tall = type.endsWith("_P") || type.equals("SPLASH2_VIDEO_ROTATE");
        int w = tall ? 360 : 640, h = tall ? 640 : 360;
        JSONObject meta = new JSONObject();
        if (type.contains("VIDEO")) {
            meta.put("video", creative(id, "video.mp4", w, h, colour).put("duration", 15));
            meta.put("cover", creative(id, "cover.png", w, h, colour));
        }
        if (type.contains("_IMAGE") || type.equals("SPLASH2_VIDEO_ROTATE")) meta.put("image", creative(id, "image.png", w, h, colour));
        if (type.contains("ANIMATION")) {
            for (int k = 1; k <= 3; k++) meta.put("image" + k, creative(id, "image" + k + ".png", w, h, colour + k * 0x202020));
        }
        if (type.equals("CARD_VIDEO_PULLDOWN")) meta.put("endcard", creative(id, "endcard.png", w, h / 4, 0x212121));
        if (type.equals("CARD_ANIMATION_CUSTOMCARD")) meta.put("customcard", creative(id, "customcard.png", w, h / 4, 0x212121));
        if (type.equals("SPLASH2_VIDEO_ROTATE")) meta.put("action_button", creative(id, "button.png", 200, 60, 0xFFB300));
        if (type.startsWith("NATIVE")) meta.put("icon", creative(id, "icon.png", 96, 96, colour));
        meta.put("title", new JSONObject().put("text", "精选广告" + id));
        meta.put("desc", new JSONObject().put("text", "点击了解更多（" + type + "）"));
        meta.put("call_to_action", new JSONObject().put("text", "立即查看"));
        files.put("/landing/" + id + ".html", ("<html><head><meta charset=\"utf-8\"><title>广告" + id
                + "</title></head><body><h1>广告" + id + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        JSONObject area = new JSONObject().put("x", w / 4).put("y", h / 4).put("width", w / 2).put("height", h / 2);
        JSONObject events = new JSONObject();
        for (String e : EVENTS) events.put(e, track(e, id));
        long now = System.currentTimeMillis() / 1000;
        ads.add(new JSONObject().put("creative_id", id).put("start_time", now - 3600).put("end_time", now + 30 * 86400)
                .put("dead_line", now + 30 * 86400).put("play_time", "").put("ext", "").put("is_disabled", false)
                .put("allowed_imps", 1000).put("daily_impression_limit", 100).put("freq_limit_hour", 20)
                .put("priority", 1 + id % 3).put("tk_imp_url", track("imp", id)).put("tk_ck_url", track("click", id))
                .put("tk_req_url", track("req", id)).put("tk_reqsuccess_url", track("reqsuccess", id))
                .put("tk_draw_url", track("draw", id)).put("tk_event_url_map", events)
                .put("material", new JSONObject().put("type", type).put("click_url", base + "/landing/" + id + ".html")
                        .put("effects", new JSONObject().put("engage_area", area)).put("meta_group", meta)));
    }

    private JSONObject creative(int id, String name, int w, int h, int colour) throws IOException, JSONException {
        byte[] data = name.endsWith(".mp4") ? video(id) : png(w, h, colour & 0xFFFFFF);
        String path = "/creative/" + id + "/" + name;
        files.put(path, data);
        return new JSONObject().put("url", base + path).put("width", w).put("height", h).put("md5", md5(data));
    }

    private JSONArray track(String kind, int id) {
        return new JSONArray().put(base + "/track/" + kind + "/" + id);
    }

    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image(w, h, rgb), "png", out);
        return out.toByteArray();
    }

    private static BufferedImage image(int w, int h, int rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(w / 8, h * 2 / 5, w * 3 / 4, h / 5);
        g.dispose();
        return img;
    }

    private static byte[] gif(int w, int h, int[] colours) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < 3; i++) writer.writeToSequence(new IIOImage(image(w, h, colours[i]), null, null), null);
            writer.endWriteSequence();
        }
        writer.dispose();
        return out.toByteArray();
    }

    /** A small file standing for a video: an MP4 "ftyp" box followed by filler. */
    private static byte[] video(int seed) {
        byte[] data = new byte[2048];
        byte[] head = "\0\0\0\u0018ftypisom\0\0\0\u0001isomavc1".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, data, 0, head.length);
        for (int i = head.length; i < data.length; i++) data[i] = (byte) (i * seed);
        return data;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = path(ex.getRequestURI());
            byte[] body = ex.getRequestBody().readAllBytes();
            requests.merge(path, 1, Integer::sum);
            lastBodies.put(path, new String(body, StandardCharsets.UTF_8));
            if (path.startsWith("/api/") || path.equals("/global/upload") || path.equals("/innersdk")) {
                JSONObject reply;
                synchronized (this) {
                    reply = api(path, body, ex.getRequestHeaders().getFirst("Content-Type"));
                }
                if (reply == null) send(ex, 404, "application/json; charset=UTF-8", "{\"statusCode\":404,\"msg\":\"没有这个接口\"}".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/track/") && failTracking) {
                send(ex, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/track/")) {
                String[] parts = path.split("/");
                pings.merge(parts[2], 1, Integer::sum);
                if (parts.length > 3) pings.merge(parts[2] + "/" + parts[3], 1, Integer::sum);
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", ("" + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The request path (proxied requests carry a full URL); "//global/upload" counts as "/global/upload". */
    private static String path(URI uri) {
        String p = uri.getRawPath() == null ? "" : uri.getRawPath();
        return p.isEmpty() ? "/" : p.replaceFirst("^/+", "/");
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = files.get(path);
        Matcher invite = Pattern.compile("/invite/(\\d+)\\.html").matcher(path);
        if (data == null && invite.matches()) { // the page a user's invitation link opens
            data = ("<html><head><meta charset=\"utf-8\"><title>邀请好友</title></head><body><h1>邀请码 " + invite.group(1)
                    + "</h1><p>注册时填写邀请码，一起看新闻赚积分。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=UTF-8" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".png") ? "image/png" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher("" + ex.getRequestHeaders().getFirst("Range"));
        if (range.matches() && Long.parseLong(range.group(1)) < data.length) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? data.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), data.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(data, from, part, 0, part.length);
            send(ex, 206, type, part);
        } else {
            send(ex, 200, type, data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", "" + data.length);
        ex.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) ex.getResponseBody().write(data);
    }

    private JSONObject api(String path, byte[] body, String contentType) throws JSONException {
        if (path.equals("/global/upload")) return upload(body, contentType);
        JSONObject q;
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            q = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return err(400, "请求格式错误");
        }
        switch (path) {
            case "/api/login": return login(q);
            case "/api/reg/sms": return sms(q);
            case "/api/reg": return register(q);
            case "/api/user/pwd": return password(q);
            case "/api/user/sex": case "/api/user/birthday": case "/api/user/name": return profile(path, q);
            case "/api/user/sign": return sign(q);
            case "/api/finance": case "/api/finance/integral": return finance(path, q);
            case "/api/article/list": return list(q);
            case "/api/article/detail": return detail(q);
            case "/api/article/setcollect": return setCollect(q);
            case "/api/article/getcollect": return getCollect(q);
            case "/api/article/share": case "/api/article/read": return reward(path, q);
            case "/api/article/getcomment": return getComments(q);
            case "/api/article/comment": return postComment(q);
            case "/api/article/delcomment": return deleteComment(q);
            case "/api/article/usercomment": return userComments(q);
            case "/innersdk": return inventory(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- account

    private JSONObject login(JSONObject q) throws JSONException {
        int type = q.optInt("loginType", 1);
        if (type == 1) {
            User u = byMobile(q.optString("account"));
            if (u == null || u.password.isEmpty() || !u.password.equals(q.optString("password"))) return err(410, "账号或密码错误");
            return session(u, 1);
        }
        String openid = q.optString("thriduserid");
        if (openid.isEmpty()) return err(400, "缺少第三方用户id");
        User owner = null, me = userById(q.optInt("ttuserid"));
        for (User u : users) if (openid.equals(u.platforms.get(type))) owner = u;
        if (me != null) { // binding a platform to the signed-in user
            if (owner != null && owner != me) return err(420, "该账号已绑定其他用户");
            owner = me;
        } else if (owner == null) {
            owner = newUser(q.optString("account"), "", "");
            if (owner.name.isEmpty()) owner.name = "用户" + owner.id;
        }
        owner.platforms.put(type, openid);
        if (!owner.types.contains("" + type)) owner.types.add("" + type);
        return session(owner, type);
    }

    private JSONObject sms(JSONObject q) throws JSONException {
        String phone = q.optString("mobileNO");
        if (!phone.matches("1\\d{10}")) return err(400, "手机号格式不正确");
        User u = byMobile(phone);
        if (q.optInt("type", 1) == 1 && u != null) return err(420, "该号码已注册，请直接登录");
        if (q.optInt("type", 1) == 2 && u == null) return err(404, "该号码还没有注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return ok("验证码已发送");
    }

    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private JSONObject register(JSONObject q) throws JSONException {
        String phone = q.optString("mobileNO"), pwd = q.optString("password");
        if (byMobile(phone) != null) return err(420, "该号码已注册");
        if (!phone.matches("1\\d{10}") || pwd.isEmpty()) return err(400, "手机号或密码不正确");
        if (!useCode(phone, q.optString("smsCode"))) return err(410, "验证码错误");
        User u = userById(q.optInt("ttuserid")); // binding a phone to a third-party user
        if (u == null) {
            u = newUser(phone, phone, pwd);
            User inviter = byInvite(q.optString("inviteCode"));
            if (inviter != null) inviter.points += INVITE_REWARD;
        }
        u.mobile = phone;
        u.password = pwd;
        if (!u.types.contains("1")) u.types.add("1");
        return session(u, 1);
    }

    private JSONObject password(JSONObject q) throws JSONException {
        String pwd = q.optString("newPassword");
        User u;
        if (q.optInt("pwdtype") == 1) {
            u = tokens.get(q.optString("token"));
            if (u == null) return err(401, "请先登录");
            if (u.password.isEmpty() || !u.password.equals(q.optString("oldPassword"))) return err(410, "原密码错误");
            if (pwd.isEmpty()) return err(400, "新密码不能为空");
        } else {
            u = byMobile(q.optString("mobileNO"));
            if (u == null) return err(404, "该号码还没有注册");
            if (pwd.isEmpty()) return err(400, "新密码不能为空");
            if (!useCode(u.mobile, q.optString("smsCode"))) return err(410, "验证码错误");
        }
        u.password = pwd;
        final User changed = u;
        tokens.values().removeIf(x -> x == changed); // old sessions end with the old password
        return session(u, u.loginType);
    }

    private JSONObject profile(String path, JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录");
        if (path.endsWith("/sex")) {
            String sex = q.optString("sex");
            if (!sex.equals("male") && !sex.equals("female")) return err(400, "性别不正确");
            u.sex = sex;
        } else if (path.endsWith("/birthday")) {
            if (q.optString("birthday").isEmpty()) return err(400, "生日不能为空");
            u.birthday = q.optString("birthday");
        } else {
            String name = q.optString("nickname").trim();
            if (name.isEmpty() || name.length() > 30) return err(400, "昵称不正确");
            u.name = name;
        }
        profileDone(u);
        return userReply(u, q.optString("token"));
    }

    private JSONObject upload(byte[] body, String contentType) throws JSONException {
        Map<String, byte[]> parts = multipart(body, contentType);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8).trim() : "";
        User u = tokens.get(token);
        if (u == null) return err(401, "请先登录");
        byte[] img = parts.get("filedata");
        if (img == null || img.length == 0) return err(400, "没有收到图片");
        boolean jpeg = img.length > 1 && (img[0] & 0xFF) == 0xFF && (img[1] & 0xFF) == 0xD8;
        String path = "/upload/" + u.id + "_" + ++uploads + (jpeg ? ".jpg" : ".png");
        files.put(path, img);
        u.headimg = base + path;
        u.avatarSet = true;
        profileDone(u);
        return userReply(u, token);
    }

    /** Parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher("" + contentType);
        if (!b.find()) return parts;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (!name.find()) continue;
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** The newbie task "complete the profile": sex, birthday and an uploaded avatar; pays once. */
    private void profileDone(User u) {
        if (u.preFlag || u.sex.isEmpty() || u.birthday.isEmpty() || !u.avatarSet) return;
        u.preFlag = true;
        earn(u, NEWBIE_FEN);
    }

    private JSONObject session(User u, int loginType) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        u.loginType = loginType;
        return userReply(u, token);
    }

    /** The reply XinWenJson.loginRegist_responseParse reads. */
    private JSONObject userReply(User u, String token) throws JSONException {
        return ok("成功").put("result", new JSONObject().put("account", u.name).put("token", token)
                .put("loginType", u.loginType).put("userInfo", info(u)));
    }

    private JSONObject info(User u) throws JSONException {
        return new JSONObject().put("ID", u.id).put("sex", u.sex).put("birthday", u.birthday).put("region", "")
                .put("mobile", u.mobile).put("industry", 0).put("income", 0).put("interest", 0)
                .put("invitecode", u.invitecode).put("invitecodeUrl", base + "/invite/" + u.invitecode + ".html")
                .put("headimg", u.headimg).put("pre_flag", u.preFlag ? 1 : 0).put("thridtype", new JSONArray(u.types))
                .put("sign_flag", u.signFlag ? 1 : 0);
    }

    // ---------------------------------------------------------------- revenue

    private JSONObject sign(JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录").put("signMoney", 0);
        LocalDate day = LocalDate.now();
        boolean again = !u.signDays.add(day);
        int reward = again ? 0 : SIGN_REWARD;
        u.points += reward;
        if (!again && !u.signFlag) {
            u.signFlag = true; // the newbie task "daily check-in"
            earn(u, NEWBIE_FEN);
        }
        JSONArray days = new JSONArray();
        for (LocalDate d : u.signDays) if (d.getYear() == day.getYear() && d.getMonth() == day.getMonth()) days.put(d.getDayOfMonth());
        JSONObject reply = again ? err(440, "今日已签过到了") : ok("签到成功");
        return reply.put("signMoney", reward / 10000.0).put("result", new JSONObject().put("rewardAmount", reward)
                .put("signInDateTime", days));
    }

    private JSONObject finance(String path, JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录");
        JSONObject reply = ok("成功");
        if (path.endsWith("/integral")) { // 10000 points = 1 yuan = 100 fen
            int n = q.optInt("numberOfExchangeIntegral");
            if (n < 100) return err(400, "至少兑换100积分");
            if (n > u.points) return err(430, "积分不足");
            u.points -= n / 100 * 100;
            earn(u, n / 100);
            reply = ok("兑换成功");
        }
        today(u);
        return reply.put("result", new JSONObject().put("balance", u.balance).put("incomeToday", u.incomeToday)
                .put("incomeTotal", u.incomeTotal).put("integral", u.points));
    }

    private void earn(User u, int fen) {
        today(u);
        u.balance += fen;
        u.incomeToday += fen;
        u.incomeTotal += fen;
    }

    private static void today(User u) {
        if (!LocalDate.now().equals(u.incomeDay)) {
            u.incomeDay = LocalDate.now();
            u.incomeToday = 0;
        }
    }

    // ---------------------------------------------------------------- news

    private JSONObject list(JSONObject q) throws JSONException {
        List<Article> in = new ArrayList<>();
        for (Article a : articles) if (a.channel == q.optInt("channelID")) in.add(a);
        if (in.isEmpty()) for (Article a : articles) if (a.channel == 13) in.add(a);
        JSONArray items = new JSONArray();
        for (Article a : page(in, q.optInt("page", 1), q.optInt("pagesize", 20))) items.put(item(a));
        return ok("成功").put("result", new JSONObject().put("news", new JSONObject().put("items", items)));
    }

    /** An article in the shape XinWenJson.parseNewdata and MyFavouriteActivity read. */
    private JSONObject item(Article a) throws JSONException {
        JSONObject o = new JSONObject().put("id", a.id).put("skipID", "" + a.id).put("title", a.title).put("digest", a.title)
                .put("source", a.source).put("publishTime", a.time).put("scanCount", a.scan).put("channelid", a.channel)
                .put("type", a.type).put("skipType", a.type == 8 ? "refresh" : KINDS[a.type - 1]).put("priority", 0)
                .put("logoImageUrl", a.logo).put("linkUrl", a.link);
        if (a.bigImage != null) o.put("imgextra", new JSONArray().put(new JSONObject().put("imgsrc", a.bigImage)));
        return o;
    }

    private JSONObject detail(JSONObject q) throws JSONException {
        Article a = article(q.optInt("newsID"));
        if (a == null) return err(404, "文章不存在").put("resultCode", 404);
        User u = tokens.get(q.optString("token"));
        a.scan++;
        int count = 0;
        for (Comment c : comments) if (c.newsId == a.id && live(c)) count++;
        JSONArray related = new JSONArray();
        for (Article b : articles) if (b != a && b.channel == a.channel && b.type != 8 && related.length() < 3) related.put(item(b));
        JSONObject d = new JSONObject().put("ID", a.id).put("title", a.title).put("linkUrl", a.link)
                .put("goodnum", a.likers.size()).put("badnum", 0).put("commentstate", 1)
                .put("shareUrl", base + "/news/" + a.id + ".html").put("commentnum", count)
                .put("collectflag", u != null && u.favourites.contains(a.id) ? 1 : 0)
                .put("keywords", new JSONArray().put(a.source).put(a.type == 8 ? "refresh" : KINDS[a.type - 1]));
        return ok("成功").put("resultCode", 200).put("result", new JSONObject().put("detail", d).put("news", related));
    }

    private JSONObject setCollect(JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录");
        String ids = "" + (q.has("newsID") ? q.get("newsID") : q.opt("newsids"));
        List<Integer> found = new ArrayList<>();
        for (String s : ids.split(",")) {
            Article a = s.trim().matches("\\d+") ? article(Integer.parseInt(s.trim())) : null;
            if (a != null) found.add(a.id);
        }
        if (found.isEmpty()) return err(404, "文章不存在");
        for (Integer id : found) {
            u.favourites.remove(id);
            if (q.optInt("status") != -1) u.favourites.add(id);
        }
        return ok(q.optInt("status") == -1 ? "已取消收藏" : "已收藏");
    }

    private JSONObject getCollect(JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录");
        List<Integer> ids = new ArrayList<>(u.favourites);
        Collections.reverse(ids);
        JSONArray items = new JSONArray();
        for (Integer id : ids) items.put(item(article(id)));
        return ok("成功").put("result", new JSONObject().put("news", new JSONObject().put("items", items)));
    }

    /** Share and read rewards: points once per user and article, 440 after. */
    private JSONObject reward(String path, JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录");
        Article a = article(q.has("newsID") ? q.optInt("newsID") : q.optInt("newsid"));
        if (a == null) return err(404, "文章不存在");
        boolean share = path.endsWith("/share");
        if (!(share ? u.shared : u.read).add(a.id)) return err(440, share ? "该文章已获得过分享积分" : "该文章已获得过阅读积分");
        int points = share ? SHARE_REWARD : READ_REWARD;
        u.points += points;
        return ok("成功").put("result", new JSONObject().put("rewardAmount", points));
    }

    // ---------------------------------------------------------------- comments

    private JSONObject getComments(JSONObject q) throws JSONException {
        User me = tokens.get(q.optString("token"));
        JSONArray out = new JSONArray();
        int pid = q.optInt("pid");
        if (pid != 0) { // one thread: its top-level comment with every reply
            Comment c = find(pid);
            Comment top = c == null ? null : c.parent == 0 ? c : find(c.parent);
            if (top != null && live(top)) out.put(commentJson(top, me, Integer.MAX_VALUE));
            return ok("成功").put("result", out);
        }
        List<Comment> tops = new ArrayList<>();
        for (Comment c : comments) if (c.newsId == q.optInt("newsID") && c.parent == 0 && live(c)) tops.add(0, c);
        for (Comment c : page(tops, q.optInt("page", 1), q.optInt("pagesize", 20))) out.put(commentJson(c, me, 3));
        return ok("成功").put("result", out);
    }

    private JSONObject commentJson(Comment c, User me, int maxChildren) throws JSONException {
        JSONArray child = new JSONArray();
        int count = 0;
        for (Comment r : comments) {
            if (r.parent != c.id || !live(r)) continue;
            if (count++ < maxChildren) {
                child.put(new JSONObject().put("ID", r.id).put("comment", r.text).put("name", userById(r.userId).name)
                        .put("userid", r.userId).put("reuser", r.reuser == 0 ? "" : userById(r.reuser).name)
                        .put("userlike", me != null && r.likes.containsKey(me.id) ? 1 : 0).put("likenum", r.likes.size()));
            }
        }
        User author = userById(c.userId);
        return new JSONObject().put("ID", c.id).put("userid", c.userId).put("name", author.name).put("headimg", author.headimg)
                .put("commentnum", count).put("likenum", c.likes.size()).put("comment", c.text).put("updatetime", c.time)
                .put("userlike", me != null && c.likes.containsKey(me.id) ? 1 : 0).put("childnum", count).put("child", child);
    }

    /** state 0 posts a comment (pid 0) or a reply (pid = the comment answered); state 1 likes a comment, or the article (pid 0). */
    private JSONObject postComment(JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录");
        Article a = article(q.optInt("newsID"));
        if (a == null) return err(404, "文章不存在");
        int pid = q.optInt("pid");
        Comment target = find(pid);
        if (pid != 0 && (target == null || !live(target) || target.newsId != a.id)) return err(404, "评论不存在");
        if (q.optInt("state") == 1) {
            if (target == null) a.likers.add(u.id);
            else target.likes.putIfAbsent(u.id, now());
            return ok("点赞成功").put("result", new JSONObject().put("goodnum", target == null ? a.likers.size() : target.likes.size()));
        }
        String text = q.optString("comment").trim();
        if (text.isEmpty()) return err(400, "评论内容不能为空");
        Comment c = comment(a.id, u, text, pid, q.optInt("reuserid"));
        return ok("成功").put("result", new JSONObject().put("ID", c.id));
    }

    private JSONObject deleteComment(JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录");
        Comment c = find(q.optInt("cid"));
        if (c == null || !live(c)) return err(404, "评论不存在");
        if (c.userId != u.id) return err(403, "只能删除自己的评论");
        c.deleted = true; // its replies go with it (live() checks the parent)
        return ok("成功删除");
    }

    /** The user's comments ("release"), likes on them ("like") and replies to them ("reply"), newest first. */
    private JSONObject userComments(JSONObject q) throws JSONException {
        User u = tokens.get(q.optString("token"));
        if (u == null) return err(401, "请先登录");
        String type = q.optString("type", "release");
        List<JSONObject> out = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i), t = find(c.target);
            if (!live(c)) continue;
            Article a = article(c.newsId);
            if (type.equals("release") && c.userId == u.id) {
                JSONArray parent = new JSONArray();
                if (t != null) parent.put(new JSONObject().put("comment", t.text).put("name", userById(t.userId).name).put("userid", t.userId));
                out.add(new JSONObject().put("ID", c.id).put("newsID", a.id).put("userid", u.id).put("type", a.type)
                        .put("channelid", a.channel).put("linkurl", a.link).put("title", a.title).put("comment", c.text)
                        .put("time", c.time).put("name", u.name).put("headimg", u.headimg).put("parent", parent));
            } else if (type.equals("like") && c.userId == u.id) {
                for (Map.Entry<Integer, String> like : c.likes.entrySet()) {
                    User liker = userById(like.getKey());
                    out.add(new JSONObject().put("ID", c.id).put("newsID", a.id).put("userid", liker.id)
                            .put("time", like.getValue()).put("name", liker.name).put("headimg", liker.headimg));
                }
            } else if (type.equals("reply") && t != null && (t.userId == u.id || c.reuser == u.id)) {
                User by = userById(c.userId), to = userById(t.userId);
                out.add(new JSONObject().put("child", new JSONArray().put(new JSONObject().put("ID", c.id).put("newsID", a.id)
                        .put("userid", by.id).put("title", a.title).put("linkurl", a.link).put("channelid", a.channel)
                        .put("comment", c.text).put("time", c.time)
                        .put("name", by.name).put("headimg", by.headimg).put("pcomment", t.text).put("pname", to.name)
                        .put("puserid", to.id).put("reuser", c.reuser == 0 ? "" : userById(c.reuser).name))));
            }
        }
        if (type.equals("like")) out.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
        return ok("成功").put("result", new JSONArray(page(out, q.optInt("page", 1), q.optInt("pagesize", 15))));
    }

    private boolean live(Comment c) {
        return !c.deleted && (c.parent == 0 || !find(c.parent).deleted);
    }

    // ---------------------------------------------------------------- ad server

    /** The inventory for the slots the request names: card slots get CARD_* ads, native NATIVE_*, splash SPLASH2_*. */
    private JSONObject inventory(JSONObject q) throws JSONException {
        String[] families = {"CARD_", "NATIVE_", "SPLASH2_"};
        JSONArray reqs = q.optJSONArray("reqs") == null ? new JSONArray() : q.optJSONArray("reqs");
        JSONArray map = new JSONArray(), resps = new JSONArray();
        Set<Integer> sent = new HashSet<>();
        for (int i = 0; i < reqs.length(); i++) {
            JSONObject req = reqs.optJSONObject(i);
            if (req == null) continue;
            String slot = req.optString("slot_id"), lower = slot.toLowerCase();
            String family = lower.contains("card") ? "CARD_" : lower.contains("native") ? "NATIVE_"
                    : lower.contains("splash") ? "SPLASH2_" : families[i % 3];
            JSONArray ext = new JSONArray();
            for (JSONObject ad : ads) {
                int id = ad.getInt("creative_id");
                if (!ad.getJSONObject("material").getString("type").startsWith(family) || ext.length() >= req.optInt("count", 5)) continue;
                ext.put(new JSONObject().put("creative_id", id).put("ext", slot + "_" + id));
                if (sent.add(id)) resps.put(ad);
            }
            map.put(new JSONObject().put("slot_id", slot).put("creative_ext", ext));
        }
        return ok("成功").put("slot_ad_map", map).put("ad_request_ping", new JSONArray().put(base + "/track/request"))
                .put("ad_resps", resps);
    }

    // ---------------------------------------------------------------- helpers

    private User byMobile(String phone) {
        for (User u : users) if (!phone.isEmpty() && phone.equals(u.mobile)) return u;
        return null;
    }

    private User byInvite(String code) {
        for (User u : users) if (code.equals(u.invitecode)) return u;
        return null;
    }

    private User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    private Article article(int id) {
        for (Article a : articles) if (a.id == id) return a;
        return null;
    }

    private Comment find(int id) {
        return id > 0 && id <= comments.size() ? comments.get(id - 1) : null;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        long from = Math.min((long) (Math.max(page, 1) - 1) * (size > 0 ? size : 20), all.size());
        return all.subList((int) from, (int) Math.min(from + (size > 0 ? size : 20), all.size()));
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("statusCode", 200).put("msg", msg);
    }

    private static JSONObject err(int code, String msg) throws JSONException {
        return new JSONObject().put("statusCode", code).put("msg", msg);
    }
}
