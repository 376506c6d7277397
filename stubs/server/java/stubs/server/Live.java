/*
 * Stand-in for the app's API server, which can't be had here: the live TV and sports endpoints
 * of the replacement server. Channels, their sources and the cup's matches come from the
 * catalogue; match times are counted from now; scores change only through a test's call
 * (ApiServer.setMatchScore). A match is never bought here.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.ApiServer.Handler;
import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Req;
import stubs.server.ApiServer.State;

import static stubs.server.Catalogue.b;
import static stubs.server.Catalogue.i;
import static stubs.server.Catalogue.name;
import static stubs.server.Catalogue.s;

final class Live {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);

    private final Endpoints e;
    private final Catalogue cat;
    private final State state;
    /** When the server started: match times are counted from it. */
    private final long startSec = System.currentTimeMillis() / 1000;
    /** Scores set by a test: match id -> {a, b}. */
    final Map<Integer, int[]> scores = new ConcurrentHashMap<>();

    Live(Endpoints e, ApiServer server) {
        this.e = e;
        this.cat = server.catalogue;
        this.state = server.state;
    }

    void register(Map<String, Handler> r) {
        r.put("api/tv/list", this::tvList);
        r.put("api/tv/getsourcelist", this::tvSources);
        r.put("api/sport/getdetail", this::sportDetail);
        r.put("api/sport/getsportchildtabs", this::sportTabs);
        r.put("api/index/getsportchildtabs", this::sportTabs);
        r.put("api/sport/getroundcapmachlist", this::matchList);
        r.put("api/index/getroundcapmachlist", this::matchList);
        r.put("api/index/getmatchplaysource", this::matchPlaySource);
        r.put("api/sport/getsportsourcelist", this::matchSources);
        r.put("api/sport/getlines", this::matchLines);
        r.put("api/sport/getmatchreplay", this::matchReplay);
        r.put("api/sport/buy", this::buyMatch);
    }

    private boolean zh(Req r) {
        return "zh".equalsIgnoreCase(r.lang());
    }

    private boolean vipUser(Req r) {
        State.User u = state.byToken(r.token());
        return u != null && u.isVip();
    }

    // ---------------------------------------------------------------- TV

    /** Channels: {list: [{id, label, name, icon, require_vip}]}; require_vip when the first source is VIP-only. */
    private Object tvList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement c : cat.arr("channels")) {
            JsonObject ch = c.getAsJsonObject();
            int id = i(ch, "id", 0);
            JsonObject first = ch.getAsJsonArray("sources").get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("label", name(ch, r.lang()));
            o.addProperty("name", name(ch, r.lang()));
            o.addProperty("icon", e.img("s", "ch" + id));
            o.addProperty("require_vip", b(first, "is_vip") ? 1 : 0);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /**
     * A channel's sources: {source_list: [{id, title, from, play_url, require_vip, mid, set_index}]}.
     * A VIP-only source carries its play_url too: the app pauses it for a user who is not VIP.
     */
    private Object tvSources(Req r) {
        JsonObject ch = e.channel(r.pi("id", -1));
        if (ch == null) return new Reply(0, "No such channel", new JsonObject());
        int id = i(ch, "id", 0);
        boolean vip = vipUser(r);
        JsonArray list = new JsonArray();
        for (JsonElement s : ch.getAsJsonArray("sources")) {
            JsonObject src = s.getAsJsonObject();
            boolean locked = b(src, "is_vip") && !vip;
            JsonObject o = new JsonObject();
            o.addProperty("id", i(src, "id", 0));
            o.addProperty("title", name(ch, r.lang()) + " " + s(src, "name"));
            o.addProperty("from", "live");
            o.addProperty("play_url", e.mediaUrl(id, 1, "wav") + "&source=" + i(src, "id", 0));
            o.addProperty("require_vip", b(src, "is_vip") ? 1 : 0);
            o.addProperty("is_locked", locked);
            o.addProperty("mid", id);
            o.addProperty("set_index", 1);
            o.addProperty("seek_time", 0);
            o.addProperty("has_sub", false);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("source_list", list);
        return d;
    }

    // ---------------------------------------------------------------- sports

    private JsonObject sport() {
        return cat.root.getAsJsonObject("sport");
    }

    private List<JsonObject> matches() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement m : sport().getAsJsonArray("matches")) l.add(m.getAsJsonObject());
        return l;
    }

    JsonObject match(int id) {
        for (JsonObject m : matches()) if (i(m, "id", 0) == id) return m;
        return null;
    }

    private long startOf(JsonObject m) {
        return startSec + i(m, "start_offset_min", 0) * 60L;
    }

    /** fixture before the start, live while it runs, completed after its length. */
    private String status(JsonObject m) {
        long now = System.currentTimeMillis() / 1000;
        long start = startOf(m);
        if (now < start) return "fixture";
        if (now < start + i(m, "duration_min", 105) * 60L) return "live";
        return "completed";
    }

    /** A match as FIFAItemBean reads it. */
    private JsonObject matchItem(JsonObject m, Req r) {
        int id = i(m, "id", 0);
        String status = status(m);
        int[] sc = scores.getOrDefault(id, new int[]{i(m, "fs_A", 0), i(m, "fs_B", 0)});
        boolean upcoming = status.equals("fixture");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", s(m, "team_A_name") + " - " + s(m, "team_B_name"));
        o.addProperty("match_title", name(sport(), r.lang()));
        o.addProperty("round_name", s(m, "round_name"));
        o.addProperty("team_A_name", s(m, "team_A_name"));
        o.addProperty("team_B_name", s(m, "team_B_name"));
        o.addProperty("team_A_logo", e.img("s", "team" + s(m, "team_A_name").hashCode()));
        o.addProperty("team_B_logo", e.img("s", "team" + s(m, "team_B_name").hashCode()));
        o.addProperty("bk_logo", e.img("b", "sport"));
        o.addProperty("banner_img", e.img("b", "match" + id));
        o.addProperty("fs_A", upcoming ? 0 : sc[0]);
        o.addProperty("fs_B", upcoming ? 0 : sc[1]);
        o.addProperty("status", status);
        o.addProperty("live_status", status.equals("live") ? "live" : status.equals("completed") ? "ended" : "upcoming");
        o.addProperty("type", status.equals("completed") ? "playback" : "live");
        o.addProperty("is_open", upcoming ? 0 : 1);
        o.addProperty("has_replay", status.equals("completed") ? 1 : 0);
        o.addProperty("has_highlights", status.equals("completed") ? 1 : 0);
        Instant start = Instant.ofEpochSecond(startOf(m));
        o.addProperty("date_utc", DAY.format(start));
        o.addProperty("time_utc", HM.format(start));
        o.addProperty("start_bg_time", upcoming ? countdown(startOf(m) - System.currentTimeMillis() / 1000, r) : "");
        o.addProperty("start_play", String.valueOf(startOf(m)));
        o.addProperty("end_play", status.equals("completed") ? String.valueOf(startOf(m) + i(m, "duration_min", 105) * 60L) : "");
        o.addProperty("labels", "");
        o.addProperty("detail", "");
        o.addProperty("source_tags", sourceTags(m));
        return o;
    }

    /** The card's countdown text to the start, in hours and minutes. */
    private String countdown(long sec, Req r) {
        String hm = String.format("%d:%02d", sec / 3600, sec / 60 % 60);
        return zh(r) ? "距开赛 " + hm : "باشلىنىشقا " + hm + " قالدى";
    }

    private static String sourceTags(JsonObject m) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement s : m.getAsJsonArray("sources")) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s(s.getAsJsonObject(), "name"));
        }
        return sb.toString();
    }

    /** The cup: {id, name, detail, banner, h_pos, match_id}. */
    private Object sportDetail(Req r) {
        JsonObject sp = sport();
        JsonObject d = new JsonObject();
        d.addProperty("id", i(sp, "id", 0));
        d.addProperty("name", name(sp, r.lang()));
        d.addProperty("detail", s(sp, "detail"));
        d.addProperty("banner", e.img("b", "sport"));
        d.addProperty("h_pos", e.img("l", "sport"));
        d.addProperty("match_id", i(matches().get(0), "id", 0));
        return d;
    }

    /** Tabs of the cup with the days that have matches (SportsBean). */
    private Object sportTabs(Req r) {
        JsonArray tabs = new JsonArray();
        for (JsonElement t : sport().getAsJsonArray("tabs")) {
            JsonObject tt = t.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i(tt, "id", 0));
            o.addProperty("text", zh(r) ? s(tt, "text_zh") : s(tt, "text"));
            o.addProperty("icon", e.img("i", "tab" + i(tt, "id", 0)));
            o.addProperty("icon_active", e.img("i", "taba" + i(tt, "id", 0)));
            tabs.add(o);
        }
        JsonArray days = new JsonArray();
        java.util.Set<String> seen = new java.util.TreeSet<>();
        for (JsonObject m : matches()) seen.add(DAY.format(Instant.ofEpochSecond(startOf(m))));
        for (String day : seen) {
            JsonObject o = new JsonObject();
            o.addProperty("day", day);
            o.addProperty("week", java.time.LocalDate.parse(day).getDayOfWeek().toString().substring(0, 3));
            days.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", i(sport(), "id", 0));
        d.addProperty("text", name(sport(), r.lang()));
        d.addProperty("bk_logo", e.img("b", "sport"));
        d.addProperty("current_day", DAY.format(Instant.now()));
        d.addProperty("has_date_plan", 1);
        d.add("child_tabs", tabs);
        d.addProperty("child_def_tab_id", tabs.size() > 0 ? i(tabs.get(0).getAsJsonObject(), "id", 0) : 0);
        d.add("days", days);
        return d;
    }

    /** Matches of a tab (tab_id) or a day (start_date), paged: {data: [FIFAItemBean], per_page, total}. */
    private Object matchList(Req r) {
        int tab = r.pi("tab_id", 0);
        String day = r.p("start_date");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : matches()) {
            if (tab > 0 && i(m, "tab", 0) != tab) continue;
            if (!day.isEmpty() && !day.equals(DAY.format(Instant.ofEpochSecond(startOf(m))))) continue;
            l.add(m);
        }
        int limit = Math.max(1, r.pi("limit", 18));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        int from = Math.min(l.size(), (page - 1) * limit);
        for (JsonObject m : l.subList(from, Math.min(l.size(), from + limit))) data.add(matchItem(m, r));
        JsonObject d = new JsonObject();
        d.add("data", data);
        d.addProperty("per_page", limit);
        d.addProperty("total", l.size());
        d.addProperty("current_page", page);
        d.addProperty("last_page", Math.max(1, (l.size() + limit - 1) / limit));
        return d;
    }

    /** Whether the request's user holds a paid order for the match. */
    private boolean bought(JsonObject m, Req r) {
        State.User u = state.byToken(r.token());
        if (u == null) return false;
        for (State.Order o : state.orders.values())
            if (o.userId == u.id && o.matchId == i(m, "id", 0) && o.paid) return true;
        return false;
    }

    private JsonArray sourceList(JsonObject m, Req r) {
        boolean vip = vipUser(r);
        boolean free = parsePrice(s(m, "price")) == 0 || bought(m, r);
        JsonArray list = new JsonArray();
        for (JsonElement s : m.getAsJsonArray("sources")) {
            JsonObject src = s.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i(src, "id", 0));
            o.addProperty("name", s(src, "name"));
            o.addProperty("title", s(src, "name"));
            o.addProperty("movie_id", i(src, "movie_id", 0));
            o.addProperty("set_index", 1);
            o.addProperty("variant", 1);
            o.addProperty("codec", "h264");
            o.addProperty("require_vip", b(src, "is_vip") ? 1 : 0);
            o.addProperty("price", s(m, "price"));
            o.addProperty("vip_price", s(m, "price"));
            o.addProperty("effective_price", free && (!b(src, "is_vip") || vip) ? "0" : s(m, "price").equals("0") ? "0" : s(m, "price"));
            o.addProperty("is_buy", free && (!b(src, "is_vip") || vip) ? 1 : 0);
            o.addProperty("auth", auth(m, src));
            o.addProperty("room_id", String.valueOf(i(m, "id", 0)));
            o.add("lines", lines(m, src, r));
            list.add(o);
        }
        return list;
    }

    /** How a source opens (LivePlayActivity.onSourceItemClick): 1 plays, 2 needs VIP, 3 needs buying the match. */
    private static int auth(JsonObject m, JsonObject src) {
        if (parsePrice(s(m, "price")) > 0) return 3;
        if (b(src, "is_vip")) return 2;
        return 1;
    }

    /** Bought (or free) and, for a VIP-only source, a VIP user. */
    private boolean playable(JsonObject m, JsonObject src, Req r) {
        boolean paid = parsePrice(s(m, "price")) == 0 || bought(m, r);
        return paid && (!b(src, "is_vip") || vipUser(r));
    }

    /**
     * A source's one line, as LiveSourceResolver reads it: {id, name, main: {url, codec}, main_live};
     * the stream URL always: the app's auth and is_buy keep an unpaid or non-VIP user from playing it.
     */
    private JsonArray lines(JsonObject m, JsonObject src, Req r) {
        JsonObject main = new JsonObject();
        main.addProperty("url", e.mediaUrl(i(src, "movie_id", 0), 1, "wav") + "&match=" + i(m, "id", 0) + "&source=" + i(src, "id", 0));
        main.addProperty("codec", "h264");
        JsonObject line = new JsonObject();
        line.addProperty("id", i(src, "id", 0));
        line.addProperty("name", zh(r) ? "主线路" : "ئاساسلىق لىنىيە");
        line.add("casters", new JsonArray());
        line.add("main", main);
        line.addProperty("main_live", true);
        JsonArray lines = new JsonArray();
        lines.add(line);
        return lines;
    }

    static double parsePrice(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** (POST match_id): {is_open, end_play, source_tags, source_list}. */
    private Object matchPlaySource(Req r) {
        JsonObject m = match(r.pi("match_id", -1));
        if (m == null) return new Reply(0, "No such match", new JsonObject());
        JsonObject item = matchItem(m, r);
        JsonObject d = new JsonObject();
        d.addProperty("is_open", i(item, "is_open", 0));
        d.addProperty("end_play", s(item, "end_play"));
        d.addProperty("source_tags", s(item, "source_tags"));
        d.add("source_list", sourceList(m, r));
        return d;
    }

    /** A match and its sources (LivePlayActivity): FIFAItemBean fields plus source_list, chat_url; a finished one's replays in playback_list. */
    private Object matchSources(Req r) {
        JsonObject m = match(r.pi("id", -1));
        if (m == null) return new Reply(0, "No such match", new JsonObject());
        JsonObject d = matchItem(m, r);
        d.add("source_list", sourceList(m, r));
        if (status(m).equals("completed")) d.add("playback_list", sourceList(m, r));
        d.addProperty("chat_url", "");
        d.addProperty("room_id", String.valueOf(i(m, "id", 0)));
        return d;
    }

    /** Lines of a match's source: {lines: [{id, name, casters, main: {url, codec}, main_live}], auth, is_buy, price}. */
    private Object matchLines(Req r) {
        JsonObject m = match(r.pi("match_id", -1));
        int sourceId = r.pi("source_id", 1);
        JsonObject src = null;
        if (m != null) {
            for (JsonElement s : m.getAsJsonArray("sources")) {
                if (i(s.getAsJsonObject(), "id", 0) == sourceId) src = s.getAsJsonObject();
            }
        }
        if (src == null) return new Reply(0, "No such source", new JsonObject());
        boolean ok = playable(m, src, r);
        JsonObject d = new JsonObject();
        d.add("lines", lines(m, src, r));
        d.addProperty("auth", auth(m, src));
        d.addProperty("is_buy", ok ? 1 : 0);
        d.addProperty("price", s(m, "price"));
        return d;
    }

    /** A finished match's highlights: {highlights (a media URL), highlights_codec}; none before the end. */
    private Object matchReplay(Req r) {
        JsonObject m = match(r.pi("id", -1));
        if (m == null) return new Reply(0, "No such match", new JsonObject());
        JsonObject d = new JsonObject();
        boolean done = status(m).equals("completed");
        d.addProperty("highlights", done ? e.mediaUrl(i(m.getAsJsonArray("sources").get(0).getAsJsonObject(), "movie_id", 0), 1, "wav") : "");
        d.addProperty("highlights_codec", "h264");
        return d;
    }

    /** Opens an unpaid order for a priced match and answers its pay QR; it is never paid here. */
    private Object buyMatch(Req r) {
        State.User u = e.userOf(r);
        JsonObject m = match(r.pi("match_id", -1));
        if (m == null) return new Reply(0, "No such match", new JsonObject());
        if (parsePrice(s(m, "price")) == 0) return new Reply(0, "This match is free", new JsonObject());
        State.Order o = new State.Order();
        int n = state.nextOrderId.getAndIncrement();
        o.orderNo = "SZ" + n;
        o.userId = u.id;
        o.priceId = 0;
        o.days = 0;
        o.matchId = i(m, "id", 0);
        o.price = s(m, "price");
        o.created = System.currentTimeMillis() / 1000;
        state.orders.put(o.orderNo, o);
        JsonObject d = new JsonObject();
        d.addProperty("id", n);
        d.addProperty("out_trade_no", o.orderNo);
        d.addProperty("code_url", Base64.getEncoder().encodeToString((e.base() + "pay?order=" + o.orderNo).getBytes(StandardCharsets.UTF_8)));
        d.addProperty("price", o.price);
        return d;
    }
}
