/*
 * Stand-in for the app's API server, which can't be had here: the endpoints of the replacement
 * server. Each answer is computed from the request (path, parameters, the token/lang/modeID
 * headers) and the catalogue, with the fields the app's parsing code reads.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.ApiServer.Handler;
import stubs.server.ApiServer.Raw;
import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Req;
import stubs.server.ApiServer.State;
import stubs.server.ApiServer.Unauthorized;

import static stubs.server.Catalogue.b;
import static stubs.server.Catalogue.i;
import static stubs.server.Catalogue.ints;
import static stubs.server.Catalogue.name;
import static stubs.server.Catalogue.s;

final class Endpoints {
    private final ApiServer server;
    private final Catalogue cat;
    private final State state;
    private final SecureRandom random = new SecureRandom();
    final Live live;
    final Misc misc;
    final Edu edu;
    final Set<Integer> damagedMedia = java.util.concurrent.ConcurrentHashMap.newKeySet();

    Endpoints(ApiServer server) {
        this.server = server;
        this.cat = server.catalogue;
        this.state = server.state;
        this.live = new Live(this, server);
        this.misc = new Misc(this, server);
        this.edu = new Edu(this, server);
    }

    void register(Map<String, Handler> r) {
        // start: config, user, modes, home
        r.put("app/config.json", this::config);
        r.put("api/usercenter/refreshinfo", this::refreshInfo);
        r.put("api/loginv2/autologin", this::autoLogin);
        r.put("api/loginv2/getaccounts", this::getAccounts);
        r.put("api/loginv2/removedeviceauth", this::removeDeviceAuth);
        r.put("api/loginv2/loginbyphone", this::loginByPhone);
        r.put("api/login/loginbyphone", this::loginByPhone);
        r.put("common/smscontroller/sendsms", this::sendSms);
        r.put("common/smscontroller/smslogin", this::smsLogin);
        r.put("tvapi/index/getmodes", this::getModes);
        r.put("tvapi/home/gethomeconfig", this::getHomeConfig);
        r.put("tvapi/home/gethomebytabid", this::getHomeByTabId);
        r.put("tvapi/home/getbackrecommend", this::getBackRecommend);
        r.put("tvapi/home/filtermovies", this::filterMovies);
        r.put("tvapi/home/searchsuggest", this::searchSuggest);
        r.put("tvapi/home/searchmovies", this::searchMovies);
        r.put("api/newmoviecontroller/getdetailv6", this::getDetail);
        // detail and play
        r.put("api/newmoviecontroller/getvariants", this::getVariants);
        r.put("api/newmoviecontroller/getvariantinfo", this::getVariantInfo);
        r.put("api/newmoviecontroller/getepisodelist", this::getEpisodeList);
        r.put("api/newmoviecontroller/getepisodeinfo", this::getEpisodeInfo);
        r.put("api/newmoviecontroller/getupdatestrategy", this::getUpdateStrategy);
        r.put("api/newmoviecontroller/geturlv6", this::getUrl);
        r.put("api/moviecontroller/geturlv4", this::getUrl);
        r.put("api/moviecontroller/getsubtitlelist", this::getSubTitleList);
        r.put("api/moviecontroller/getdanmulist", this::getDanmuList);
        r.put("api/moviecontroller/gethotdanmu", this::getHotDanmu);
        r.put("tvapi/home/getrelatedbymovie", this::getRelatedByMovie);
        r.put("api/newmoviecontroller/getactorlist", this::getActorList);
        r.put("tvapi/usermoviecontrol/saveplaydata", this::savePlayData);
        r.put("api/v3/playing", this::playing);
        r.put("api/newmoviecontroller/checkepisodeticket", this::checkEpisodeTicket);
        live.register(r);
        misc.register(r);
        Browse browse = new Browse(this, server);
        browse.register(r);
        new Account(this, server, browse).register(r);
        edu.register(r);
        // files
        for (String k : new String[]{"p", "l", "s", "i", "b"}) r.put("img/" + k, this::image);
        r.put("media", this::media);
        r.put("media/sub", this::subtitle);
        r.put("page/ratings", this::ratingsPage);
    }

    // ---------------------------------------------------------------- helpers

    String base() {
        return server.baseUrl();
    }

    /** URL of a generated picture: kind p (portrait 2:3), l (landscape 16:9), s (square), i (icon), b (backdrop). */
    String img(String kind, String key) {
        return base() + "img/" + kind + "?key=" + key;
    }

    String mediaUrl(int movieId, int setIndex, String ext) {
        return base() + "media?movie=" + movieId + "&set=" + setIndex + "&type=" + ext;
    }

    private State.User user(Req r) {
        State.User u = state.byToken(r.token());
        if (u == null) throw new Unauthorized();
        return u;
    }

    /** The signed-in user of the request's token; HTTP 401 when there is none. */
    State.User userOf(Req r) {
        return user(r);
    }

    int vipDays(State.User u) {
        return u.isVip() ? (int) Math.ceil((u.vipEndSec - System.currentTimeMillis() / 1000) / 86400.0) : 0;
    }

    /** A title as the history, calendar and subscription lists read it (HistoryRecord). */
    JsonObject historyRecord(JsonObject m, JsonObject h, Req r) {
        int id = i(m, "id", 0);
        int max = cat.episodes(m).size();
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("name", name(m, r.lang()));
        o.addProperty("image", img("p", "m" + id));
        o.addProperty("h_pos", img("l", "m" + id));
        o.addProperty("score", s(m, "score"));
        o.addProperty("labels", b(m, "is_vip") ? "1" : "");
        o.addProperty("progress", h == null ? 0 : i(h, "progress", 0));
        o.addProperty("release_tag", releaseDate(m));
        o.addProperty("set_info_tag", cat.setInfo(m, r.lang()));
        o.addProperty("movie_type", i(m, "type", 1));
        o.addProperty("is_toplam", 0);
        o.addProperty("modifiedDate", h == null ? "" : Account.TIME.format(java.time.Instant.ofEpochSecond(i(h, "time", 0))));
        o.addProperty("set_index", h == null ? 1 : i(h, "set_index", 1));
        o.addProperty("max_set", max);
        o.addProperty("cur_set", max);
        o.addProperty("variant", h == null ? 0 : i(h, "variant", 0));
        return o;
    }

    /** Release date: release_days_ago days before today. */
    static String releaseDate(JsonObject m) {
        return java.time.LocalDate.now().minusDays(i(m, "release_days_ago", 0)).toString();
    }

    private static Reply fail(String msg) {
        return new Reply(0, msg, new JsonObject());
    }

    static String md5Bytes(byte[] b) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private boolean zh(Req r) {
        return "zh".equalsIgnoreCase(r.lang());
    }

    /** Kids mode (modeID 2) or a kids filter flag limits lists to entries marked kids. */
    private boolean kidsOnly(Req r) {
        return r.mode() == 2 || "true".equalsIgnoreCase(r.p("kids_filter")) || "1".equals(r.p("kids_filter"));
    }

    private List<JsonObject> visible(Req r, List<JsonObject> l) {
        if (!kidsOnly(r)) return l;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : l) if (b(m, "kids")) out.add(m);
        return out;
    }

    /** A film or series as the home rows, filters and recommendations read it (BannerItem). */
    JsonObject bannerItem(JsonObject m, String itemViewType, Req r) {
        String lang = r.lang();
        int id = i(m, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name(m, lang));
        o.addProperty("name_zh", s(m, "name_zh"));
        o.addProperty("image", img("p", "m" + id));
        o.addProperty("image_two", img("l", "m" + id));
        o.addProperty("full_bg_image", img("b", "m" + id));
        o.addProperty("detail", s(m, "detail"));
        o.addProperty("score", s(m, "score"));
        o.addProperty("is_vip", b(m, "is_vip"));
        o.addProperty("views", i(m, "views", 0));
        o.addProperty("type", i(m, "type", 1));
        o.addProperty("is_toplam", 0);
        o.addProperty("data_type", "MOVIE");
        o.addProperty("view_type", itemViewType);
        o.addProperty("set_info_tag", cat.setInfo(m, lang));
        o.addProperty("release_tag", releaseDate(m));
        o.add("year_info", Catalogue.tag(String.valueOf(i(m, "year", 0)), "year"));
        o.add("genre_list", cat.genreTags(m, lang));
        o.add("actor_list", cat.actorTags(m, lang));
        o.addProperty("test_video", mediaUrl(id, 1, "wav"));
        return o;
    }

    /** A film or series as the search results read it (HisTextItem). */
    JsonObject searchItem(JsonObject m, Req r) {
        String lang = r.lang();
        int id = i(m, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name(m, lang));
        o.addProperty("name_zh", s(m, "name_zh"));
        o.addProperty("image", img("p", "m" + id));
        o.addProperty("type", i(m, "type", 1));
        o.addProperty("is_vip", b(m, "is_vip"));
        o.addProperty("score", s(m, "score"));
        o.addProperty("is_toplam", 0);
        o.add("genre_list", cat.genreTags(m, lang));
        o.add("actor_list", cat.actorTags(m, lang));
        o.add("year_info", Catalogue.tag(String.valueOf(i(m, "year", 0)), "year"));
        return o;
    }

    JsonObject actorItem(JsonObject a, Req r) {
        int id = i(a, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name(a, r.lang()));
        o.addProperty("name_zh", s(a, "name_zh"));
        o.addProperty("image", img("s", "a" + id));
        o.addProperty("avatar", img("s", "a" + id));
        o.addProperty("detail", s(a, "detail"));
        o.addProperty("data_type", "ACTOR");
        o.addProperty("view_type", "ITEM_ROUND");
        o.addProperty("is_vip", false);
        return o;
    }

    JsonObject collectionItem(JsonObject c, Req r) {
        int id = i(c, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name(c, r.lang()));
        o.addProperty("name_zh", s(c, "name_zh"));
        o.addProperty("image", img("l", "c" + id));
        o.addProperty("image_two", img("l", "c" + id));
        o.addProperty("detail", s(c, "detail"));
        o.addProperty("is_toplam", 1);
        o.addProperty("data_type", "MOVIE");
        o.addProperty("view_type", "ITEM_LANDSCAPE");
        o.addProperty("is_vip", false);
        return o;
    }

    // ---------------------------------------------------------------- config

    /**
     * The app's configuration, read by the launcher (not in the envelope): the server addresses
     * to keep in the URL_JSON preferences (host:port of this server, as the request reached it),
     * the maintenance state (weihu_conf, read by ServerPreparingDialog) and the AppConfig fields.
     */
    private Object config(Req r) {
        String host = r.header("Host").isEmpty() ? server.hostPort() : r.header("Host");
        JsonObject urls = new JsonObject();
        urls.addProperty("BASE_URL", host);
        urls.addProperty("BASE_CDN", host);
        urls.addProperty("BASE_RES", host);
        urls.addProperty("BASE_TV", host);
        urls.addProperty("DL_RES", host);
        urls.addProperty("RECENT_URL", host);
        urls.addProperty("BASE_SERVER_URL", host);
        urls.addProperty("BASE_SSE_URL", host);
        urls.addProperty("BASE_STORAGE_URL", host);
        String wsHost = server.wsHostPort();
        urls.addProperty("WEB_SOCKET_URL", wsHost + "/wss");
        urls.addProperty("GPT_SERVER_URL", "ws://" + wsHost + "/api/v2/chat");
        urls.addProperty("MATCH_SOCKET_URL", "ws://" + wsHost + "/match/socket");
        JsonObject weihu = new JsonObject();
        weihu.addProperty("is_weihu", state.maintenance);
        weihu.addProperty("title", state.maintenance ? ApiServer.say(r, "Server maintenance") : "");
        weihu.addProperty("content", state.maintenance ? ApiServer.say(r, "The service is being updated, please try again later.") : "");
        JsonObject app = new JsonObject();
        app.add("LANG", cat.arr("languages").deepCopy());
        app.addProperty("ENABLE_MODE", true);
        app.addProperty("DEFAULT_MODE", 1);
        app.addProperty("DEFAULT_QUALITY", "720p");
        app.addProperty("TV_PLAY_MODE", "0");
        app.addProperty("USE_IP", false);
        app.addProperty("SHOW_FIFA", false);
        app.addProperty("EDU_SHOW", true);
        app.addProperty("PAY_CHECK_TYPE", "RUNNABLE");
        JsonArray qualities = new JsonArray();
        for (String q : new String[]{"480p", "720p", "1080p"}) {
            JsonObject qo = new JsonObject();
            qo.addProperty("quality", q);
            qo.addProperty("is_default", "720p".equals(q) ? 1 : 0);
            qualities.add(qo);
        }
        app.add("QUALITIES", qualities);
        // the play preview (PlayPreviewActivity) plays the catalogue's first free film
        for (JsonElement f : cat.arr("films")) {
            if (b(f.getAsJsonObject(), "is_vip")) continue;
            app.addProperty("PREVIEW_MOVIE_ID", String.valueOf(i(f.getAsJsonObject(), "id", 0)));
            break;
        }
        JsonArray mc = new JsonArray();
        for (JsonElement t : cat.arr("movie_types")) {
            JsonObject tt = t.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("id", i(tt, "id", 0));
            c.addProperty("type", i(tt, "id", 0));
            c.addProperty("name", s(tt, "name"));
            c.addProperty("name_zh", s(tt, "name_zh"));
            mc.add(c);
        }
        app.add("MOVIE_CATEGORY", mc);
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("url_json", urls);
        o.add("weihu_conf", weihu);
        o.add("app_config", app);
        o.addProperty("server_time", System.currentTimeMillis());
        return Raw.json(o);
    }

    // ---------------------------------------------------------------- users and sign-in

    /** The user as ModelUtils.saveUser reads it (UserModel). */
    JsonObject userJson(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("is_temporary", 0);
        o.addProperty("name", u.name);
        o.addProperty("avatar", img("s", "u" + u.id));
        o.addProperty("sex", 1);
        o.addProperty("token", u.token);
        o.addProperty("phone", u.mobile);
        o.addProperty("mobile", u.mobile);
        o.addProperty("no_password", 1);
        boolean vip = u.isVip();
        int days = vipDays(u);
        o.addProperty("vip_day", days);
        JsonObject vi = new JsonObject();
        vi.addProperty("end_time", vip ? u.vipEndSec : 0);
        vi.addProperty("vip_day", days);
        o.add("vip_info", vi);
        o.addProperty("isVip", vip);
        o.addProperty("channel", "");
        o.addProperty("rule", 0);
        o.addProperty("url", "");
        o.addProperty("is_first_active", false);
        JsonObject bm = new JsonObject();
        bm.addProperty("is_bind", true);
        bm.addProperty("can_close", false);
        o.add("bind_mobile", bm);
        JsonObject bw = new JsonObject();
        bw.addProperty("is_bind", false);
        bw.addProperty("can_close", true);
        o.add("bind_wechat", bw);
        return o;
    }

    private Object refreshInfo(Req r) {
        return userJson(user(r));
    }

    private static boolean validPhone(String p) {
        return p.matches("^1[3-9]\\d{9}$");
    }

    /** Sends (prints) a 4-digit code for a valid mainland mobile number. */
    private Object sendSms(Req r) {
        String mobile = r.p("mobile").trim();
        if (!validPhone(mobile)) return fail("Invalid phone number");
        int len = i(cat.root, "sms_code_length", 4);
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < len; k++) code.append(random.nextInt(10));
        state.smsCodes.put(mobile, code.toString());
        System.out.println("[ApiServer] SMS code for " + mobile + ": " + code);
        System.out.flush();
        JsonObject d = new JsonObject();
        d.addProperty("mobile", mobile);
        d.addProperty("expire", 300);
        return d;
    }

    /**
     * Signs in with the code last sent to the number; a wrong code is refused. The code is used once;
     * a number has one account, and its token stays the same over further sign-ins.
     */
    private synchronized Object smsLogin(Req r) {
        String mobile = r.p("mobile").trim();
        String code = r.p("code").trim();
        String sent = state.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) return fail("Wrong verification code");
        state.smsCodes.remove(mobile);
        State.User u = state.byMobile(mobile);
        if (u == null) {
            u = new State.User();
            u.id = state.nextUserId.getAndIncrement();
            u.mobile = mobile;
            u.name = "User " + mobile.substring(mobile.length() - 4);
            state.users.put(u.id, u);
        }
        if (u.token == null) u.token = newToken();
        rememberDevice(r, u);
        return userJson(u);
    }

    /** Accounts have no password here: password sign-in is refused. */
    private Object loginByPhone(Req r) {
        return fail("This account has no password; sign in with an SMS code");
    }

    private void rememberDevice(Req r, State.User u) {
        String serial = r.serial();
        for (Map.Entry<Integer, String[]> e : state.deviceAuths.entrySet()) {
            if (e.getValue()[0].equals(serial) && e.getValue()[1].equals(String.valueOf(u.id))) return;
        }
        state.deviceAuths.put(state.nextAuthId.getAndIncrement(), new String[]{serial, String.valueOf(u.id)});
    }

    /** Earlier sign-ins on this device (serial-id), newest first: [{id, user, login_type}]. */
    private Object getAccounts(Req r) {
        JsonArray a = new JsonArray();
        List<Integer> ids = new ArrayList<>(state.deviceAuths.keySet());
        ids.sort(Comparator.reverseOrder());
        for (int id : ids) {
            String[] da = state.deviceAuths.get(id);
            if (da == null || !da[0].equals(r.serial())) continue;
            State.User u = state.users.get(Integer.parseInt(da[1]));
            if (u == null) continue;
            JsonObject user = new JsonObject();
            user.addProperty("id", u.id);
            user.addProperty("name", u.name);
            user.addProperty("avatar", img("s", "u" + u.id));
            user.addProperty("mobile", u.mobile);
            user.addProperty("is_vip", u.isVip() ? 1 : 0);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("user", user);
            o.addProperty("login_type", 1); // signed in with the phone and an SMS code, the only way here
            a.add(o);
        }
        return a;
    }

    /** Forgets a device sign-in: id (one entry), or user_id (that user's sign-ins on this device, as the log-out sends). */
    private Object removeDeviceAuth(Req r) {
        if (!r.p("user_id").isEmpty()) {
            state.deviceAuths.entrySet().removeIf(en -> en.getValue()[0].equals(r.serial()) && en.getValue()[1].equals(r.p("user_id")));
            return new JsonObject();
        }
        String[] da = state.deviceAuths.get(r.pi("id", -1));
        if (da != null && da[0].equals(r.serial())) state.deviceAuths.remove(r.pi("id", -1));
        return new JsonObject();
    }

    /**
     * Signs in again with an earlier device sign-in: id is the device sign-in, temp_token the MD5
     * of that user's token as the app kept it. Anything else answers -401.
     */
    private Object autoLogin(Req r) {
        String[] da = state.deviceAuths.get(r.pi("id", -1));
        if (da == null || !da[0].equals(r.serial())) return new Reply(-401, "Please sign in again", new JsonObject());
        State.User u = state.users.get(Integer.parseInt(da[1]));
        if (u == null || u.token == null || !md5(u.token).equalsIgnoreCase(r.p("temp_token")))
            return new Reply(-401, "Please sign in again", new JsonObject());
        return userJson(u);
    }

    // ---------------------------------------------------------------- modes and home

    private Object getModes(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : cat.arr("modes")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i(m, "id", 0));
            o.addProperty("name", name(m, r.lang()));
            o.addProperty("icon", img("i", s(m, "icon")));
            a.add(o);
        }
        return a;
    }

    /** The side menu of the request's mode: {cur_tab_id, tabs: [[tab...], ...]} (SideMenu). */
    private Object getHomeConfig(Req r) {
        JsonObject tabs = cat.root.getAsJsonObject("home_tabs");
        JsonObject mode = tabs.getAsJsonObject(String.valueOf(r.mode()));
        if (mode == null) mode = tabs.getAsJsonObject("1");
        JsonArray groups = new JsonArray();
        for (JsonElement g : mode.getAsJsonArray("groups")) {
            JsonArray group = new JsonArray();
            for (JsonElement t : g.getAsJsonArray()) {
                JsonObject tab = t.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", i(tab, "id", 0));
                o.addProperty("name", name(tab, r.lang()));
                o.addProperty("icon", img("i", s(tab, "icon")));
                o.addProperty("link_path", s(tab, "link_path"));
                o.addProperty("page_params", s(tab, "page_params"));
                o.addProperty("open_type", s(tab, "open_type"));
                o.addProperty("open_mode", s(tab, "open_mode"));
                o.addProperty("parental_control", i(tab, "parental_control", 0)); // 1: a parent may ban it in kids mode
                o.addProperty("group", groups.size());
                group.add(o);
            }
            groups.add(group);
        }
        JsonObject d = new JsonObject();
        d.addProperty("cur_tab_id", i(mode, "cur_tab_id", 0));
        d.add("tabs", groups);
        return d;
    }

    /** Items of a home row, by its "from" rule. */
    private JsonArray rowItems(JsonObject row, Req r) {
        String from = s(row, "from");
        String ivt = row.has("item_view_type") ? s(row, "item_view_type") : "ITEM_PORTRAIT";
        JsonArray a = new JsonArray();
        List<JsonObject> list;
        if (from.equals("actors")) {
            for (JsonObject act : cat.actors.values()) a.add(actorItem(act, r));
            return a;
        }
        if (from.equals("studios") || from.equals("links")) { // a studio opens its page, a link the screen it names
            for (JsonElement x : from.equals("links") ? cat.arr("links") : cat.arr("studios")) {
                JsonObject o = actorItem(x.getAsJsonObject(), r);
                o.addProperty("data_type", from.equals("links") ? "LINK" : "STUDIO");
                if (from.equals("links")) o.addProperty("link_path", s(x.getAsJsonObject(), "link_path"));
                if (from.equals("links")) o.addProperty("page_params", s(x.getAsJsonObject(), "page_params"));
                a.add(o);
            }
            return a;
        }
        if (from.equals("collections")) {
            for (JsonObject c : cat.collections.values()) a.add(collectionItem(c, r));
            return a;
        }
        if (from.equals("top")) {
            list = cat.byViews().subList(0, Math.min(4, cat.movies.size()));
            ivt = "ITEM_LANDSCAPE";
        } else if (from.equals("films:new")) {
            list = new ArrayList<>();
            for (JsonObject m : cat.byNewest()) if (!cat.isSeries(m)) list.add(m);
        } else if (from.equals("series")) {
            list = new ArrayList<>();
            for (JsonObject m : cat.movies.values()) if (cat.isSeries(m)) list.add(m);
        } else if (from.startsWith("category:")) {
            int c = Integer.parseInt(from.substring(9));
            list = new ArrayList<>();
            for (JsonObject m : cat.movies.values()) if (ints(m, "categories").contains(c)) list.add(m);
        } else if (from.equals("kids")) {
            list = new ArrayList<>();
            for (JsonObject m : cat.movies.values()) if (b(m, "kids")) list.add(m);
        } else {
            list = cat.byViews();
        }
        for (JsonObject m : visible(r, list)) a.add(bannerItem(m, ivt, r));
        return a;
    }

    /** The rows of a tab, rows_per_page rows a page: {data: [{view_type, title, style, data}]}. */
    private Object getHomeByTabId(Req r) {
        JsonObject rows = cat.root.getAsJsonObject("tab_rows");
        JsonArray tabRows = rows.has(r.p("tab_id")) ? rows.getAsJsonArray(r.p("tab_id")) : new JsonArray();
        int per = i(cat.root, "rows_per_page", 3);
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (int k = (page - 1) * per; k < Math.min(tabRows.size(), page * per); k++) {
            JsonObject row = tabRows.get(k).getAsJsonObject();
            JsonArray items = rowItems(row, r);
            if (items.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("view_type", s(row, "view_type"));
            o.addProperty("title", Catalogue.title(row, r.lang()));
            o.add("style", row.get("style").deepCopy());
            o.add("data", items);
            data.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("data", data);
        d.addProperty("page", page);
        d.addProperty("has_more", page * per < tabRows.size());
        return d;
    }

    /** Recommendations for the exit dialog (type=home) and the sign-in guide (type=welcome): {list}. */
    private Object getBackRecommend(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.arr("exit_recommend")) {
            JsonObject m = cat.movies.get(e.getAsInt());
            if (m == null || (kidsOnly(r) && !b(m, "kids"))) continue;
            list.add(bannerItem(m, "ITEM_PORTRAIT", r));
        }
        JsonObject d = new JsonObject();
        d.addProperty("type", r.p("type"));
        d.add("list", list);
        return d;
    }

    // ---------------------------------------------------------------- filter and search

    private JsonObject filterTag(String id, String type, String name, boolean all) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("type", type);
        t.addProperty("name", name);
        t.addProperty("is_all", all ? 1 : 0);
        return t;
    }

    /** Filter rows: type 1 category, 2 region, 3 year, 4 order. */
    private JsonArray filterData(Req r) {
        boolean zh = zh(r);
        String all = zh ? "全部" : "ھەممىسى";
        JsonArray rows = new JsonArray();
        JsonArray c = new JsonArray();
        c.add(filterTag("0", "1", all, true));
        for (JsonObject x : cat.categories.values()) c.add(filterTag(String.valueOf(i(x, "id", 0)), "1", name(x, r.lang()), false));
        rows.add(c);
        JsonArray g = new JsonArray();
        g.add(filterTag("0", "2", all, true));
        for (JsonObject x : cat.regions.values()) g.add(filterTag(String.valueOf(i(x, "id", 0)), "2", name(x, r.lang()), false));
        rows.add(g);
        JsonArray y = new JsonArray();
        y.add(filterTag("0", "3", all, true));
        Set<Integer> years = new java.util.TreeSet<>(Comparator.reverseOrder());
        for (JsonObject m : cat.movies.values()) years.add(i(m, "year", 0));
        for (int yr : years) y.add(filterTag(String.valueOf(yr), "3", String.valueOf(yr), false));
        rows.add(y);
        JsonArray o = new JsonArray();
        o.add(filterTag("new", "4", zh ? "最新" : "ئەڭ يېڭى", false));
        o.add(filterTag("hot", "4", zh ? "最热" : "ئەڭ قىزىق", false));
        o.add(filterTag("score", "4", zh ? "评分" : "نومۇر", false));
        rows.add(o);
        return rows;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String order) {
        List<JsonObject> out = new ArrayList<>(l);
        if ("hot".equals(order)) out.sort(Comparator.comparingInt((JsonObject m) -> i(m, "views", 0)).reversed());
        else if ("score".equals(order)) out.sort(Comparator.comparingDouble(Catalogue::score).reversed());
        else if ("new".equals(order)) out.sort(Comparator.comparingInt((JsonObject m) -> i(m, "year", 0)).thenComparingInt(m -> i(m, "id", 0)).reversed());
        return out;
    }

    private static <T> List<T> page(List<T> l, int page, int limit) {
        int from = Math.min(l.size(), (Math.max(1, page) - 1) * limit);
        return l.subList(from, Math.min(l.size(), from + limit));
    }

    /**
     * Films and series narrowed by movie_type and tag_type_1 (category), _2 (region), _3 (year),
     * _4 (order), paged by page/limit: {filter_data (page 1), list: {data, page, total}}.
     */
    private Object filterMovies(Req r) {
        int type = r.pi("movie_type", 0);
        String cats = r.p("tag_type_1"), region = r.p("tag_type_2"), year = r.p("tag_type_3");
        boolean trailer = "trailer".equals(r.p("page_type"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : cat.movies.values()) {
            if (type > 0 && i(m, "type", 1) != type) continue;
            if (!cats.isEmpty() && !"0".equals(cats)) {
                boolean any = false;
                for (String c : cats.split(",")) {
                    try {
                        if (ints(m, "categories").contains(Integer.parseInt(c.trim()))) any = true;
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (!any) continue;
            }
            if (!region.isEmpty() && !"0".equals(region) && !region.equals(String.valueOf(i(m, "region", 0)))) continue;
            if (!year.isEmpty() && !"0".equals(year) && !year.equals(String.valueOf(i(m, "year", 0)))) continue;
            hits.add(m);
        }
        hits = sorted(visible(r, hits), r.p("tag_type_4").isEmpty() ? "new" : r.p("tag_type_4"));
        int limit = Math.max(1, r.pi("limit", 20));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject m : page(hits, page, limit)) data.add(bannerItem(m, trailer ? "ITEM_LANDSCAPE" : "ITEM_PORTRAIT", r));
        JsonObject list = new JsonObject();
        list.add("data", data);
        list.addProperty("page", page);
        list.addProperty("total", hits.size());
        JsonObject d = new JsonObject();
        if (page == 1) d.add("filter_data", filterData(r));
        d.add("list", list);
        return d;
    }

    /** Results a page of searchMovies holds (ApiServer.setSearchPageSize). */
    volatile int searchPageSize = 12;

    /** Suggestions for the typed text: matching titles (type movie) and actors (type actor). */
    private Object searchSuggest(Req r) {
        String text = r.p("text");
        Set<String> seen = new LinkedHashSet<>();
        JsonArray a = new JsonArray();
        for (JsonObject m : visible(r, cat.byViews())) {
            if (a.size() >= 10) break;
            if (Catalogue.matchesName(m, text) && seen.add("m" + name(m, r.lang()))) {
                JsonObject o = new JsonObject();
                o.addProperty("name", name(m, r.lang()));
                o.addProperty("type", "movie");
                a.add(o);
            }
        }
        if (!kidsOnly(r)) {
            for (JsonObject act : cat.actors.values()) {
                if (a.size() >= 10) break;
                if (Catalogue.matchesName(act, text) && seen.add("a" + name(act, r.lang()))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", name(act, r.lang()));
                    o.addProperty("type", "actor");
                    a.add(o);
                }
            }
        }
        return a;
    }

    /**
     * Results for text: {list: {data, page, total}, exact_match (page 1, a title or actor whose
     * name is the text), filter_data (order choices)}. suggest_type=actor lists that actor's films.
     */
    private Object searchMovies(Req r) {
        String text = r.p("text").trim();
        int page = Math.max(1, r.pi("page", 1));
        int limit = searchPageSize;
        List<JsonObject> hits = new ArrayList<>();
        JsonObject exact = null;
        JsonObject actor = null;
        for (JsonObject act : cat.actors.values()) {
            if (!text.isEmpty() && (s(act, "name").equalsIgnoreCase(text) || s(act, "name_zh").equalsIgnoreCase(text))) actor = act;
        }
        if ("actor".equals(r.p("suggest_type")) && actor != null) {
            for (JsonObject m : cat.movies.values()) if (ints(m, "actors").contains(i(actor, "id", 0))) hits.add(m);
        } else {
            for (JsonObject m : cat.movies.values()) if (cat.matches(m, text)) hits.add(m);
        }
        hits = sorted(visible(r, hits), r.p("tag_type_sort").isEmpty() ? "hot" : r.p("tag_type_sort"));
        for (JsonObject m : hits) {
            if (s(m, "name").equalsIgnoreCase(text) || s(m, "name_zh").equalsIgnoreCase(text)) exact = m;
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : page(hits, page, limit)) data.add(searchItem(m, r));
        JsonObject list = new JsonObject();
        list.add("data", data);
        list.addProperty("page", page);
        list.addProperty("total", hits.size());
        JsonObject d = new JsonObject();
        d.add("list", list);
        if (page == 1) {
            if (exact != null) {
                JsonObject e = bannerItem(exact, "ITEM_LANDSCAPE", r);
                e.addProperty("view_type", "ITEM_FEATURED");
                d.add("exact_match", e);
            } else if (actor != null && !kidsOnly(r)) {
                JsonObject e = actorItem(actor, r);
                e.addProperty("view_type", "ITEM_ACTOR_FEATURED");
                d.add("exact_match", e);
            }
            JsonArray f = new JsonArray();
            boolean zh = zh(r);
            String[][] orders = {{"hot", zh ? "最热" : "ئەڭ قىزىق"}, {"new", zh ? "最新" : "ئەڭ يېڭى"}, {"score", zh ? "评分" : "نومۇر"}};
            for (String[] o : orders) {
                JsonObject x = new JsonObject();
                x.addProperty("id", o[0]);
                x.addProperty("name", o[1]);
                f.add(x);
            }
            d.add("filter_data", f);
        }
        return d;
    }

    // ---------------------------------------------------------------- detail

    /** Title names of a season entry (related_season, Season bean). */
    private JsonArray relatedSeasons(JsonObject m, Req r) {
        JsonArray a = new JsonArray();
        if (!cat.isSeries(m)) return a;
        int sort = 0;
        for (JsonElement se : m.getAsJsonArray("seasons")) {
            JsonObject season = se.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i(season, "id", 0));
            o.addProperty("name", name(season, r.lang()));
            o.addProperty("sort", ++sort);
            o.addProperty("type", i(m, "type", 2));
            o.addProperty("collection_index", sort);
            o.addProperty("require_vip", b(m, "is_vip") ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    private JsonObject setConf(JsonObject m, int count, Req r) {
        JsonObject c = new JsonObject();
        c.addProperty("max_set", count);
        c.addProperty("cur_set", count);
        c.addProperty("count", count);
        c.addProperty("split_size", 10);
        c.addProperty("show_set_list", count > 1);
        c.addProperty("show_time_table", m.has("schedule") ? 1 : 0);
        c.addProperty("kisim_text", zh(r) ? "选集" : "قىسىملار");
        return c;
    }

    /**
     * A scheduled series' update days ({list}): from its release day, per_day episodes a day for
     * everyone, each reaching VIPs vip_ahead_days earlier; a day's range is start..end, 0 for none.
     */
    private Object getUpdateStrategy(Req r) {
        int id = r.pi("movie_id", -1);
        JsonObject m = cat.movieOrSeason(id);
        if (m == null) return fail("This title does not exist");
        JsonArray list = new JsonArray();
        JsonObject sc = m.getAsJsonObject("schedule");
        int n = cat.seasonEpisodes(m, id).size(), per = sc == null ? 0 : i(sc, "per_day", 1), ahead = sc == null ? 0 : i(sc, "vip_ahead_days", 0);
        java.time.LocalDate release = java.time.LocalDate.parse(releaseDate(m));
        for (int k = 0; sc != null && k * per < n; k++) {
            java.time.LocalDate day = release.plusDays(k);
            JsonObject o = new JsonObject();
            o.addProperty("day", day.toString());
            o.addProperty("week_day", day.getDayOfWeek().getValue() % 7);
            int nFrom = k * per + 1, nTo = Math.min(n, (k + 1) * per);
            int vFrom = k == 0 ? 1 : Math.min(n, (k + ahead) * per) + 1, vTo = Math.min(n, (k + 1 + ahead) * per);
            o.addProperty("normal_start", nFrom);
            o.addProperty("normal_end", nTo);
            o.addProperty("vip_start", vFrom <= vTo ? vFrom : 0);
            o.addProperty("vip_end", vFrom <= vTo ? vTo : 0);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** The user's last play of this title (id = film, series or season id), or null. */
    private JsonObject recentPlay(State.User u, int id) {
        if (u == null) return null;
        JsonObject h = u.history.get(id);
        if (h == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("movie_id", id);
        o.addProperty("user_id", u.id);
        o.addProperty("set_index", i(h, "set_index", 1));
        o.addProperty("variant", i(h, "variant", 0));
        o.addProperty("cur_sec", i(h, "cur_sec", 0));
        o.addProperty("progress", i(h, "progress", 0));
        o.addProperty("mtype", i(h, "mtype", 1));
        return o;
    }

    private JsonObject priceInfo(JsonObject m) {
        JsonObject p = new JsonObject();
        p.addProperty("total_price", m.has("price") ? s(m, "price") : "0");
        p.addProperty("vip_total_price", m.has("price") ? s(m, "price") : "0");
        return p;
    }

    /** The one version (variant 0) of a season or film, as the Variant bean reads it. */
    private JsonObject variant(JsonObject m, int seasonId, Req r) {
        State.User u = state.byToken(r.token());
        int count = cat.seasonEpisodes(m, seasonId).size();
        JsonObject v = new JsonObject();
        v.addProperty("id", 0);
        v.addProperty("movie_id", seasonId);
        v.addProperty("name", zh(r) ? "剧集列表" : "قىسىملار تىزىملىكى");
        v.addProperty("sub_type", -1);
        v.addProperty("mod", 0);
        v.add("set_conf", setConf(m, count, r));
        JsonObject rp = recentPlay(u, seasonId);
        if (rp != null) v.add("recent_play", rp);
        v.add("price_info", priceInfo(m));
        JsonObject sc = new JsonObject();
        sc.addProperty("is_subscribe", u != null && u.subscribes.contains(seasonId));
        sc.addProperty("subscribe_type", 0);
        sc.addProperty("subscribe_count", 0);
        v.add("subscribe_conf", sc);
        JsonObject mc = new JsonObject();
        mc.addProperty("count", 0);
        v.add("music_conf", mc);
        JsonObject commit = new JsonObject();
        commit.addProperty("count", state.comments(seasonId).size());
        commit.addProperty("enable", true);
        v.add("commit", commit);
        return v;
    }

    /**
     * The detail of a film, series or season by id; an unknown id is refused with a message.
     * A series' seasons are related_season entries, each season id being a title of its own.
     */
    private Object getDetail(Req r) {
        int id = r.pi("id", -1);
        JsonObject m = cat.movieOrSeason(id);
        if (m == null) return fail("This title does not exist");
        String lang = r.lang();
        State.User u = state.byToken(r.token());
        List<JsonObject> eps = cat.seasonEpisodes(m, id);
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("name", name(m, lang));
        d.addProperty("name_zh", s(m, "name_zh"));
        d.addProperty("type", i(m, "type", 1));
        d.addProperty("detail", s(m, "detail"));
        d.addProperty("intro", s(m, "detail"));
        d.addProperty("score", s(m, "score"));
        d.addProperty("year", i(m, "year", 0));
        d.addProperty("cat_infos", cat.catNames(m, lang));
        d.addProperty("v_pos", img("p", "m" + i(m, "id", 0)));
        d.addProperty("h_pos", img("l", "m" + i(m, "id", 0)));
        d.addProperty("labels", b(m, "is_vip") ? "1" : "");
        d.addProperty("record_nu", "");
        d.addProperty("is_vip", b(m, "is_vip"));
        d.addProperty("views", i(m, "views", 0));
        d.addProperty("is_collect", u != null && u.favorites.contains(id));
        d.addProperty("collect_count", state.favoriteCount(id));
        d.addProperty("is_subscribe", u != null && u.subscribes.contains(id));
        d.addProperty("has_subbed", u != null && u.subscribes.contains(id));
        d.addProperty("is_yugao", false);
        d.addProperty("want_see_count", 0);
        d.addProperty("has_subtitle", true);
        d.addProperty("play_time", b(m, "is_vip") && (u == null || !u.isVip()) ? PREVIEW_SECONDS : cat.duration(m));
        d.addProperty("server_time", System.currentTimeMillis() / 1000);
        d.add("set_conf", setConf(m, eps.size(), r));
        JsonArray urlInfo = new JsonArray();
        JsonObject ui = new JsonObject();
        ui.addProperty("source_duration", i(eps.get(0), "duration", cat.duration(m)));
        urlInfo.add(ui);
        d.add("url_info", urlInfo);
        JsonObject config = new JsonObject();
        config.addProperty("play_mode", "0");
        d.add("config", config);
        JsonArray variants = new JsonArray();
        variants.add(variant(m, id, r));
        d.add("variants", variants);
        d.add("related_season", relatedSeasons(m, r));
        d.add("price_info", priceInfo(m));
        JsonObject rp = recentPlay(u, id);
        if (rp != null) d.add("recent_play", rp);
        JsonObject coll = cat.collectionOf(id);
        if (coll != null) {
            JsonObject parent = new JsonObject();
            parent.addProperty("id", i(coll, "id", 0));
            parent.addProperty("name", name(coll, lang));
            d.add("parent_item", parent);
            List<Integer> items = ints(coll, "items");
            int at = items.indexOf(id);
            d.addProperty("next_movie_id", at + 1 < items.size() ? items.get(at + 1) : 0);
            d.addProperty("prev_movie_id", at > 0 ? items.get(at - 1) : 0);
        }
        d.add("genre_list", cat.genreTags(m, lang));
        d.add("actor_list", cat.actorTags(m, lang));
        for (JsonElement x : cat.arr("ratings")) {
            if (Catalogue.id(x) != i(m, "rating", 0)) continue;
            JsonObject mr = new JsonObject();
            mr.addProperty("id", Catalogue.id(x));
            mr.addProperty("title", s(x.getAsJsonObject(), "title"));
            mr.addProperty("link_url", base() + "page/ratings");
            d.add("movie_rating", mr);
        }
        return d;
    }

    /** The versions of a season (or film): {variants: [Variant]}. */
    private Object getVariants(Req r) {
        int id = r.pi("id", -1);
        JsonObject m = cat.movieOrSeason(id);
        if (m == null) return fail("This title does not exist");
        JsonArray a = new JsonArray();
        a.add(variant(m, id, r));
        JsonObject d = new JsonObject();
        d.add("variants", a);
        return d;
    }

    private Object getVariantInfo(Req r) {
        int id = r.pi("id", -1);
        JsonObject m = cat.movieOrSeason(id);
        if (m == null) return fail("This title does not exist");
        return variant(m, id, r);
    }

    /** Episodes of a season or film from start_index, up to limit: {list, tag_list}. */
    private Object getEpisodeList(Req r) {
        int id = r.pi("id", -1);
        JsonObject m = cat.movieOrSeason(id);
        if (m == null) return fail("This title does not exist");
        List<JsonObject> eps = cat.seasonEpisodes(m, id);
        int from = Math.max(1, r.pi("start_index", 1));
        int limit = Math.max(1, r.pi("limit", 10000));
        JsonArray list = new JsonArray();
        for (JsonObject ep : eps) {
            int index = i(ep, "index", 1);
            if (index < from || list.size() >= limit) continue;
            JsonObject o = new JsonObject();
            o.addProperty("index", index);
            o.addProperty("name", cat.isSeries(m) ? s(ep, "name") : name(m, r.lang()));
            o.addProperty("variant", r.pi("variant", 0));
            o.addProperty("movie_id", id);
            o.addProperty("duration", i(ep, "duration", 0));
            o.addProperty("image", img("l", "m" + id + "e" + index));
            o.addProperty("is_vip", b(m, "is_vip"));
            o.addProperty("can_play", true);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("tag_list", new JsonArray());
        d.addProperty("total", eps.size());
        return d;
    }

    private static final String[] QUALITIES = {"480p", "720p", "1080p"};

    /**
     * Qualities of an episode (url_info) and its access: a VIP title requires VIP at every
     * quality, 1080p requires VIP everywhere; is_buy only for a VIP user; a priced title needs a
     * ticket that is never bought here.
     */
    private Object getEpisodeInfo(Req r) {
        int id = r.pi("id", -1);
        JsonObject m = cat.movieOrSeason(id);
        if (m == null) m = channel(id);
        if (m == null) return fail("This title does not exist");
        List<JsonObject> eps = cat.seasonEpisodes(m, id);
        int set = r.pi("set_id", 1);
        JsonObject ep = eps.get(Math.max(0, Math.min(eps.size() - 1, set - 1)));
        State.User u = state.byToken(r.token());
        boolean vipUser = u != null && u.isVip();
        JsonArray urlInfo = new JsonArray();
        for (String q : QUALITIES) {
            JsonObject o = new JsonObject();
            o.addProperty("quality", q);
            o.addProperty("name", q.toUpperCase(Locale.ROOT));
            o.addProperty("codec", "h264".equals(r.p("codec")) ? "h264" : "h265");
            o.addProperty("is_default", "720p".equals(q) ? 1 : 0);
            o.addProperty("source_type", 1);
            o.addProperty("source_duration", i(ep, "duration", 0));
            o.addProperty("require_vip", b(m, "is_vip") || "1080p".equals(q) ? 1 : 0);
            o.addProperty("price", m.has("price") ? s(m, "price") : "0");
            o.addProperty("vip_price", m.has("price") ? s(m, "price") : "0");
            o.addProperty("st", 0);
            o.addProperty("et", 0);
            urlInfo.add(o);
        }
        JsonObject access = new JsonObject();
        access.addProperty("need_check", 0); // only a bought ticket waits for its check, and none is bought here
        access.addProperty("valid_days", 0);
        access.addProperty("activate_days", 0);
        access.addProperty("expire_time", 0);
        access.addProperty("activate_by", 0);
        access.addProperty("is_buy", vipUser && !m.has("price"));
        JsonObject d = new JsonObject();
        d.addProperty("source_type", 1);
        d.addProperty("current_index", 1);
        d.add("url_info", urlInfo);
        d.add("access", access);
        return d;
    }

    /** Length in seconds of a VIP title's free preview for a user without VIP. */
    static final int PREVIEW_SECONDS = 30;

    /** The play URL of an episode: the media file this server makes (movie_id, set_index, quality). */
    private Object getUrl(Req r) {
        int id = r.pi("movie_id", -1);
        JsonObject m = cat.movieOrSeason(id);
        JsonObject ch = channel(id);
        if (m == null && ch == null) return fail("This title does not exist");
        int set = Math.max(1, r.pi("set_index", 1));
        State.User u = state.byToken(r.token());
        // a VIP title gives a user without VIP only its free preview
        String preview = m != null && b(m, "is_vip") && (u == null || !u.isVip()) ? "&preview=" + PREVIEW_SECONDS : "";
        JsonObject d = new JsonObject();
        d.addProperty("url", mediaUrl(id, set, "wav") + preview + "&quality=" + (r.p("quality").isEmpty() ? "720p" : r.p("quality")));
        d.addProperty("quality", r.p("quality").isEmpty() ? "720p" : r.p("quality"));
        d.addProperty("codec", r.p("codec").isEmpty() ? "h264" : r.p("codec"));
        d.addProperty("vtt", "");
        d.addProperty("vtt_last_time", 0);
        return d;
    }

    /** Subtitles of an episode: Uyghur and Chinese SRT files this server makes. */
    private Object getSubTitleList(Req r) {
        int id = r.pi("movie_id", -1);
        if (cat.movieOrSeason(id) == null) return fail("This title does not exist");
        int set = Math.max(1, r.pi("movie_index", 1));
        JsonArray list = new JsonArray();
        String[][] langs = {{"ug", "ئۇيغۇرچە", "1"}, {"zh", "中文", "0"}};
        for (String[] l : langs) {
            JsonObject o = new JsonObject();
            // a path without a query: the app adds "?version=N" to it
            o.addProperty("url", base() + "media/sub/" + id + "/" + set + "/" + l[0] + ".srt");
            o.addProperty("is_enc", 0);
            o.addProperty("is_rtl", Integer.parseInt(l[2]));
            o.addProperty("is_mt", 0);
            o.addProperty("lang_code", l[0]);
            o.addProperty("lang_label", l[1]);
            o.addProperty("version", 1);
            o.addProperty("file_type", 0);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** Danmaku of an episode: the comments sent on it with a play time, as {content, uid, cur_time}. */
    private Object getDanmuList(Req r) {
        int id = r.pi("movie_id", -1);
        int set = r.pi("set_index", 1);
        JsonArray a = new JsonArray();
        for (JsonObject c : state.comments(id)) {
            if (i(c, "set_index", 1) != set || !c.has("cur_time")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", i(c, "id", 0));
            o.addProperty("content", s(c, "content"));
            o.addProperty("uid", i(c, "user_id", 0));
            o.addProperty("cur_time", i(c, "cur_time", 0));
            a.add(o);
        }
        return a;
    }

    /** Ready-made danmaku phrases, in the request's language. */
    private Object getHotDanmu(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : cat.arr(zh(r) ? "hot_danmu_zh" : "hot_danmu")) a.add(e.getAsString());
        return a;
    }

    /** Titles sharing a category with this one, most viewed first: {list: [BannerItem]}. */
    private Object getRelatedByMovie(Req r) {
        int id = r.pi("id", -1);
        JsonObject m = cat.movieOrSeason(id);
        if (m == null) return fail("This title does not exist");
        List<JsonObject> rel = new ArrayList<>();
        for (JsonObject o : cat.byViews()) {
            if (o == m) continue;
            for (int c : ints(o, "categories")) {
                if (ints(m, "categories").contains(c)) {
                    rel.add(o);
                    break;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : visible(r, rel)) list.add(bannerItem(o, "ITEM_PORTRAIT", r));
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** The actors of a title: {list: [{id, name, icon}]}. */
    private Object getActorList(Req r) {
        JsonObject m = cat.movieOrSeason(r.pi("id", -1));
        if (m == null) return fail("This title does not exist");
        JsonArray list = new JsonArray();
        for (int a : ints(m, "actors")) {
            JsonObject act = cat.actors.get(a);
            if (act == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", a);
            o.addProperty("name", name(act, r.lang()));
            o.addProperty("icon", img("s", "a" + a));
            o.addProperty("avatar", img("s", "a" + a));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("total", list.size());
        return d;
    }

    /** Keeps the play position of a signed-in user (movie_id or id, set_index, cur_sec, progress). */
    private Object savePlayData(Req r) {
        State.User u = user(r);
        int id = r.pi("movie_id", r.pi("id", -1));
        JsonObject m = cat.movieOrSeason(id);
        if (m == null) return fail("This title does not exist");
        JsonObject h = new JsonObject();
        h.addProperty("set_index", r.pi("set_index", 1));
        h.addProperty("variant", r.pi("variant", 0));
        h.addProperty("cur_sec", r.pi("cur_sec", 0));
        h.addProperty("progress", (int) Math.round(parseDouble(r.p("progress"))));
        h.addProperty("mtype", i(m, "type", 1));
        h.addProperty("time", System.currentTimeMillis() / 1000);
        u.history.put(id, h);
        return new JsonObject();
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The playing report (RECENT_URL/api/v3/playing/): keeps userId's position in movieId
     * (curSec, setIndex, duration) and answers code 200 with the report interval in seconds.
     */
    private Object playing(Req r) {
        State.User u = state.users.get(r.pi("userId", -1));
        int id = r.pi("movieId", -1);
        JsonObject m = cat.movieOrSeason(id);
        if (u != null && m != null) {
            int dur = Math.max(1, r.pi("duration", 1));
            JsonObject h = new JsonObject();
            h.addProperty("set_index", r.pi("setIndex", 1));
            h.addProperty("variant", r.pi("variant", 0));
            h.addProperty("cur_sec", r.pi("curSec", 0));
            h.addProperty("progress", Math.min(100, r.pi("curSec", 0) * 100 / dur));
            h.addProperty("mtype", r.pi("movieType", 1));
            h.addProperty("time", System.currentTimeMillis() / 1000);
            u.history.put(id, h);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("status", 1);
        o.addProperty("msg", "ok");
        o.addProperty("isJiami", false);
        o.addProperty("interval", 60);
        o.add("data", new JsonObject());
        return Raw.json(o);
    }

    /** Whether the episode's ticket was bought: tickets are never bought here, so it is refused. */
    private Object checkEpisodeTicket(Req r) {
        JsonObject m = cat.movieOrSeason(r.pi("movie_id", -1));
        if (m == null) return fail("This title does not exist");
        if (!m.has("price")) {
            JsonObject d = new JsonObject();
            d.addProperty("is_buy", true);
            return d;
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_buy", false);
        return new Reply(0, zh(r) ? "尚未购买本集" : "بۇ قىسىم سېتىۋېلىنمىغان", d);
    }

    JsonObject channel(int id) {
        for (JsonElement e : cat.arr("channels")) if (Catalogue.id(e) == id) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- files

    /** A generated PNG: /img/{p,l,s,i,b}?key=... */
    private Object image(Req r) {
        String kind = r.path.substring(4);
        int w, h;
        switch (kind) {
            case "p": w = 200; h = 300; break;
            case "l": w = 320; h = 180; break;
            case "b": w = 480; h = 270; break;
            case "i": w = 48; h = 48; break;
            default: w = 160; h = 160;
        }
        return new Raw(200, "image/png", Media.png(kind + r.p("key"), w, h));
    }

    /** The age ratings explained, one section a rating whose id is its title (the detail's movie_rating link_url). */
    private Object ratingsPage(Req r) {
        boolean zh = zh(r);
        StringBuilder h = new StringBuilder("<html><body><h1>").append(zh ? "影片分级" : "فىلىم دەرىجىسى").append("</h1>");
        for (JsonElement e : cat.arr("ratings")) {
            JsonObject x = e.getAsJsonObject();
            h.append("<h2 id=\"").append(s(x, "title")).append("\">").append(s(x, "title")).append(" · ").append(name(x, r.lang()))
                    .append("</h2><p>").append(s(x, zh ? "text_zh" : "text")).append("</p>");
        }
        return Raw.text(200, "text/html; charset=utf-8", h.append("</body></html>").toString());
    }

    /** Subtitles of an episode: /media/sub/MOVIE/SET/LANG.srt, as /media?type=srt gives them. */
    private Object subtitle(Req r) {
        String[] p = r.path.split("/");
        if (p.length != 5 || !p[4].endsWith(".srt")) return Raw.text(404, "text/plain", "no such subtitle");
        r.params.put("movie", p[2]);
        r.params.put("set", p[3]);
        r.params.put("type", "srt");
        r.params.put("lang", p[4].substring(0, p[4].length() - 4));
        return media(r);
    }

    /**
     * The media of an episode: /media?movie=ID&set=N&type=wav (a sound file as long as the
     * catalogue says) or type=srt&lang=ug|zh (subtitles with a cue every five seconds).
     */
    Object media(Req r) {
        if (!r.p("tts").isEmpty()) return new Raw(200, "audio/wav", Media.wav("tts" + r.p("tts"), Math.max(1, Math.min(20, r.pi("seconds", 2)))));
        for (JsonElement x : cat.arr("radio")) {
            if (Catalogue.id(x) == r.pi("radio", -1))
                return new Raw(200, "audio/wav", Media.wav("radio" + Catalogue.id(x), i(x.getAsJsonObject(), "duration", 300)));
        }
        JsonObject ch = channel(r.pi("movie", -1));
        if (ch != null) return new Raw(200, "audio/wav", Media.wav("ch" + i(ch, "id", 0), i(ch, "duration", 300)));
        JsonObject m = cat.movieOrSeason(r.pi("movie", -1));
        if (m == null) return Raw.text(404, "text/plain", "no such media");
        List<JsonObject> eps = cat.seasonEpisodes(m, r.pi("movie", -1));
        int set = r.pi("set", 1);
        if (set < 1 || set > eps.size()) return Raw.text(404, "text/plain", "no such episode");
        JsonObject ep = eps.get(set - 1);
        int seconds = i(ep, "duration", cat.duration(m));
        if (r.pi("preview", 0) > 0) seconds = Math.min(seconds, r.pi("preview", 0));
        String key = "m" + r.pi("movie", -1) + "s" + set;
        if ("srt".equals(r.p("type"))) {
            String lang = r.p("lang").isEmpty() ? "ug" : r.p("lang").toLowerCase(Locale.ROOT);
            String title = ("zh".equals(lang) ? s(m, "name_zh") : s(m, "name")) + " " + set;
            return Raw.text(200, "application/x-subrip; charset=utf-8", Media.srt(title, lang, seconds));
        }
        if (damagedMedia.contains(r.pi("movie", -1))) return Raw.text(200, "audio/wav", "damaged");
        return new Raw(200, "audio/wav", Media.wav(key, seconds));
    }
}
