/*
 * Stand-in for the app's API server, which can't be had here: the browse endpoints of the
 * replacement server (comments, box sets, actors, studios, rankings, the calendar, the time
 * machine, radio, music). Answers come from the catalogue and from what the requests send.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubs.server.ApiServer.Handler;
import stubs.server.ApiServer.Req;
import stubs.server.ApiServer.State;

import static stubs.server.Catalogue.b;
import static stubs.server.Catalogue.i;
import static stubs.server.Catalogue.ints;
import static stubs.server.Catalogue.name;
import static stubs.server.Catalogue.s;

final class Browse {
    private final Endpoints e;
    private final Catalogue cat;
    private final State state;

    Browse(Endpoints e, ApiServer server) {
        this.e = e;
        this.cat = server.catalogue;
        this.state = server.state;
    }

    void register(Map<String, Handler> r) {
        r.put("tvapi/moviecontroller/getcommentsv2", this::getComments);
        r.put("api/moviecontroller/sendcommit", this::sendCommit);
        r.put("api/moviecontroller/likecommit", this::likeCommit);
        r.put("api/commentconteroller/checksendcomment", this::checkSendComment);
        r.put("api/usermoviecontrol/getaicommittip", this::aiCommitTip);
        r.put("tvapi/home/getcollectioninfo", this::collectionInfo);
        r.put("tvapi/moviecontroller/getcollectionv2", this::collectionInfo);
        r.put("tvapi/home/getcollectionchildlist", this::collectionChildList);
        r.put("api/actor/getdetailv3", this::actorDetail);
        r.put("api/actor/getmoviesv2", this::actorMovies);
        r.put("api/actor/getgalleryv2", this::actorGallery);
        r.put("api/actor/getfilter", this::actorFilter);
        r.put("api/actor/lists", this::actorLists);
        r.put("api/studios/lists", this::studioLists);
        r.put("tvapi/studios/getdetail", this::studioDetail);
        r.put("tvapi/studios/getmovies", this::studioMovies);
        r.put("api/moviegroup/getgrouplist", this::groupList);
        r.put("api/moviegroup/getgroupdetail", this::groupDetail);
        r.put("api/v1/movie/getmovietypelist", this::movieTypeList);
        r.put("api/v1/movie/getmoviebyfilter", this::movieByFilter);
        r.put("tvapi/home/getmoviebyday", this::movieByDay);
        r.put("tvapi/rankcontroller/getmoviebyday", this::wideMovieByDay);
        r.put("tvapi/rankcontroller/getranked", this::wideRanked);
        r.put("tvapi/rankcontroller/getrecommend", this::wideRecommend);
        r.put("api/rankcontroller/gethotcounts", this::hotCounts);
        r.put("api/movietimemachine/moviegallerycat", this::timeMachineCat);
        r.put("api/movietimemachine/moviegallerylist", this::timeMachineList);
        r.put("api/radiofm/index", this::radio);
        r.put("api/newmoviecontroller/getmusiclist", this::musicList);
    }

    private String lang(Req r) {
        return r.lang();
    }

    private static JsonObject pager(JsonArray data, int page, int perPage, int total) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total", total);
        o.addProperty("current_page", page);
        o.addProperty("per_page", perPage);
        o.addProperty("last_page", Math.max(1, (total + perPage - 1) / perPage));
        return o;
    }

    private static <T> List<T> page(List<T> l, int page, int limit) {
        int from = Math.min(l.size(), (Math.max(1, page) - 1) * limit);
        return l.subList(from, Math.min(l.size(), from + limit));
    }

    /** A title as the DataBean of actor, studio and favourite lists reads it. */
    JsonObject dataBean(JsonObject m, Req r) {
        int id = i(m, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("movie_id", id);
        o.addProperty("mid", id);
        o.addProperty("name", name(m, lang(r)));
        o.addProperty("score", s(m, "score"));
        o.addProperty("labels", b(m, "is_vip") ? "1" : "");
        o.addProperty("years", String.valueOf(i(m, "year", 0)));
        o.addProperty("v_pos", e.img("p", "m" + id));
        o.addProperty("h_pos", e.img("l", "m" + id));
        o.addProperty("icon", e.img("p", "m" + id));
        o.addProperty("cat_infos", cat.catNames(m, lang(r)));
        o.addProperty("detail", s(m, "detail"));
        o.addProperty("movie_type", i(m, "type", 1));
        o.addProperty("mtype", i(m, "type", 1));
        o.addProperty("m_type", i(m, "type", 1));
        o.addProperty("max_set", cat.episodes(m).size());
        o.addProperty("cur_set", cat.episodes(m).size());
        o.addProperty("play_time", cat.duration(m));
        o.addProperty("is_toplam", 0);
        return o;
    }

    // ---------------------------------------------------------------- comments

    /** A comment as the app's Comment bean is read (snake_case keys). */
    private JsonObject commentJson(JsonObject c, State.User viewer) {
        JsonObject o = new JsonObject();
        int id = i(c, "id", 0);
        o.addProperty("id", id);
        o.addProperty("uid", i(c, "user_id", 0));
        State.User author = state.users.get(i(c, "user_id", 0));
        o.addProperty("name", author == null ? "" : author.name);
        o.addProperty("avatar", author == null ? "" : e.img("s", "u" + author.id));
        o.addProperty("is_vip", author != null && author.isVip());
        o.addProperty("content", s(c, "content"));
        o.addProperty("time", java.time.LocalDateTime.parse(s(c, "time").replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
        o.addProperty("type", i(c, "type", 1));
        o.addProperty("status", 1);
        JsonArray likes = c.getAsJsonArray("likes");
        o.addProperty("zan", likes.size());
        boolean liked = false;
        if (viewer != null) for (JsonElement l : likes) if (l.getAsInt() == viewer.id) liked = true;
        o.addProperty("is_like", liked);
        o.addProperty("is_first", false);
        o.add("childs", new JsonArray());
        return o;
    }

    /** Comments (type=danmu: danmaku) of a title, newest first, paged: {data, total, current_page, last_page}. */
    private Object getComments(Req r) {
        int id = r.pi("movie_id", -1);
        if (cat.movieOrSeason(id) == null) return new ApiServer.Reply(0, "This title does not exist", new JsonObject());
        State.User viewer = state.byToken(r.token());
        List<JsonObject> all = new ArrayList<>(state.comments(id));
        boolean danmu = "danmu".equals(r.p("type")); // danmaku carry the second they were sent at
        all.removeIf(c -> (i(c, "cur_time", 0) > 0) != danmu);
        java.util.Collections.reverse(all);
        int limit = Math.max(1, r.pi("limit", 10));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject c : page(all, page, limit)) data.add(commentJson(c, viewer));
        JsonObject d = pager(data, page, limit, all.size());
        d.addProperty("count", all.size());
        return d;
    }

    /**
     * Stores a signed-in user's comment on movie_id (content 1..200 characters after trimming;
     * cur_time, set_index kept for danmaku). Answers its id.
     */
    private Object sendCommit(Req r) {
        State.User u = e.userOf(r);
        int id = r.pi("movie_id", -1);
        if (cat.movieOrSeason(id) == null) return new ApiServer.Reply(0, "This title does not exist", new JsonObject());
        String content = r.p("content").trim();
        if (content.isEmpty()) return new ApiServer.Reply(0, "The comment is empty", new JsonObject());
        if (content.codePointCount(0, content.length()) > 200) return new ApiServer.Reply(0, "The comment is too long", new JsonObject());
        JsonObject c = new JsonObject();
        c.addProperty("id", state.nextCommentId.getAndIncrement());
        c.addProperty("user_id", u.id);
        c.addProperty("content", content);
        c.addProperty("set_index", r.pi("set_index", 1));
        c.addProperty("variant", r.pi("variant", 0));
        if (!r.p("cur_time").isEmpty()) c.addProperty("cur_time", r.pi("cur_time", 0));
        c.addProperty("type", 1);
        c.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        c.add("likes", new JsonArray());
        state.comments(id).add(c);
        JsonObject d = new JsonObject();
        d.addProperty("id", i(c, "id", 0));
        d.addProperty("status", 1);
        return d;
    }

    private JsonObject findComment(int commentId) {
        for (List<JsonObject> l : state.comments.values())
            for (JsonObject c : l) if (i(c, "id", 0) == commentId) return c;
        return null;
    }

    /** Likes or unlikes a comment for the signed-in user: {is_like, zan}. */
    private Object likeCommit(Req r) {
        State.User u = e.userOf(r);
        JsonObject c = findComment(r.pi("commit_id", -1));
        if (c == null) return new ApiServer.Reply(0, "No such comment", new JsonObject());
        JsonArray likes = c.getAsJsonArray("likes");
        JsonArray next = new JsonArray();
        boolean had = false;
        for (JsonElement l : likes) {
            if (l.getAsInt() == u.id) had = true;
            else next.add(l);
        }
        if (!had) next.add(u.id);
        c.add("likes", next);
        JsonObject d = new JsonObject();
        d.addProperty("is_like", had ? 0 : 1);
        d.addProperty("zan", next.size());
        return d;
    }

    /** The user's newest comment on movie_id after last_comment_id: code 1 {last_comment}, else code 2. */
    private Object checkSendComment(Req r) {
        State.User u = e.userOf(r);
        int after = r.pi("last_comment_id", 0);
        JsonObject last = null;
        for (JsonObject c : state.comments(r.pi("movie_id", -1)))
            if (i(c, "user_id", 0) == u.id && i(c, "id", 0) > after) last = c;
        if (last == null) return new ApiServer.Reply(2, "No new comment", new JsonObject());
        JsonObject lc = new JsonObject();
        lc.addProperty("id", i(last, "id", 0));
        lc.addProperty("content", s(last, "content"));
        lc.addProperty("status", 1);
        JsonObject d = new JsonObject();
        d.add("last_comment", lc);
        return d;
    }

    /** A writing hint naming the title: {tip}. */
    private Object aiCommitTip(Req r) {
        JsonObject m = cat.movieOrSeason(r.pi("movie_id", -1));
        JsonObject d = new JsonObject();
        String n = m == null ? "" : name(m, lang(r));
        d.addProperty("tip", "zh".equalsIgnoreCase(lang(r)) ? "说说你对《" + n + "》的看法" : n + " توغرىسىدىكى پىكرىڭىزنى يېزىڭ");
        return d;
    }

    // ---------------------------------------------------------------- box sets

    /** A box set: {info, child: [BannerItem], season_variant_updates}. */
    private Object collectionInfo(Req r) {
        JsonObject c = cat.collections.get(r.pi("id", -1));
        if (c == null) return new ApiServer.Reply(0, "This box set does not exist", new JsonObject());
        int id = i(c, "id", 0);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("name", name(c, lang(r)));
        info.addProperty("detail", s(c, "detail"));
        info.addProperty("v_pos", e.img("p", "c" + id));
        info.addProperty("h_pos", e.img("l", "c" + id));
        info.addProperty("labels", "");
        JsonArray child = new JsonArray();
        for (int mid : ints(c, "items")) {
            JsonObject m = cat.movies.get(mid);
            if (m != null) child.add(e.bannerItem(m, "ITEM_PORTRAIT", r));
        }
        JsonObject d = new JsonObject();
        d.add("info", info);
        d.add("child", child);
        d.add("season_variant_updates", new JsonArray());
        return d;
    }

    /** The titles of the box set holding id (or of box set id): [BannerItem]. */
    private Object collectionChildList(Req r) {
        int id = r.pi("id", -1);
        JsonObject c = cat.collections.get(id);
        if (c == null) c = cat.collectionOf(id);
        JsonArray a = new JsonArray();
        if (c != null) for (int mid : ints(c, "items")) {
            JsonObject m = cat.movies.get(mid);
            if (m != null) a.add(e.bannerItem(m, "ITEM_PORTRAIT", r));
        }
        return a;
    }

    // ---------------------------------------------------------------- actors

    private List<JsonObject> moviesOfActor(int actorId, int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : cat.movies.values())
            if (ints(m, "actors").contains(actorId) && (type <= 0 || i(m, "type", 1) == type)) l.add(m);
        return l;
    }

    /** An actor: {id, name, icon, detail, birth_day, height, gender_text, types: [{id, name, count}]}; type 10 is the gallery. */
    private Object actorDetail(Req r) {
        JsonObject a = cat.actors.get(r.pi("id", -1));
        if (a == null) return new ApiServer.Reply(0, "This actor does not exist", new JsonObject());
        int id = i(a, "id", 0);
        boolean zh = "zh".equalsIgnoreCase(lang(r));
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("name", name(a, lang(r)));
        d.addProperty("name_zh", s(a, "name_zh"));
        d.addProperty("icon", e.img("s", "a" + id));
        d.addProperty("detail", s(a, "detail"));
        d.addProperty("birth_day", s(a, "birthday"));
        d.addProperty("height", s(a, "height"));
        d.addProperty("gender_text", s(a, "gender"));
        JsonArray types = new JsonArray();
        for (JsonElement t : cat.arr("movie_types")) {
            JsonObject tt = t.getAsJsonObject();
            int n = moviesOfActor(id, i(tt, "id", 0)).size();
            if (n == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", i(tt, "id", 0));
            o.addProperty("name", name(tt, lang(r)));
            o.addProperty("count", n);
            types.add(o);
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", 10);
        g.addProperty("name", zh ? "图片" : "رەسىملەر");
        g.addProperty("count", i(a, "gallery", 6));
        types.add(g);
        d.add("types", types);
        return d;
    }

    /** An actor's titles of one type, paged (POST id, type, page): {data: [DataBean], per_page, total}. */
    private Object actorMovies(Req r) {
        List<JsonObject> l = moviesOfActor(r.pi("id", -1), r.pi("type", 0));
        int per = 16;
        JsonArray data = new JsonArray();
        for (JsonObject m : page(l, r.pi("page", 1), per)) data.add(dataBean(m, r));
        return pager(data, Math.max(1, r.pi("page", 1)), per, l.size());
    }

    /** Pictures of an actor (actor_id, page, page_size): {data: [{id, path, src1, width, height}], per_page, total}. */
    private Object actorGallery(Req r) {
        JsonObject a = cat.actors.get(r.pi("actor_id", r.pi("id", -1)));
        if (a == null) return new ApiServer.Reply(0, "This actor does not exist", new JsonObject());
        int n = i(a, "gallery", 6);
        int per = Math.max(1, r.pi("page_size", 10));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (int k = (page - 1) * per + 1; k <= Math.min(n, page * per); k++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", k);
            String url = e.img("b", "a" + i(a, "id", 0) + "g" + k);
            o.addProperty("path", url);
            o.addProperty("src1", url);
            o.addProperty("url", url);
            o.addProperty("width", k % 2 == 0 ? 1200 : 900);
            o.addProperty("height", k % 2 == 0 ? 800 : 1200);
            data.add(o);
        }
        return pager(data, page, per, n);
    }

    /** The actor list filter: by region. */
    private Object actorFilter(Req r) {
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", 0);
        all.addProperty("name", "zh".equalsIgnoreCase(lang(r)) ? "全部" : "ھەممىسى");
        all.addProperty("is_all", 1);
        list.add(all);
        for (JsonObject g : cat.regions.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i(g, "id", 0));
            o.addProperty("name", name(g, lang(r)));
            o.addProperty("is_all", 0);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("key", "region");
        d.add("list", list);
        return d;
    }

    /** Actors, optionally of a region, paged: {data: {data: [ActorBean], ...}}. */
    private Object actorLists(Req r) {
        int region = r.pi("region", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : cat.actors.values()) if (region <= 0 || i(a, "region", 0) == region) l.add(a);
        int per = 20;
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject a : page(l, page, per)) {
            int id = i(a, "id", 0);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name(a, lang(r)));
            o.addProperty("name_zh", s(a, "name_zh"));
            o.addProperty("icon", e.img("s", "a" + id));
            o.addProperty("cat_infos", moviesOfActor(id, 0).size() + "");
            data.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("data", pager(data, page, per, l.size()));
        return d;
    }

    // ---------------------------------------------------------------- studios

    private JsonObject studioJson(JsonObject st, Req r) {
        int id = i(st, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name(st, lang(r)));
        o.addProperty("icon", e.img("s", "st" + id));
        o.addProperty("detail", s(st, "detail"));
        o.addProperty("h_pos", e.img("l", "st" + id));
        o.addProperty("v_pos", e.img("p", "st" + id));
        o.addProperty("banner_clear", e.img("b", "st" + id));
        o.addProperty("v_pos_clear", e.img("p", "st" + id));
        o.addProperty("colors", "#203040,#405060");
        o.addProperty("colorDeg", "90");
        o.addProperty("type", 20);
        return o;
    }

    private List<JsonObject> moviesOfStudio(int studioId, int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : cat.movies.values())
            if (i(m, "studio", 0) == studioId && (type <= 0 || i(m, "type", 1) == type)) l.add(m);
        return l;
    }

    /** Studios, paged: {data: {data: [StudioBean]}}. */
    private Object studioLists(Req r) {
        List<JsonObject> l = new ArrayList<>(cat.studios.values());
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject st : page(l, page, 20)) data.add(studioJson(st, r));
        JsonObject d = new JsonObject();
        d.add("data", pager(data, page, 20, l.size()));
        return d;
    }

    /** A studio with its title types: StudioBean {..., list: [{type, title, data: [DataBean]}]}. */
    private Object studioDetail(Req r) {
        JsonObject st = cat.studios.get(r.pi("id", -1));
        if (st == null) return new ApiServer.Reply(0, "This studio does not exist", new JsonObject());
        int id = i(st, "id", 0);
        JsonObject d = studioJson(st, r);
        State.User u = state.byToken(r.token());
        d.addProperty("is_collect", u != null && u.favorites.contains(-id));
        d.addProperty("is_subscribe", false);
        JsonArray list = new JsonArray();
        for (JsonElement t : cat.arr("movie_types")) {
            JsonObject tt = t.getAsJsonObject();
            List<JsonObject> ms = moviesOfStudio(id, i(tt, "id", 0));
            if (ms.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("type", i(tt, "id", 0));
            o.addProperty("title", name(tt, lang(r)));
            JsonArray data = new JsonArray();
            for (JsonObject m : ms) data.add(dataBean(m, r));
            o.add("data", data);
            list.add(o);
        }
        d.add("list", list);
        return d;
    }

    /** A studio's titles of one type (POST id, type, page): {data: [DataBean], per_page, total}. */
    private Object studioMovies(Req r) {
        List<JsonObject> l = moviesOfStudio(r.pi("id", -1), r.pi("type", 0));
        int per = 16;
        JsonArray data = new JsonArray();
        for (JsonObject m : page(l, r.pi("page", 1), per)) data.add(dataBean(m, r));
        return pager(data, Math.max(1, r.pi("page", 1)), per, l.size());
    }

    // ---------------------------------------------------------------- rankings

    private List<JsonObject> ranked(String order, int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : cat.movies.values()) if (type <= 0 || i(m, "type", 1) == type) l.add(m);
        if ("score".equals(order)) l.sort(Comparator.comparingDouble(Catalogue::score).reversed());
        else l.sort(Comparator.comparingInt((JsonObject m) -> i(m, "views", 0)).reversed());
        return l;
    }

    private JsonObject rankItem(JsonObject m, int rank, Req r) {
        int id = i(m, "id", 0);
        State.User u = state.byToken(r.token());
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name(m, lang(r)));
        o.addProperty("detail", s(m, "detail"));
        o.addProperty("highlight_text", "#" + rank);
        o.addProperty("labels", b(m, "is_vip") ? "1" : "");
        o.addProperty("type", i(m, "type", 1));
        o.addProperty("score", s(m, "score"));
        o.addProperty("is_collect", u != null && u.favorites.contains(id));
        o.addProperty("h_pos", e.img("l", "m" + id));
        o.addProperty("v_pos", e.img("p", "m" + id));
        o.addProperty("is_toplam", 0);
        return o;
    }

    /** The ranking groups as tabs: [{id, name, short_name}]. */
    private Object groupList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement g : cat.arr("groups")) {
            JsonObject gg = g.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i(gg, "id", 0));
            o.addProperty("name", name(gg, lang(r)));
            o.addProperty("short_name", "zh".equalsIgnoreCase(lang(r)) && gg.has("short_name_zh") ? s(gg, "short_name_zh") : s(gg, "short_name"));
            a.add(o);
        }
        return a;
    }

    /** A ranking group, titles in its order (POST id, page, limit): {detail, movies: {data, current_page, last_page}}. */
    private Object groupDetail(Req r) {
        JsonObject g = null;
        for (JsonElement x : cat.arr("groups")) if (Catalogue.id(x) == r.pi("id", -1)) g = x.getAsJsonObject();
        if (g == null) return new ApiServer.Reply(0, "This list does not exist", new JsonObject());
        List<JsonObject> l = visibleList(r, ranked(s(g, "order"), 0));
        return rankPage(r, l, g);
    }

    private List<JsonObject> visibleList(Req r, List<JsonObject> l) {
        if (r.mode() != 2) return l;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : l) if (b(m, "kids")) out.add(m);
        return out;
    }

    private Object rankPage(Req r, List<JsonObject> l, JsonObject g) {
        int limit = Math.max(1, r.pi("limit", 15));
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        int rank = (page - 1) * limit;
        for (JsonObject m : page(l, page, limit)) data.add(rankItem(m, ++rank, r));
        JsonObject d = new JsonObject();
        if (g != null) {
            int gid = i(g, "id", 0);
            JsonObject det = new JsonObject();
            det.addProperty("id", gid);
            det.addProperty("name", name(g, lang(r)));
            det.addProperty("detail", s(g, "detail"));
            det.addProperty("h_pos", e.img("l", "g" + gid));
            det.addProperty("h_pos_clear", e.img("b", "g" + gid));
            det.addProperty("v_pos_clear", e.img("p", "g" + gid));
            d.add("detail", det);
        }
        d.add("movies", pager(data, page, limit, l.size()));
        return d;
    }

    /** Title types as tabs for a mode: [{id, name, short_name}]. */
    private Object movieTypeList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement t : cat.arr("movie_types")) {
            JsonObject tt = t.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i(tt, "id", 0));
            o.addProperty("name", name(tt, lang(r)));
            o.addProperty("short_name", name(tt, lang(r)));
            a.add(o);
        }
        return a;
    }

    /** Titles of a type, most viewed first (mode, type, page, limit). */
    private Object movieByFilter(Req r) {
        return rankPage(r, visibleList(r, ranked("hot", r.pi("type", 0))), null);
    }

    /** Titles released on a day, day = 0 (today) .. -6 (POST day, page): {data: [HistoryRecord], last_page}. */
    private Object movieByDay(Req r) {
        int day = r.pi("day", 0);
        LocalDate date = LocalDate.now().plusDays(Math.min(0, day));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : cat.movies.values()) if (i(m, "release_days_ago", -1) == -day) l.add(m);
        l = visibleList(r, l);
        int per = 20;
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject m : page(l, page, per)) {
            JsonObject o = e.historyRecord(m, null, r);
            o.addProperty("release_tag", date.toString());
            data.add(o);
        }
        JsonObject d = pager(data, page, per, l.size());
        d.addProperty("day", date.toString());
        return d;
    }

    // ------------------------------------------- the older wide-row pages (BaseWideItemTabActivity)

    /** A filter row of the older pages: {key, data: [{id, name}]}, the first choice being the default. */
    private static JsonObject filterRow(String key, String[][] choices) {
        JsonArray data = new JsonArray();
        for (String[] c : choices) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(c[0]));
            o.addProperty("name", c[1]);
            data.add(o);
        }
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.add("data", data);
        return row;
    }

    private JsonObject typeRow(Req r) {
        List<String[]> l = new ArrayList<>();
        l.add(new String[]{"0", "zh".equalsIgnoreCase(lang(r)) ? "全部" : "ھەممىسى"});
        for (JsonElement t : cat.arr("movie_types"))
            l.add(new String[]{String.valueOf(i(t.getAsJsonObject(), "id", 0)), name(t.getAsJsonObject(), lang(r))});
        return filterRow("type", l.toArray(new String[0][]));
    }

    /** {filter_data, list: {data: [DataBean], current_page, last_page}}, 20 a page (POST page). */
    private JsonObject widePage(Req r, JsonArray filterData, List<JsonObject> l) {
        int per = 20;
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject m : page(visibleList(r, l), page, per)) data.add(dataBean(m, r));
        JsonObject d = new JsonObject();
        d.add("filter_data", filterData);
        d.add("list", pager(data, page, per, visibleList(r, l).size()));
        return d;
    }

    /**
     * Titles released day days ago (POST day = 0 .. -6), read two ways: the calendar page of the
     * older screens (filter_data, list.data; it makes its own day tabs) and the history page's
     * calendar tab (data: [HistoryRecord], last_page) read the same address.
     */
    private Object wideMovieByDay(Req r) {
        int day = r.pi("day", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : cat.movies.values()) if (i(m, "release_days_ago", -1) == -day) l.add(m);
        JsonObject d = (JsonObject) movieByDay(r);
        JsonObject wide = widePage(r, new JsonArray(), l);
        d.add("filter_data", wide.get("filter_data"));
        d.add("list", wide.get("list"));
        return d;
    }

    /** The ranked page: a type row and an order row (1 most viewed, 2 best rated). */
    private Object wideRanked(Req r) {
        boolean zh = "zh".equalsIgnoreCase(lang(r));
        JsonArray filters = new JsonArray();
        filters.add(typeRow(r));
        filters.add(filterRow("order", new String[][]{{"1", zh ? "最热" : "ئاممىباب"}, {"2", zh ? "高分" : "يۇقىرى نومۇر"}}));
        return widePage(r, filters, ranked(r.pi("order", 1) == 2 ? "score" : "hot", r.pi("type", 0)));
    }

    /** The recommended page: a type row; best rated first. */
    private Object wideRecommend(Req r) {
        JsonArray filters = new JsonArray();
        filters.add(typeRow(r));
        return widePage(r, filters, ranked("score", r.pi("type", 0)));
    }

    /** Counts for the home header: {time, day_count (released today), tabs_count}. */
    private Object hotCounts(Req r) {
        int today = 0;
        for (JsonObject m : cat.movies.values()) if (i(m, "release_days_ago", -1) == 0) today++;
        JsonObject d = new JsonObject();
        d.addProperty("time", System.currentTimeMillis() / 1000);
        d.addProperty("day_count", today);
        d.addProperty("tabs_count", cat.arr("groups").size());
        return d;
    }

    // ---------------------------------------------------------------- time machine

    /** Tabs year / category / region and the sticks of the asked key (default year): {tabs, list}. */
    private Object timeMachineCat(Req r) {
        boolean zh = "zh".equalsIgnoreCase(lang(r));
        String key = r.p("key").isEmpty() ? "year" : r.p("key");
        JsonArray tabs = new JsonArray();
        String[][] t = {{"year", zh ? "年代" : "يىل"}, {"category", zh ? "类型" : "تۈر"}, {"region", zh ? "地区" : "رايون"}};
        int n = 0;
        for (String[] x : t) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ++n);
            o.addProperty("key", x[0]);
            o.addProperty("title", x[1]);
            o.addProperty("bg_path", e.img("b", "tm" + x[0]));
            o.addProperty("is_default", x[0].equals("year"));
            tabs.add(o);
        }
        JsonArray list = new JsonArray();
        if (key.equals("year")) {
            Set<Integer> years = new TreeSet<>(Comparator.reverseOrder());
            for (JsonObject m : cat.movies.values()) years.add(i(m, "year", 0));
            for (int y : years) {
                JsonObject o = new JsonObject();
                o.addProperty("id", y);
                o.addProperty("name", String.valueOf(y));
                list.add(o);
            }
        } else {
            for (JsonObject x : (key.equals("region") ? cat.regions : cat.categories).values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i(x, "id", 0));
                o.addProperty("name", name(x, lang(r)));
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("tabs", tabs);
        d.add("list", list);
        return d;
    }

    /** Titles of one stick (POST key, value, page): {data: [{id, name, tegs_text, poster, h_poster, is_toplam, key}], ...}. */
    private Object timeMachineList(Req r) {
        String key = r.p("key").isEmpty() ? "year" : r.p("key");
        int value = r.pi("value", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : cat.movies.values()) {
            boolean hit;
            if (key.equals("year")) hit = i(m, "year", 0) == value;
            else if (key.equals("region")) hit = i(m, "region", 0) == value;
            else hit = ints(m, "categories").contains(value);
            if (hit) l.add(m);
        }
        l = visibleList(r, l);
        int per = 15;
        int page = Math.max(1, r.pi("page", 1));
        JsonArray data = new JsonArray();
        for (JsonObject m : page(l, page, per)) {
            int id = i(m, "id", 0);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name(m, lang(r)));
            o.addProperty("tegs_text", i(m, "year", 0) + " · " + cat.catNames(m, lang(r)));
            o.addProperty("poster", e.img("p", "m" + id));
            o.addProperty("h_poster", e.img("l", "m" + id));
            o.addProperty("is_toplam", 0);
            o.addProperty("key", key);
            data.add(o);
        }
        return pager(data, page, per, l.size());
    }

    // ---------------------------------------------------------------- radio, music

    /** Radio channels: [{id, name, img, url, frequency, band}], url a sound file this server makes. */
    private Object radio(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement x : cat.arr("radio")) {
            JsonObject rr = x.getAsJsonObject();
            int id = i(rr, "id", 0);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name(rr, lang(r)));
            o.addProperty("img", e.img("s", "r" + id));
            o.addProperty("url", e.base() + "media?radio=" + id + "&type=wav");
            o.addProperty("frequency", s(rr, "frequency"));
            o.addProperty("band", s(rr, "band"));
            a.add(o);
        }
        return a;
    }

    /** The music of a title: none in the catalogue, so {music_list: []}. */
    private Object musicList(Req r) {
        JsonObject d = new JsonObject();
        d.add("music_list", new JsonArray());
        return d;
    }
}
