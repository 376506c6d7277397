/*
 * Stand-in for the app's API server, which can't be had here. A small replacement that serves, on
 * a loopback port, the endpoints the app calls, in the JSON envelope its parsing code reads
 * (com.dorvidor.net.BaseObserver: {"code","status","msg","isJiami":false,"data"}), computing each
 * answer from the request and the catalogue in stubs/server/catalogue.json. Sign-in and payment
 * are plain stand-ins: the SMS code is printed on this program's output; no account is VIP, paid
 * or banned unless a test's own call (markPaid, banUser, addRedeemCode) says so.
 *
 * Use: ApiServer s = ApiServer.start(0); s.baseUrl(); s.stop(); or run main to print the URL.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    final Catalogue catalogue;
    final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Endpoints endpoints;
    private final Ws ws;
    private final List<SseConn> sseConns = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    private ApiServer(int port) throws IOException {
        catalogue = Catalogue.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        ws = new Ws(catalogue, pool);
        endpoints = new Endpoints(this);
        endpoints.register(routes);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = a free port). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** "ws://127.0.0.1:PORT/": the websocket paths (match/socket, wss, api/v2/chat, any other for remote sessions). */
    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.port() + "/";
    }

    /** host:port of the websocket server. */
    public String wsHostPort() {
        return "127.0.0.1:" + ws.port();
    }

    Ws ws() {
        return ws;
    }

    /** host:port, the form the app keeps its server addresses in. */
    public String hostPort() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        stopped = true;
        for (SseConn c : sseConns) c.queue.offer(SseConn.CLOSE);
        http.stop(0);
        ws.stop();
        pool.shutdownNow();
    }

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 0;
        ApiServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- test hooks

    /** While on, the API answers HTTP 503 and the config reports maintenance (weihu_conf.is_weihu). */
    public void setMaintenance(boolean on) {
        state.maintenance = on;
    }

    /** Requests made with this user's token (user id or mobile) are answered with code -7 from now on. */
    public void banUser(String userIdOrMobile) {
        State.User u = state.find(userIdOrMobile);
        if (u == null) throw new IllegalArgumentException("no such user: " + userIdOrMobile);
        u.banned = true;
    }

    public void unbanUser(String userIdOrMobile) {
        State.User u = state.find(userIdOrMobile);
        if (u != null) u.banned = false;
    }

    /**
     * The length in milliseconds of the sound file a /media URL of this server names (a film's,
     * episode's, channel's, radio's...), as a device's decoder reads it from the file the media
     * handler serves; -1 for any other URL or a file without sound.
     */
    public int mediaMillis(String url) {
        int q = url.indexOf('?');
        if (q < 0 || !url.substring(0, q).endsWith("/media")) return -1;
        Req r = new Req(url.substring(q + 1));
        byte[] wav = "wav".equals(r.p("type")) ? ((Raw) endpoints.media(r)).body : new byte[0];
        return wav.length > 44 ? (int) ((wav.length - 44) * 1000L / Media.SAMPLE_RATE) : -1; // 8-bit mono after a 44-byte header
    }

    /** The play record this server keeps for the user (id or mobile) in a title ({set_index, cur_sec, ...}), or null. */
    public JsonObject playRecord(String userIdOrMobile, int movieId) {
        State.User u = state.find(userIdOrMobile);
        return u == null ? null : u.history.get(movieId);
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** The media file of that title is damaged on the server: from now on its /media holds no sound a decoder can read. */
    public void damageMedia(int movieId) {
        endpoints.damagedMedia.add(movieId);
    }

    /** Releases the catalogue's app_update at that time: from now on a check by an older version is offered it, released that long ago. */
    public void releaseUpdate(java.time.Instant at) {
        catalogue.root.getAsJsonObject("app_update").addProperty("released", at.toString());
    }

    /** Marks the user's open orders paid and gives the user the VIP days bought (30 when no order). */
    public void markPaid(String userIdOrMobile) {
        State.User u = state.find(userIdOrMobile);
        if (u == null) throw new IllegalArgumentException("no such user: " + userIdOrMobile);
        state.markPaid(u);
    }

    /** Issues a redeem code worth that many VIP days, as the other side sells one. */
    public void addRedeemCode(String code, int days) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("days", days);
        catalogue.arr("redeem_codes").add(c);
    }

    /** Puts a title in the user's watch history as the player's savePlayData leaves it (episode, second reached). */
    public void addHistory(String userIdOrMobile, int movieId, int setIndex, int curSec) {
        State.User u = state.find(userIdOrMobile);
        JsonObject m = catalogue.movieOrSeason(movieId);
        if (u == null || m == null) throw new IllegalArgumentException("no such user or title: " + userIdOrMobile + ", " + movieId);
        JsonObject h = new JsonObject();
        h.addProperty("set_index", setIndex);
        h.addProperty("variant", 0);
        h.addProperty("cur_sec", curSec);
        h.addProperty("progress", 0);
        h.addProperty("mtype", Catalogue.i(m, "type", 1));
        h.addProperty("time", System.currentTimeMillis() / 1000);
        u.history.put(movieId, h);
    }

    /** The title ids in the user's watch history, and in the favourites. */
    public List<Integer> history(String userIdOrMobile) {
        return new ArrayList<>(state.find(userIdOrMobile).history.keySet());
    }

    public List<Integer> favorites(String userIdOrMobile) {
        return new ArrayList<>(state.find(userIdOrMobile).favorites);
    }

    /** The user's orders: order number -> paid. */
    public Map<String, Boolean> orders(String userIdOrMobile) {
        State.User u = state.find(userIdOrMobile);
        Map<String, Boolean> m = new LinkedHashMap<>();
        for (State.Order o : state.orders.values()) if (u != null && o.userId == u.id) m.put(o.orderNo, o.paid);
        return m;
    }

    /** Sets a match's score (match id from the catalogue's sport.matches), as the lists and details then show it. */
    public void setMatchScore(int matchId, int scoreA, int scoreB) {
        if (endpoints.live.match(matchId) == null) throw new IllegalArgumentException("no such match: " + matchId);
        endpoints.live.scores.put(matchId, new int[]{scoreA, scoreB});
    }

    /** The orders opened for a match, as "orderNo:paid" or "orderNo:unpaid", oldest first. */
    public List<String> matchOrders(int matchId) {
        List<String> l = new ArrayList<>();
        state.orders.values().stream().filter(o -> o.matchId == matchId).sorted((a, b) -> Long.compare(a.created, b.created))
                .forEach(o -> l.add(o.orderNo + (o.paid ? ":paid" : ":unpaid")));
        return l;
    }

    /**
     * Sends an event on the open /sse/listen streams: "*" reaches every stream; otherwise the
     * streams of that user id or mobile, of that device serial-id, or opened with ?channel=that.
     */
    public void sendSse(String channelOrUser, String event, String json) {
        State.User u = "*".equals(channelOrUser) ? null : state.find(channelOrUser);
        StringBuilder sb = new StringBuilder();
        if (event != null && !event.isEmpty()) sb.append("event: ").append(event).append('\n');
        for (String line : (json == null ? "" : json).split("\n", -1)) sb.append("data: ").append(line).append('\n');
        sb.append('\n');
        String msg = sb.toString();
        for (SseConn c : sseConns) {
            boolean hit = "*".equals(channelOrUser)
                    || channelOrUser.equals(c.channel)
                    || channelOrUser.equals(c.serial)
                    || (u != null && c.token != null && u.token.equals(c.token));
            if (hit) c.queue.offer(msg);
        }
    }

    /**
     * Sends a text frame to the websocket connections on path (e.g. "remote/abc"); for
     * "match/socket" pass the room as room, else null. Answers how many connections got it.
     */
    public int sendWs(String path, String room, String text) {
        return ws.send(path, room, text);
    }

    /** Sends a match-room message {type, data} to the room (types the app reads: msg, match_start, match_end, lines_changed, chat_switch, preshow...). */
    public int sendMatchSocket(String roomId, String type, String dataJson) {
        return ws.send("match/socket", roomId, "{\"type\":" + GSON.toJson(type) + ",\"data\":" + (dataJson == null ? "{}" : dataJson) + "}");
    }

    /** The texts of the comments sent on a title, oldest first. */
    public List<String> comments(int movieId) {
        List<String> out = new ArrayList<>();
        for (JsonObject c : state.comments(movieId)) out.add(c.get("content").getAsString());
        return out;
    }

    /** Text frames the app sent on a websocket path, oldest first. */
    public List<String> wsReceived(String path) {
        return new ArrayList<>(ws.received.getOrDefault(Req.normalize(path), new ArrayList<>()));
    }

    /** Bodies of bug reports and log uploads received, oldest first. */
    public List<byte[]> uploads() {
        return new ArrayList<>(endpoints.misc.uploads);
    }

    /** The education lessons whose video the app fetched, in order. */
    public List<String> eduVideosServed() {
        return new ArrayList<>(endpoints.edu.videosServed);
    }

    /** The contents of the comments sent on a title, oldest first. */
    public List<String> commentsOn(int movieId) {
        List<String> out = new ArrayList<>();
        for (JsonObject c : state.comments(movieId)) out.add(c.get("content").getAsString());
        return out;
    }

    /** Remote support consents received, as "session_id=result". */
    public List<String> consents() {
        return new ArrayList<>(endpoints.misc.consents);
    }

    /**
     * A phone that scanned the newest search QR (getMiniQrCode?type=search_movie, scene
     * "search_movie-SERIAL") sends a keyword: the TV of that serial gets the search_movie event
     * {"data":{"text"}} on its /sse/listen streams. Answers false when no search QR was handed out.
     */
    public boolean phoneSearch(String text) {
        String scene = null;
        for (String s : state.miniQrScenes) if (s.startsWith("search_movie-")) scene = s;
        if (scene == null) return false;
        JsonObject d = new JsonObject();
        d.addProperty("text", text);
        JsonObject o = new JsonObject();
        o.add("data", d);
        sendSse(scene.substring("search_movie-".length()), "search_movie", GSON.toJson(o));
        return true;
    }

    /** How many results a page of /tvapi/home/searchMovies holds (12 unless a test sets it). */
    public void setSearchPageSize(int n) {
        endpoints.searchPageSize = Math.max(1, n);
    }

    /** The requests served so far, oldest first, as "path?k=v&k=v" (path lower case, as routed). */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** A support agent asks to take over this user's device (the remote_control SSE event); answers the session id. */
    public String requestRemoteSupport(String userIdOrMobile, boolean autoAccept) {
        return endpoints.misc.requestRemoteSupport(userIdOrMobile, autoAccept);
    }

    /** The agent sends a command on the session's websocket (type dpad with key up/down/left/right/ok, or navigate with target). */
    public int sendRemoteCommand(String session, String type, String keyOrTarget) {
        return endpoints.misc.sendRemoteCommand(session, type, keyOrTarget);
    }

    /** Turns the device's HTTP log capture on, and off (it then uploads the log to upload/httplog). */
    public void startHttpLogCapture(String uuid) {
        endpoints.misc.startHttpLogCapture(uuid);
    }

    public void finishHttpLogCapture(String uuid) {
        endpoints.misc.finishHttpLogCapture(uuid);
    }

    /** Number of open SSE streams (a test may wait for the app to connect). */
    public int sseConnections() {
        return sseConns.size();
    }

    // ---------------------------------------------------------------- HTTP

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply with another code than 1. */
    static final class Reply {
        final int code;
        final String msg;
        final JsonElement data;

        Reply(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** A body sent as it is, not in the envelope. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(JsonElement e) {
            return new Raw(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Raw text(int status, String type, String s) {
            return new Raw(status, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answered with HTTP 401: the request needs a signed-in user and its token is unknown. */
    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Unauthorized() {
            super("401 Unauthorized", null, false, false);
        }
    }

    /** A request: method, path (lower case, no leading slash), query and form parameters, headers. */
    static final class Req {
        final String method;
        final String path;
        final String rawPath;
        final Map<String, String> params = new LinkedHashMap<>();
        final Headers headers;
        final String body;
        final byte[] raw;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            rawPath = ex.getRequestURI().getRawPath();
            path = normalize(URLDecoder.decode(rawPath, StandardCharsets.UTF_8));
            headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            body = new String(raw, StandardCharsets.UTF_8);
            String type = headers.getFirst("Content-Type");
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                parseForm(body);
            } else if (type != null && type.contains("json") && body.trim().startsWith("{")) {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet())
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }

        /** A GET of this server's /media with that query, without a connection (mediaMillis). */
        Req(String query) {
            method = "GET";
            rawPath = "/media";
            path = "media";
            headers = new Headers();
            raw = new byte[0];
            body = "";
            parseForm(query);
        }

        static String normalize(String p) {
            String s = p.replaceAll("/+", "/");
            while (s.startsWith("/")) s = s.substring(1);
            while (s.endsWith("/") && s.length() > 0) s = s.substring(0, s.length() - 1);
            return s.toLowerCase(Locale.ROOT);
        }

        private void parseForm(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(k, v);
            }
        }

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        int pi(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String k) {
            String v = headers.getFirst(k);
            return v == null ? "" : v;
        }

        String lang() {
            return header("lang");
        }

        String token() {
            return header("token");
        }

        String serial() {
            return header("serial-id");
        }

        /** The app's mode from its modeID header: 1 standard, 2 kids. */
        int mode() {
            try {
                return Integer.parseInt(header("modeID").trim());
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            StringBuilder q = new StringBuilder(r.path);
            for (Map.Entry<String, String> e : r.params.entrySet())
                q.append(q.length() == r.path.length() ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
            received.add(q.toString());
            if (r.path.equals("sse/listen") || r.path.startsWith("sse/")) {
                serveSse(ex, r);
                return;
            }
            Handler h = routes.get(r.path.startsWith("media/sub/") ? "media/sub" : r.path);
            if (h == null) {
                send(ex, Raw.text(404, "text/plain; charset=utf-8", "no such endpoint: /" + r.path));
                return;
            }
            boolean api = !(r.path.startsWith("img/") || r.path.startsWith("media/") || r.path.startsWith("app/"));
            if (api && state.maintenance) {
                send(ex, Raw.text(503, "text/plain; charset=utf-8", "maintenance"));
                return;
            }
            State.User u = state.byToken(r.token());
            if (api && u != null && u.banned) {
                JsonObject d = new JsonObject();
                d.addProperty("reason", say(r, "This account is blocked."));
                d.addProperty("title", say(r, "Account blocked"));
                d.addProperty("icon", "");
                d.addProperty("btn_text", say(r, "OK"));
                send(ex, envelope(-7, say(r, "This account is blocked."), d));
                return;
            }
            Object out;
            try {
                out = h.handle(r);
            } catch (Unauthorized e) {
                send(ex, Raw.text(401, "text/plain; charset=utf-8", "401 Unauthorized"));
                return;
            }
            if (out instanceof Raw) {
                send(ex, (Raw) out);
            } else if (out instanceof Reply) {
                Reply rp = (Reply) out;
                send(ex, envelope(rp.code, say(r, rp.msg), rp.data));
            } else {
                send(ex, envelope(1, "ok", out == null ? new JsonObject() : (JsonElement) out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, Raw.text(500, "text/plain; charset=utf-8", String.valueOf(e)));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The handlers' messages in Uyghur and Chinese: {ug, zh}, by the English each handler names it with. */
    private static final Map<String, String[]> WORDS = Map.ofEntries(
            Map.entry("This account is blocked.", new String[]{"بۇ ھېسابات چەكلەنگەن.", "该账号已被封禁。"}),
            Map.entry("Account blocked", new String[]{"ھېسابات چەكلەندى", "账号已封禁"}),
            Map.entry("OK", new String[]{"جەزملەش", "确定"}),
            Map.entry("Wrong verification code", new String[]{"دەلىللەش كودى خاتا", "验证码错误"}),
            Map.entry("Too many wrong codes", new String[]{"خاتا كود كۆپ كىرگۈزۈلدى، كېيىن قايتا سىناڭ", "错误次数过多，请稍后再试"}),
            Map.entry("Invalid phone number", new String[]{"تېلېفون نومۇرى خاتا", "手机号格式错误"}),
            Map.entry("This number belongs to another account", new String[]{"بۇ نومۇر باشقا ھېساباتقا باغلانغان", "该手机号已绑定其他账号"}),
            Map.entry("This account has no password; sign in with an SMS code", new String[]{"بۇ ھېساباتنىڭ پارولى يوق، ئۇچۇر كودى بىلەن كىرىڭ", "该账号未设置密码，请用短信验证码登录"}),
            Map.entry("Please sign in again", new String[]{"قايتا كىرىڭ", "请重新登录"}),
            Map.entry("The QR code has not been scanned", new String[]{"ئىككىلىك كود تېخى سىكانىرلانمىدى", "二维码尚未扫描"}),
            Map.entry("Not signed", new String[]{"تېخى ئىمزالانمىدى", "尚未签约"}),
            Map.entry("No such price", new String[]{"بۇ باھا مەۋجۇت ئەمەس", "该价格不存在"}),
            Map.entry("No such order", new String[]{"بۇ زاكاز مەۋجۇت ئەمەس", "该订单不存在"}),
            Map.entry("This title does not exist", new String[]{"بۇ فىلىم مەۋجۇت ئەمەس", "该影片不存在"}),
            Map.entry("This box set does not exist", new String[]{"بۇ توپلام مەۋجۇت ئەمەس", "该合集不存在"}),
            Map.entry("This actor does not exist", new String[]{"بۇ ئارتىس مەۋجۇت ئەمەس", "该演员不存在"}),
            Map.entry("This studio does not exist", new String[]{"بۇ ستۇدىيە مەۋجۇت ئەمەس", "该工作室不存在"}),
            Map.entry("This list does not exist", new String[]{"بۇ تىزىملىك مەۋجۇت ئەمەس", "该榜单不存在"}),
            Map.entry("The comment is empty", new String[]{"ئىنكاس قۇرۇق", "评论内容为空"}),
            Map.entry("The comment is too long", new String[]{"ئىنكاس بەك ئۇزۇن", "评论太长"}),
            Map.entry("No such comment", new String[]{"بۇ ئىنكاس مەۋجۇت ئەمەس", "该评论不存在"}),
            Map.entry("No new comment", new String[]{"يېڭى ئىنكاس يوق", "没有新评论"}),
            Map.entry("No such channel", new String[]{"بۇ قانال مەۋجۇت ئەمەس", "该频道不存在"}),
            Map.entry("No such match", new String[]{"بۇ مۇسابىقە مەۋجۇت ئەمەس", "该比赛不存在"}),
            Map.entry("No such source", new String[]{"بۇ مەنبە مەۋجۇت ئەمەس", "该信号源不存在"}),
            Map.entry("This match is free", new String[]{"بۇ مۇسابىقە ھەقسىز", "该比赛免费"}),
            Map.entry("No such city", new String[]{"بۇ شەھەر مەۋجۇت ئەمەس", "该城市不存在"}),
            Map.entry("Server maintenance", new String[]{"مۇلازىمېتىر ئاسرىلىۋاتىدۇ", "服务器维护中"}),
            Map.entry("The service is being updated, please try again later.", new String[]{"مۇلازىمەت يېڭىلىنىۋاتىدۇ، كېيىن قايتا سىناڭ.", "服务正在更新，请稍后再试。"}));

    /** The message in the language the request's "lang" header names (ug, zh); a message already written in both stays. */
    static String say(Req r, String msg) {
        String[] w = WORDS.get(msg);
        return w == null ? msg : w["zh".equalsIgnoreCase(r.lang()) ? 1 : 0];
    }

    static Raw envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", code == 1 ? 1 : 0);
        o.addProperty("msg", msg);
        o.addProperty("isJiami", false);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return Raw.json(o);
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        }
    }

    // ---------------------------------------------------------------- SSE

    static final class SseConn {
        static final String CLOSE = "\u0000close";
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        String token;
        String serial;
        String channel;
    }

    /** text/event-stream that stays open; events come from sendSse, comments keep it alive. */
    private void serveSse(HttpExchange ex, Req r) throws IOException {
        SseConn c = new SseConn();
        c.token = r.token().isEmpty() ? null : r.token();
        c.serial = r.serial();
        c.channel = r.p("channel");
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream os = ex.getResponseBody();
        sseConns.add(c);
        try {
            os.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
            os.flush();
            while (!stopped) {
                String msg = c.queue.poll(15, TimeUnit.SECONDS);
                if (msg == SseConn.CLOSE) break;
                os.write((msg == null ? ": ping\n\n" : msg).getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the stream, or the server stops
        } finally {
            sseConns.remove(c);
            try {
                os.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- state kept while running

    static final class State {
        volatile boolean maintenance;
        final AtomicInteger nextUserId = new AtomicInteger(10001);
        final AtomicInteger nextAuthId = new AtomicInteger(1);
        final AtomicInteger nextOrderId = new AtomicInteger(900001);
        final Map<Integer, User> users = new ConcurrentHashMap<>();
        final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        /** Device sign-ins that autoLogin may reuse: auth id -> (serial-id, user id). */
        final Map<Integer, String[]> deviceAuths = new ConcurrentHashMap<>();
        final Map<String, Order> orders = new ConcurrentHashMap<>();
        /** Comments sent on a title (id -> comments, oldest first). */
        final Map<Integer, List<JsonObject>> comments = new ConcurrentHashMap<>();
        final AtomicInteger nextCommentId = new AtomicInteger(1);
        final java.util.Set<String> usedCodes = ConcurrentHashMap.newKeySet();
        /** The scenes of the phone QRs handed out (getMiniQrCode), newest last. */
        final List<String> miniQrScenes = new CopyOnWriteArrayList<>();

        static final class User {
            int id;
            String mobile;
            String name;
            String token;
            volatile boolean banned;
            volatile long vipEndSec;
            volatile int redeemFails;
            volatile long messagesReadSec;
            final List<Integer> favorites = new CopyOnWriteArrayList<>();
            final List<Integer> subscribes = new CopyOnWriteArrayList<>();
            /** movie id -> {set_index, cur_sec, progress, time} */
            final Map<Integer, JsonObject> history = new ConcurrentHashMap<>();

            boolean isVip() {
                return vipEndSec > System.currentTimeMillis() / 1000;
            }
        }

        static final class Order {
            String orderNo;
            int userId;
            int priceId;
            int days;
            /** The match a match ticket order is for, else 0. */
            int matchId;
            String price;
            volatile boolean paid;
            long created;
        }

        User byToken(String token) {
            if (token == null || token.isEmpty()) return null;
            for (User u : users.values()) if (token.equals(u.token)) return u;
            return null;
        }

        User byMobile(String mobile) {
            for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
            return null;
        }

        User find(String idOrMobile) {
            if (idOrMobile == null) return null;
            User u = byMobile(idOrMobile);
            if (u != null) return u;
            try {
                return users.get(Integer.parseInt(idOrMobile.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        void markPaid(User u) {
            int days = 0;
            boolean open = false;
            for (Order o : orders.values()) {
                if (o.userId == u.id && !o.paid) {
                    o.paid = true;
                    open = true;
                    days += o.days;
                }
            }
            if (!open) days = 30;
            long now = System.currentTimeMillis() / 1000;
            u.vipEndSec = Math.max(u.vipEndSec, now) + days * 86400L;
        }

        List<JsonObject> comments(int movieId) {
            return comments.computeIfAbsent(movieId, k -> new CopyOnWriteArrayList<>());
        }

        int favoriteCount(int movieId) {
            int n = 0;
            for (User u : users.values()) if (u.favorites.contains(movieId)) n++;
            return n;
        }

        List<User> all() {
            return new ArrayList<>(users.values());
        }
    }
}
