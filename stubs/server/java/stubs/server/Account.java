/*
 * Stand-in for the app's API server, which can't be had here: the account endpoints of the
 * replacement server (history, favourites, subscriptions, VIP prices, orders, redeem codes,
 * help, site messages, sign-in QR codes). Payment is a plain stand-in: a pay QR is shown, every
 * order stays unpaid and no account becomes VIP unless a test calls ApiServer.markPaid; a redeem
 * code that neither the catalogue nor a test (ApiServer.addRedeemCode) holds is refused; a QR is never scanned.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer.Handler;
import stubs.server.ApiServer.Raw;
import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Req;
import stubs.server.ApiServer.State;

import static stubs.server.Catalogue.i;
import static stubs.server.Catalogue.name;
import static stubs.server.Catalogue.s;

/**
 * Serves the account side of the API: register maps each request path to a handler, and each
 * handler answers one request. Most handlers look the user up through Endpoints.userOf. They then
 * read or change that user's lists in the shared State: history, favourites, subscriptions, failed
 * redeem tries and the read-message mark. Some also touch state-wide maps: orders, used codes, SMS
 * codes and QR scenes. Replies are built from Catalogue entries with helpers from Endpoints and
 * Browse, and list replies go through page() and then pager(). A handler returns a plain JSON
 * value, a Reply carrying a code and a message (0 or -4 on refusal), or Raw text.
 */
final class Account {
    /**
     * Formats epoch instants in the JVM's default zone; it is used for an order's end_time, while
     * PAY_TIME gives the compact form.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    /** An order's pay_time, as the orders page reads it (its first eight digits, yyyyMMdd). */
    static final DateTimeFormatter PAY_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault());
    /** Wrong redeem codes a user may type before the redeem page locks. */
    static final int REDEEM_TRIES = 5;

    /**
     * Supplies the user lookup and the JSON builders shared with other endpoint groups
     * (historyRecord, bannerItem, userJson, img, base URL).
     */
    private final Endpoints e;
    private final Catalogue cat;
    private final State state;
    /**
     * Builds the DataBean form of a title for the v2 lists.
     */
    private final Browse browse;

    Account(Endpoints e, ApiServer server, Browse browse) {
        this.e = e;
        this.cat = server.catalogue;
        this.state = server.state;
        this.browse = browse;
    }

    /**
     * Several paths share one handler: three versions of the VIP price list, two of the pay QR,
     * and login info with login config. The "pay" path is the page that makePayQr's QR URL points
     * to.
     */
    void register(Map<String, Handler> r) {
        r.put("tvapi/home/recentlistmore", this::recentListMore);
        r.put("tvapi/usermoviecontrol/recentlistmorev2", this::recentListMoreV2);
        r.put("tvapi/usermoviecontrol/recentlistv2", this::recentListV2);
        r.put("tvapi/home/subscribelistmore", this::subscribeListMore);
        r.put("tvapi/home/favoritelistmore", this::favoriteListMore);
        r.put("tvapi/usermoviecontrol/getfavoritelistv2", this::favoriteListV2);
        r.put("tvapi/usermoviecontrol/getfavoritelistmorev2", this::favoriteListMoreV2);
        r.put("api/usermoviecontrol/addfavoritelist", this::addFavorite);
        r.put("api/usermoviecontrol/subscribe", this::subscribe);
        r.put("api/usermoviecontrol/togglemoviesubscribe", this::toggleSubscribe);
        r.put("api/usermoviecontrol/deletemovielist", this::deleteMovieList);
        r.put("tvapi/usermoviecontrol/deletelist", this::deleteList);
        r.put("tvapi/home/purchasedlistv2", this::purchasedList);
        r.put("tvapi/index/vippricelistv4", this::vipPrices);
        r.put("tvapi/index/vippricelistv3", this::vipPrices);
        r.put("tvapi/index/vippricelistv2", this::vipPrices);
        r.put("tvapi/usercontroller/makepayqr", this::makePayQr);
        r.put("tvapi/usercontroller/makepayqrv2", this::makePayQr);
        r.put("tvapi/usercontroller/checkorder", this::checkOrder);
        r.put("api/usercenter/checkpayingorder", this::checkPayingOrder);
        r.put("api/usercenter/checkqianyue", this::checkQianYue);
        r.put("api/usercenter/useredemptioncode", this::useRedemptionCode);
        r.put("api/usercenter/viporderlist", this::vipOrderList);
        r.put("tvapi/index/getviprule", this::vipRule);
        r.put("tvapi/index/gethelpdata", this::helpData);
        r.put("api/help/getitems", this::helpItems);
        r.put("api/sitemessage/list", this::siteMessages);
        r.put("api/sitemessage/unreadcount", this::siteMessageUnread);
        r.put("api/sitemessage/ack", this::siteMessageAck);
        r.put("tvapi/index/getminiqrcode", this::miniQrCode);
        r.put("tvapi/tvauth/getqr", this::tvAuthQr);
        r.put("tvapi/logincontroller/getticket", this::wechatTicket);
        r.put("tvapi/logincontroller/getloginconfig", this::loginConfig);
        r.put("tvapi/logincontroller/getlogininfo", this::loginInfo);
        r.put("api/login/wechatlogin", this::wechatLogin);
        r.put("api/usercenter/bindmobile", this::bindMobile);
        r.put("pay", this::payPage);
    }

    /**
     * last_page is total divided by perPage, rounded up, and at least 1. For example, total 41
     * with 20 per page gives (41+19)/20 = 3, and total 0 gives 1. Every caller passes a perPage of
     * at least 1.
     */
    private static JsonObject pager(JsonArray data, int page, int perPage, int total) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total", total);
        o.addProperty("current_page", page);
        o.addProperty("per_page", perPage);
        o.addProperty("last_page", Math.max(1, (total + perPage - 1) / perPage));
        return o;
    }

    /**
     * A page below 1 counts as page 1, and from is clamped to the size, so a page past the end
     * gives an empty list. For example, 45 items at page 3 with limit 20 gives items 40 to 44. The
     * result is a subList view of l.
     */
    private static <T> List<T> page(List<T> l, int page, int limit) {
        int from = Math.min(l.size(), (Math.max(1, page) - 1) * limit);
        return l.subList(from, Math.min(l.size(), from + limit));
    }

    /**
     * Any other language, and a missing one, gets the non-Chinese text, since equalsIgnoreCase
     * returns false for null.
     */
    private boolean zh(Req r) {
        return "zh".equalsIgnoreCase(r.lang());
    }

    // ---------------------------------------------------------------- history

    /** The user's history, newest first: (title id, entry). */
    private List<Map.Entry<Integer, JsonObject>> history(State.User u, int type) {
        List<Map.Entry<Integer, JsonObject>> l = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> en : u.history.entrySet()) {
            JsonObject m = cat.movieOrSeason(en.getKey());
            // Skips ids the catalogue no longer resolves. A type of 0 or below keeps every type,
            // and a title without a type field counts as type 1.
            if (m == null || (type > 0 && i(m, "type", 1) != type)) continue;
            l.add(en);
        }
        // Sorts newest first by the entry's time field; an entry without one counts as 0 and so
        // goes last. List.sort is stable, so equal times keep the map's order.
        l.sort(Comparator.comparingInt((Map.Entry<Integer, JsonObject> en) -> i(en.getValue(), "time", 0)).reversed());
        return l;
    }

    /** Watch history (POST page): {data: [HistoryRecord], current_page, last_page}. */
    private Object recentListMore(Req r) {
        State.User u = e.userOf(r);
        List<Map.Entry<Integer, JsonObject>> l = history(u, 0);
        // The page is clamped here as well so that current_page in the reply is never below 1.
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, JsonObject> en : page(l, page, 20)) {
            // Here the id goes out as a string, while the v2 list below sends it as a number.
            JsonObject rec = e.historyRecord(cat.movieOrSeason(en.getKey()), en.getValue(), r);
            rec.addProperty("id", String.valueOf(en.getKey()));
            data.add(rec);
        }
        return pager(data, page, 20, l.size());
    }

    /** Watch history of a type (POST page, type; -1 all): {data: [DataBean], per_page, total}. */
    private Object recentListMoreV2(Req r) {
        State.User u = e.userOf(r);
        // The default type of -1 means all types, because history() keeps everything for a type of
        // 0 or below.
        List<Map.Entry<Integer, JsonObject>> l = history(u, r.pi("type", -1));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, JsonObject> en : page(l, page, 16)) {
            JsonObject o = browse.dataBean(cat.movieOrSeason(en.getKey()), r);
            o.addProperty("id", en.getKey());
            // The episode to resume at is the history entry's set_index, or 1 if it has none.
            o.addProperty("cur_set", i(en.getValue(), "set_index", 1));
            o.addProperty("recent_id", en.getKey());
            data.add(o);
        }
        return pager(data, page, 16, l.size());
    }

    /** Watch history grouped by type: [{type, title, data: [DataBean]}]. */
    private Object recentListV2(Req r) {
        State.User u = e.userOf(r);
        JsonArray a = new JsonArray();
        // Makes one group per catalogue type, in catalogue order, and drops types with nothing
        // watched; history is rescanned for each type.
        for (JsonElement t : cat.arr("movie_types")) {
            JsonObject tt = t.getAsJsonObject();
            JsonArray data = new JsonArray();
            for (Map.Entry<Integer, JsonObject> en : history(u, i(tt, "id", 0))) {
                JsonObject o = browse.dataBean(cat.movieOrSeason(en.getKey()), r);
                o.addProperty("id", en.getKey());
                data.add(o);
            }
            if (data.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("type", i(tt, "id", 0));
            g.addProperty("title", name(tt, r.lang()));
            g.add("data", data);
            // The same array goes under both keys, so data and movies always list the same titles.
            g.add("movies", data);
            a.add(g);
        }
        return a;
    }

    /** Subscribed titles (type=subscribe) or titles waiting for release (type=wait, none here). */
    private Object subscribeListMore(Req r) {
        State.User u = e.userOf(r);
        int page = Math.max(1, r.pi("page", 1));
        // The copy keeps the reverse below from reordering u.subscribes, and the reverse puts the
        // most recently added first. The wait list is always empty.
        List<Integer> ids = "wait".equals(r.p("type")) ? new ArrayList<>() : new ArrayList<>(u.subscribes);
        java.util.Collections.reverse(ids);
        JsonArray data = new JsonArray();
        for (int id : page(ids, page, 20)) {
            JsonObject m = cat.movieOrSeason(id);
            // Ids the catalogue lacks still count in total, so a page can hold fewer than 20
            // records.
            if (m == null) continue;
            // A title that was subscribed but never watched passes a null history entry to
            // historyRecord.
            JsonObject rec = e.historyRecord(m, u.history.get(id), r);
            rec.addProperty("id", String.valueOf(id));
            data.add(rec);
        }
        return pager(data, page, 20, ids.size());
    }

    // ---------------------------------------------------------------- favourites

    private List<Integer> favorites(State.User u, int type) {
        List<Integer> l = new ArrayList<>();
        for (int id : u.favorites) {
            JsonObject m = cat.movieOrSeason(id);
            if (m != null && (type <= 0 || i(m, "type", 1) == type)) l.add(id);
        }
        // Reversed, so the most recently added favourite comes first.
        java.util.Collections.reverse(l);
        return l;
    }

    /** Favourites with type tabs (POST page, type): {types: [{title, type}], data: [BannerItem], ...}. */
    private Object favoriteListMore(Req r) {
        State.User u = e.userOf(r);
        JsonArray types = new JsonArray();
        JsonObject all = new JsonObject();
        // Tab 0 stands for all types; favorites() treats type 0 as no filter.
        all.addProperty("title", zh(r) ? "全部" : "ھەممىسى");
        all.addProperty("type", 0);
        types.add(all);
        for (JsonElement t : cat.arr("movie_types")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", name(t.getAsJsonObject(), r.lang()));
            o.addProperty("type", Catalogue.id(t));
            types.add(o);
        }
        // The type defaults to 0, which is the all-types tab.
        List<Integer> l = favorites(u, r.pi("type", 0));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (int id : page(l, page, 20)) {
            JsonObject o = e.bannerItem(cat.movieOrSeason(id), "ITEM_PORTRAIT", r);
            o.addProperty("id", id);
            data.add(o);
        }
        JsonObject d = pager(data, page, 20, l.size());
        d.add("types", types);
        return d;
    }

    /** Favourites grouped by type: [{type, title, data: [DataBean]}]. */
    private Object favoriteListV2(Req r) {
        State.User u = e.userOf(r);
        JsonArray a = new JsonArray();
        for (JsonElement t : cat.arr("movie_types")) {
            JsonArray data = new JsonArray();
            for (int id : favorites(u, Catalogue.id(t))) data.add(browse.dataBean(cat.movieOrSeason(id), r));
            if (data.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("type", Catalogue.id(t));
            g.addProperty("title", name(t.getAsJsonObject(), r.lang()));
            g.add("data", data);
            g.add("movies", data);
            a.add(g);
        }
        return a;
    }

    /**
     * A paged list of favourites, 16 to a page, as DataBeans. The type defaults to -1 (all), and
     * unlike favoriteListMore no id field is added.
     */
    private Object favoriteListMoreV2(Req r) {
        State.User u = e.userOf(r);
        List<Integer> l = favorites(u, r.pi("type", -1));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (int id : page(l, page, 16)) data.add(browse.dataBean(cat.movieOrSeason(id), r));
        return pager(data, page, 16, l.size());
    }

    /** Adds content_id to the favourites, or removes it when it is there: {is_collect}. */
    private Object addFavorite(Req r) {
        State.User u = e.userOf(r);
        int id = r.pi("content_id", -1);
        // A studio is stored under its id negated, so it cannot clash with a title that has the
        // same number. When an id names both a title and a studio, the title wins. For example, id
        // 7 that is only a studio is stored as -7.
        boolean studio = cat.studios.containsKey(id);
        if (cat.movieOrSeason(id) == null && !studio) return new Reply(0, "This title does not exist", new JsonObject());
        int key = studio && cat.movieOrSeason(id) == null ? -id : id;
        boolean now;
        if (u.favorites.contains(key)) {
            // The Integer cast makes remove work by value, not by index.
            u.favorites.remove((Integer) key);
            now = false;
        } else {
            u.favorites.add(key);
            now = true;
        }
        JsonObject d = new JsonObject();
        d.addProperty("is_collect", now);
        return d;
    }

    /**
     * Adding an id that is already there does nothing, and removing an absent id does nothing. The
     * reply echoes the state that was asked for.
     */
    private Object setSubscribed(State.User u, int id, boolean on) {
        if (on && !u.subscribes.contains(id)) u.subscribes.add(id);
        if (!on) u.subscribes.remove((Integer) id);
        JsonObject d = new JsonObject();
        d.addProperty("is_subscribe", on);
        return d;
    }

    /** movie_id, type add|remove: {is_subscribe}. */
    private Object subscribe(Req r) {
        State.User u = e.userOf(r);
        int id = r.pi("movie_id", -1);
        if (cat.movieOrSeason(id) == null) return new Reply(0, "This title does not exist", new JsonObject());
        // Any type other than "remove", including a missing one, subscribes.
        return setSubscribed(u, id, !"remove".equals(r.p("type")));
    }

    private Object toggleSubscribe(Req r) {
        State.User u = e.userOf(r);
        int id = r.pi("movie_id", -1);
        if (cat.movieOrSeason(id) == null) return new Reply(0, "This title does not exist", new JsonObject());
        // Flips the current state: a subscribed title is unsubscribed, and otherwise it is
        // subscribed.
        return setSubscribed(u, id, !u.subscribes.contains(id));
    }

    /**
     * Splits on commas and skips pieces that are not integers, so "3, x,,5" gives [3, 5].
     */
    private static List<Integer> idList(String s) {
        List<Integer> l = new ArrayList<>();
        for (String x : s.split(",")) {
            try {
                l.add(Integer.parseInt(x.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return l;
    }

    /** Deletes movie_ids (or all=true) from the history (type=recent) or the favourites (type=collect). */
    private Object deleteMovieList(Req r) {
        State.User u = e.userOf(r);
        // Only the exact string "true" clears everything, and any type other than "collect" works
        // on the history.
        boolean all = "true".equals(r.p("all"));
        boolean collect = "collect".equals(r.p("type"));
        if (all) {
            if (collect) u.favorites.clear();
            else u.history.clear();
        } else {
            for (int id : idList(r.p("movie_ids"))) {
                // Favourites are removed here only by their plain id, so a studio favourite (a
                // negative key) is not removed by its positive id.
                if (collect) u.favorites.remove((Integer) id);
                else u.history.remove(id);
            }
        }
        return new JsonObject();
    }

    /** Deletes content_ids from the favourites. */
    private Object deleteList(Req r) {
        State.User u = e.userOf(r);
        for (int id : idList(r.p("content_ids"))) {
            u.favorites.remove((Integer) id);
            // Also removes the negated key, so a studio favourite goes as well.
            u.favorites.remove((Integer) (-id));
        }
        return new JsonObject();
    }

    /** Bought titles and tickets: nothing is ever bought here. */
    private Object purchasedList(Req r) {
        e.userOf(r);
        return pager(new JsonArray(), Math.max(1, r.pi("page", 1)), 20, 0);
    }

    // ---------------------------------------------------------------- VIP and payment

    /** Prices from the catalogue: {levels: [{id, name, price_list}], rd_code_info, rd_banner_info}. */
    private Object vipPrices(Req r) {
        // Looks the user up by token directly; with no match, u is null and the reply shows all
        // tries left and no lock.
        State.User u = state.byToken(r.token());
        JsonArray list = new JsonArray();
        for (JsonElement p : cat.arr("vip_prices")) {
            JsonObject pp = p.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i(pp, "id", 0));
            o.addProperty("text", name(pp, r.lang()));
            o.addProperty("price", s(pp, "price"));
            o.addProperty("original_price", s(pp, "original_price"));
            // The days followed by a unit word in the request's language, for example "30 天" in
            // Chinese.
            o.addProperty("desc_text", i(pp, "days", 0) + (zh(r) ? " 天" : " كۈن"));
            // 9 * 60 = 540 seconds.
            o.addProperty("expire", 9 * 60);
            o.addProperty("zidong", 0);
            o.addProperty("days", i(pp, "days", 0));
            list.add(o);
        }
        JsonObject level = new JsonObject();
        level.addProperty("id", 1);
        level.addProperty("name", "VIP");
        level.add("price_list", list);
        JsonArray levels = new JsonArray();
        levels.add(level);
        JsonObject rd = new JsonObject();
        // Tries left never go below 0. For example, 3 failures give 2, and 7 failures give 0.
        rd.addProperty("rd_count", u == null ? REDEEM_TRIES : Math.max(0, REDEEM_TRIES - u.redeemFails));
        rd.addProperty("rd_frozen", u != null && u.redeemFails >= REDEEM_TRIES);
        JsonObject banner = new JsonObject();
        banner.addProperty("enabled", true);
        JsonObject d = new JsonObject();
        d.add("levels", levels);
        // The same price array is also sent at top level as list.
        d.add("list", list);
        d.add("rd_code_info", rd);
        d.add("rd_banner_info", banner);
        return d;
    }

    /**
     * Opens an unpaid order for price id and answers its pay QR: {id, out_trade_no,
     * code_url (Base64 of the pay page URL), expire}. The order stays unpaid.
     */
    private Object makePayQr(Req r) {
        State.User u = e.userOf(r);
        JsonObject price = null;
        // If several prices share an id, the last one wins; a missing or unknown id gives a code-0
        // Reply.
        for (JsonElement p : cat.arr("vip_prices")) if (Catalogue.id(p) == r.pi("id", -1)) price = p.getAsJsonObject();
        if (price == null) return new Reply(0, "No such price", new JsonObject());
        State.Order o = new State.Order();
        // Takes the next order number from a shared counter. The order number is "SZ" followed by
        // that number, and vipOrderList parses the number back by dropping the first two
        // characters.
        int n = state.nextOrderId.getAndIncrement();
        o.orderNo = "SZ" + n;
        o.userId = u.id;
        o.priceId = i(price, "id", 0);
        o.days = i(price, "days", 0);
        o.price = s(price, "price");
        o.created = System.currentTimeMillis() / 1000;
        state.orders.put(o.orderNo, o);
        // Points at this server's pay path, which payPage answers.
        String payUrl = e.base() + "pay?order=" + o.orderNo;
        JsonObject d = new JsonObject();
        d.addProperty("id", n);
        d.addProperty("out_trade_no", o.orderNo);
        // The client gets the URL as Base64 of its UTF-8 bytes, not as plain text.
        d.addProperty("code_url", Base64.getEncoder().encodeToString(payUrl.getBytes(StandardCharsets.UTF_8)));
        d.addProperty("expire", 9 * 60);
        d.addProperty("price", o.price);
        return d;
    }

    /** The page the pay QR names: no payment can be made here. */
    private Object payPage(Req r) {
        State.Order o = state.orders.get(r.p("order"));
        // An unknown order number gives a 404 and a plain-text reply.
        return Raw.text(o == null ? 404 : 200, "text/plain; charset=utf-8",
                o == null ? "no such order" : "Order " + o.orderNo + ": payment is not available on this server.");
    }

    /** {order_paid}: true only after a test's markPaid. */
    private Object checkOrder(Req r) {
        State.Order o = state.orders.get(r.p("out_trade_no"));
        // An unknown out_trade_no gives a code-0 Reply rather than order_paid false.
        if (o == null) return new Reply(0, "No such order", new JsonObject());
        JsonObject d = new JsonObject();
        d.addProperty("order_paid", o.paid);
        d.addProperty("out_trade_no", o.orderNo);
        return d;
    }

    /** {has_paying_order, vip_day}: an open order keeps it true until a test's markPaid. */
    private Object checkPayingOrder(Req r) {
        State.User u = e.userOf(r);
        boolean paying = false;
        // True if this user has any unpaid order; every order of every user is scanned.
        for (State.Order o : state.orders.values()) if (o.userId == u.id && !o.paid) paying = true;
        JsonObject d = new JsonObject();
        d.addProperty("has_paying_order", paying);
        d.addProperty("vip_day", e.vipDays(u));
        return d;
    }

    /** A contract (auto-renew) signing is never made here: code 0 while the order with that id is unpaid. */
    private Object checkQianYue(Req r) {
        String rec = r.p("recordId");
        for (State.Order o : state.orders.values()) {
            // recordId is the bare number, the id makePayQr returned, and is matched against "SZ"
            // + recordId. Only a paid order counts as signed.
            if (o.orderNo.equals("SZ" + rec) && o.paid) {
                JsonObject d = new JsonObject();
                d.addProperty("is_sign", true);
                return d;
            }
        }
        return new Reply(0, "Not signed", new JsonObject());
    }

    /**
     * Redeems info = Base64 of {"code": ...}: a code in the catalogue's redeem_codes gives its
     * days; any other code is refused with -4 and the tries left (rd_count).
     */
    private Object useRedemptionCode(Req r) {
        State.User u = e.userOf(r);
        String code = "";
        try {
            // The MIME decoder skips characters outside the Base64 alphabet, such as line breaks.
            // Any failure (bad Base64, input that is not a JSON object, a missing code) leaves
            // code empty, and the empty code matches nothing, so the request counts as a wrong
            // try.
            String json = new String(Base64.getMimeDecoder().decode(r.p("info")), StandardCharsets.UTF_8);
            code = s(JsonParser.parseString(json).getAsJsonObject(), "code").trim();
        } catch (RuntimeException ignored) {
        }
        // The lock is checked before any match. Once locked, even a correct code is refused, and
        // the failure count stops growing.
        if (u.redeemFails >= REDEEM_TRIES) {
            JsonObject d = new JsonObject();
            d.addProperty("rd_count", 0);
            return new Reply(-4, "Too many wrong codes", d);
        }
        for (JsonElement c : cat.arr("redeem_codes")) {
            JsonObject cc = c.getAsJsonObject();
            // Matching ignores case, but usedCodes stores the catalogue's spelling. That makes
            // each code single-use across all users, whatever case was typed.
            if (!code.isEmpty() && code.equalsIgnoreCase(s(cc, "code")) && !state.usedCodes.contains(s(cc, "code"))) {
                state.usedCodes.add(s(cc, "code"));
                int days = i(cc, "days", 0);
                long now = System.currentTimeMillis() / 1000;
                // VIP time is added to the later of now and the current end, so an end already
                // past starts from now. For example, 30 days adds 2,592,000 seconds; the 86400L
                // keeps the product in long.
                u.vipEndSec = Math.max(u.vipEndSec, now) + days * 86400L;
                // A successful redeem clears the failed tries.
                u.redeemFails = 0;
                JsonObject d = new JsonObject();
                d.addProperty("vip_day", days);
                return d;
            }
        }
        // For example, a fourth failure leaves rd_count 1, and a fifth leaves 0, so the next call
        // is locked.
        u.redeemFails++;
        JsonObject d = new JsonObject();
        d.addProperty("rd_count", Math.max(0, REDEEM_TRIES - u.redeemFails));
        return new Reply(-4, zh(r) ? "兑换码无效" : "ئالماشتۇرۇش كودى خاتا", d);
    }

    /** The user's orders, paid or not: {data: [{id, out_trade_no, pay_time, end_time, paid_amount, img, day, status}], ...}. */
    private Object vipOrderList(Req r) {
        State.User u = e.userOf(r);
        List<State.Order> l = new ArrayList<>();
        for (State.Order o : state.orders.values()) if (o.userId == u.id) l.add(o);
        // Newest order first, by creation time.
        l.sort(Comparator.comparingLong((State.Order o) -> o.created).reversed());
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (State.Order o : page(l, page, 15)) {
            JsonObject x = new JsonObject();
            // For example, "SZ12" gives id 12.
            x.addProperty("id", Integer.parseInt(o.orderNo.substring(2)));
            x.addProperty("out_trade_no", o.orderNo);
            // A paid order shows its creation time as pay_time, and an unpaid one shows an empty
            // string.
            x.addProperty("pay_time", o.paid ? PAY_TIME.format(Instant.ofEpochSecond(o.created)) : "");
            // Every paid order shows the user's current VIP end, not an end of its own.
            x.addProperty("end_time", o.paid ? TIME.format(Instant.ofEpochSecond(u.vipEndSec)) : "");
            x.addProperty("paid_amount", o.paid ? o.price : "0.00");
            // The picture is chosen by price id, through the key "vip" plus that id.
            x.addProperty("img", e.img("l", "vip" + o.priceId));
            x.addProperty("day", o.days);
            x.addProperty("status", o.paid ? 1 : 0);
            data.add(x);
        }
        return pager(data, page, 15, l.size());
    }

    /** What VIP adds: {header: [ColItem], rows: [[ColItem]]} with ColItem {text, color}. */
    private Object vipRule(Req r) {
        boolean zh = zh(r);
        // Each row lists a feature, then whether normal users have it, then whether VIP users have
        // it; the header names those three columns.
        String[][] rows = {
                {zh ? "VIP影片" : "VIP فىلىملەر", "✗", "✓"},
                {"1080p", "✗", "✓"},
                {zh ? "免费影片" : "ھەقسىز فىلىملەر", "✓", "✓"}};
        JsonArray header = new JsonArray();
        for (String h : new String[]{zh ? "权益" : "ھوقۇق", zh ? "普通" : "ئادەتتىكى", "VIP"}) header.add(col(h, "#FFFFFF"));
        JsonArray rs = new JsonArray();
        for (String[] row : rows) {
            JsonArray a = new JsonArray();
            for (String c : row) a.add(col(c, "#FFFFFF"));
            rs.add(a);
        }
        JsonObject d = new JsonObject();
        d.add("header", header);
        d.add("rows", rs);
        return d;
    }

    private static JsonObject col(String text, String color) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("color", color);
        return o;
    }

    // ---------------------------------------------------------------- help and messages

    private JsonObject helpContent(JsonObject h, Req r) {
        // Uses title_zh only for Chinese requests and only when the entry has it. The answer is
        // always the content field, and sort order follows the id.
        JsonObject o = new JsonObject();
        o.addProperty("id", i(h, "id", 0));
        o.addProperty("category_id", 1);
        o.addProperty("tab_index", 0);
        o.addProperty("title", zh(r) && h.has("title_zh") ? s(h, "title_zh") : s(h, "title"));
        o.addProperty("answer_text", s(h, "content"));
        o.addProperty("url_type", "");
        o.addProperty("url", "");
        o.addProperty("sort_order", i(h, "id", 0));
        return o;
    }

    /** Help: {list: [{id, type (the side name), view_type, items: [{id, title, answer_text, ...}]}], btn_list (under each answer: report a problem), last_time}. */
    private Object helpData(Req r) {
        // Every help entry goes into one side tab, so list always holds exactly one element.
        JsonArray items = new JsonArray();
        for (JsonElement h : cat.arr("help")) items.add(helpContent(h.getAsJsonObject(), r));
        JsonObject side = new JsonObject();
        side.addProperty("id", 1);
        side.addProperty("type", zh(r) ? "常见问题" : "كۆپ سورالغان سوئاللار");
        side.addProperty("view_type", "list");
        side.add("items", items);
        side.add("tab_data", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(side);
        JsonObject d = new JsonObject();
        d.add("list", list);
        JsonObject report = new JsonObject();
        report.addProperty("btnText", zh(r) ? "问题反馈" : "مەسىلە مەلۇم قىلىش");
        report.addProperty("urlType", "feedback");
        JsonArray btns = new JsonArray();
        btns.add(report);
        d.add("btn_list", btns);
        // Sends the current time in seconds.
        d.addProperty("last_time", System.currentTimeMillis() / 1000);
        return d;
    }

    /** Help items (ticket notices): {list: [{title, answer_text}]}. */
    private Object helpItems(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement h : cat.arr("help")) list.add(helpContent(h.getAsJsonObject(), r));
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into ISO form by replacing the space with T, then reads it in
     * the JVM's default zone. A time that cannot be parsed gives 0, so that message is never newer
     * than a since of 0 or more.
     */
    private long messageTime(JsonObject m) {
        try {
            return java.time.LocalDateTime.parse(s(m, "time").replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** Site messages newer than since (seconds), paged: {data: [SiteMessage], current_page, last_page}. */
    private Object siteMessages(Req r) {
        State.User u = e.userOf(r);
        long since = parseSince(r.p("since"));
        List<JsonObject> l = new ArrayList<>();
        // Keeps the catalogue's order; messages are not sorted by time.
        for (JsonElement m : cat.arr("site_messages")) if (messageTime(m.getAsJsonObject()) > since) l.add(m.getAsJsonObject());
        // The limit is at least 1, which also keeps pager's division by per_page from dividing by
        // zero.
        int limit = Math.max(1, r.pi("limit", 20));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject m : page(l, page, limit)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i(m, "id", 0));
            o.addProperty("type", 1);
            o.addProperty("category", 1);
            o.addProperty("title", s(m, "title"));
            o.addProperty("content", s(m, "content"));
            o.addProperty("title_zh", s(m, "title_zh"));
            o.addProperty("content_zh", s(m, "content"));
            o.addProperty("open_type", 0);
            o.addProperty("created_at", s(m, "time"));
            o.addProperty("expire_needs", 0);
            // A message counts as read when its time is at or before the user's read mark, which
            // siteMessageAck sets.
            o.addProperty("is_read", messageTime(m) <= u.messagesReadSec ? 1 : 0);
            o.addProperty("is_deleted", 0);
            o.addProperty("user_id", u.id);
            data.add(o);
        }
        return pager(data, page, limit, l.size());
    }

    /**
     * A value above 100,000,000,000 is taken as milliseconds and divided down: 1700000000000 gives
     * 1700000000. Smaller values are taken as seconds, and text that is not a number gives 0.
     */
    private static long parseSince(String s) {
        try {
            long v = Long.parseLong(s.trim());
            return v > 100_000_000_000L ? v / 1000 : v;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object siteMessageUnread(Req r) {
        State.User u = e.userOf(r);
        // Counts only messages newer than both since and the user's read mark, so after an ack the
        // count is 0 until a newer message appears.
        long since = Math.max(parseSince(r.p("since")), u.messagesReadSec);
        int n = 0;
        for (JsonElement m : cat.arr("site_messages")) if (messageTime(m.getAsJsonObject()) > since) n++;
        JsonObject d = new JsonObject();
        d.addProperty("count", n);
        return d;
    }

    /** Marks every message read: {msg_last_read_time}. */
    private Object siteMessageAck(Req r) {
        State.User u = e.userOf(r);
        long last = 0;
        // The mark becomes the newest message time, and the max below keeps it from ever moving
        // back.
        for (JsonElement m : cat.arr("site_messages")) last = Math.max(last, messageTime(m.getAsJsonObject()));
        u.messagesReadSec = Math.max(u.messagesReadSec, last);
        JsonObject d = new JsonObject();
        d.addProperty("msg_last_read_time", u.messagesReadSec);
        return d;
    }

    // ---------------------------------------------------------------- QR codes and other sign-in

    private String qrPng(String key) {
        // Base64 of a 160 by 160 PNG from Media.png, keyed by "qr" plus the given key.
        return Base64.getEncoder().encodeToString(Media.png("qr" + key, 160, 160));
    }

    /** A picture standing for the phone QR of type/id: {qr_image (a PNG's data URI), scene, expire_in}. It is never scanned. */
    private Object miniQrCode(Req r) {
        // The scene is the type, or "id" plus the id when no type is given, then "-" and the
        // device serial. For example, no type, id 42 and serial ABC give "id42-ABC". The scene is
        // recorded in state.miniQrScenes.
        String scene = (r.p("type").isEmpty() ? "id" + r.p("id") : r.p("type")) + "-" + r.serial();
        state.miniQrScenes.add(scene);
        JsonObject d = new JsonObject();
        d.addProperty("qr_image", "data:image/png;base64," + qrPng(scene));
        d.addProperty("scene", scene);
        d.addProperty("expire_in", 300);
        return d;
    }

    /** The ticket purchase QR: {qr_image (data URI), expire_in}. It is never paid. */
    private Object tvAuthQr(Req r) {
        e.userOf(r);
        JsonObject d = new JsonObject();
        // The picture's key joins type, movie_id and set_index, so the same request draws the same
        // QR.
        d.addProperty("qr_image", "data:image/png;base64," + qrPng(r.p("type") + r.p("movie_id") + "-" + r.p("set_index")));
        d.addProperty("expire_in", 300);
        return d;
    }

    /** A WeChat sign-in ticket; the QR it makes is never scanned here. */
    private Object wechatTicket(Req r) {
        JsonObject d = new JsonObject();
        // The ticket is "T" and the absolute hash of the serial joined with the current nanoTime
        // text, so repeated calls give different tickets.
        d.addProperty("ticket", "T" + Math.abs((r.serial() + System.nanoTime()).hashCode()));
        d.addProperty("qr_image", qrPng("wx" + r.serial()));
        d.addProperty("expire_in", 300);
        return d;
    }

    /** Sign-in choices: SMS only (WeChat QR is never scanned, accounts have no password). */
    private Object loginConfig(Req r) {
        JsonObject en = new JsonObject();
        en.addProperty("wechat", false);
        en.addProperty("sms", true);
        en.addProperty("password", false);
        JsonObject d = new JsonObject();
        d.add("login_enabled", en);
        d.addProperty("default_login", "sms");
        State.User last = null;
        // Each device auth holds a serial and a user id as text. The last match in the map's
        // iteration order gives last_phone, which is empty when nothing matches.
        for (String[] da : state.deviceAuths.values())
            if (da[0].equals(r.serial())) last = state.users.get(Integer.parseInt(da[1]));
        d.addProperty("last_phone", last == null ? "" : last.mobile);
        return d;
    }

    private Object loginInfo(Req r) {
        // Login info gives the same answer as login config.
        return loginConfig(r);
    }

    /** WeChat sign-in needs a scanned QR, which never happens here. */
    private Object wechatLogin(Req r) {
        return new Reply(0, "The QR code has not been scanned", new JsonObject());
    }

    /** Binds a mobile with its SMS code to the signed-in user; answers the user. */
    private Object bindMobile(Req r) {
        State.User u = e.userOf(r);
        String mobile = r.p("mobile").trim();
        String sent = state.smsCodes.get(mobile);
        // The code must equal the one stored for this mobile; both sides are trimmed.
        if (sent == null || !sent.equals(r.p("code").trim())) return new Reply(0, "Wrong verification code", new JsonObject());
        State.User other = state.byMobile(mobile);
        // A number held by another account is refused, while binding the user's own number again
        // is allowed.
        if (other != null && other != u) return new Reply(0, "This number belongs to another account", new JsonObject());
        // The SMS code is dropped only on success, so it works once, and a wrong code leaves it
        // usable.
        state.smsCodes.remove(mobile);
        u.mobile = mobile;
        return e.userJson(u);
    }
}
