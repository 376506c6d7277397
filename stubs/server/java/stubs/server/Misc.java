/*
 * Stand-in for the app's API server, which can't be had here: the system endpoints of the
 * replacement server (app update and its file, wallpapers, weather and cities, IP info, the
 * translate server's token / speech recognition / speech / translation, remote support consent,
 * bug reports and log uploads, report reasons, search start page, the floating ad: none). Answers are computed from
 * the request and the catalogue's tables.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.ApiServer.Handler;
import stubs.server.ApiServer.Raw;
import stubs.server.ApiServer.Reply;
import stubs.server.ApiServer.Req;

import static stubs.server.Catalogue.b;
import static stubs.server.Catalogue.i;
import static stubs.server.Catalogue.name;
import static stubs.server.Catalogue.s;

final class Misc {
    private final Endpoints e;
    private final Catalogue cat;
    private final ApiServer server;
    private volatile byte[] apk;
    /** Bodies of bug reports and log uploads, newest last. */
    final List<byte[]> uploads = new CopyOnWriteArrayList<>();
    /** Remote support consents: "session_id=result". */
    final List<String> consents = new CopyOnWriteArrayList<>();

    Misc(Endpoints e, ApiServer server) {
        this.e = e;
        this.cat = server.catalogue;
        this.server = server;
    }

    void register(Map<String, Handler> r) {
        r.put("", this::root);
        r.put("v2/api/appstore/checkappupdate", this::checkUpdate);
        r.put("tvapi/boxsystemcontroller/check", this::checkOta);
        r.put("app/update.apk", this::apkFile);
        r.put("tvapi/wallpaper/getlist", this::wallpapers);
        r.put("api/weather/getcitylist", this::cityList);
        r.put("api/weather/getcitydata", this::cityData);
        r.put("api/weather/getweather", this::weather);
        r.put("common/common/getipinfo", this::ipInfo);
        r.put("translate/v2/token", this::translateToken);
        r.put("translate/v2/asr/nosymbol", this::asr);
        r.put("translate/v2/tts/i0", this::tts);
        r.put("translate/v3/mt/i0", this::mt);
        r.put("tvapi/remotecontrol/consentresult", this::consent);
        r.put("api/muhtertest/bugreport", this::upload);
        r.put("upload/httplog", this::upload);
        r.put("api/commoncontrol/getreportlist", this::reportList);
        r.put("api/moviecontroller/reportmovie", this::reportMovie);
        r.put("api/index/showerrormessage", this::reportMovie);
        r.put("api/index/searchinfo", this::searchInfo);
        r.put("tvapi/index/getfloatingadv", q -> new JsonObject()); // no advertisement
    }

    private boolean zh(Req r) {
        return "zh".equalsIgnoreCase(r.lang());
    }

    /** The bare address, as the network diagnosis' HTTP ping reads it: this server's name. */
    private Object root(Req r) {
        return Raw.text(200, "text/plain; charset=utf-8", "Replacement API server\n");
    }

    // ---------------------------------------------------------------- update

    /** A small file standing for the new version's package: a zip holding a text entry. */
    private synchronized byte[] apkBytes() {
        if (apk == null) {
            try {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try (ZipOutputStream z = new ZipOutputStream(b)) {
                    z.putNextEntry(new ZipEntry("README.txt"));
                    z.write(("Stand-in update package " + s(cat.root.getAsJsonObject("app_update"), "versionname")
                            + " made by the replacement API server.\n").getBytes(StandardCharsets.UTF_8));
                    z.closeEntry();
                }
                apk = b.toByteArray();
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return apk;
    }

    /** The catalogue's app_update once released (its "released" time, which a test's call sets) and when newer than the asking version_code, else code 0. */
    private Object checkUpdate(Req r) {
        JsonObject u = cat.root.getAsJsonObject("app_update");
        int have = r.pi("version_code", 0);
        if (s(u, "released").isEmpty() || i(u, "versioncode", 0) <= have) return new Reply(0, zh(r) ? "已是最新版本" : "ئەڭ يېڭى نەشرى", new JsonObject());
        JsonObject d = new JsonObject();
        d.addProperty("versioncode", i(u, "versioncode", 0));
        d.addProperty("versionname", s(u, "versionname"));
        d.addProperty("url", e.base() + "app/update.apk");
        d.addProperty("md5", Endpoints.md5Bytes(apkBytes()));
        d.addProperty("size", apkBytes().length);
        d.addProperty("forceUpdate", b(u, "force"));
        d.addProperty("status", 1);
        d.addProperty("time_diff", ago(r, Instant.parse(s(u, "released"))));
        JsonArray infos = new JsonArray();
        infos.add(zh(r) ? s(u, "desc_zh") : s(u, "desc"));
        d.add("infos", infos);
        return d;
    }

    /** How long ago that was, in whole minutes, hours or days in the asking language ("3 كۈن", "3天"): the update dialog's "%s ago". */
    private String ago(Req r, Instant t) {
        long m = Math.max(1, Duration.between(t, Instant.now()).toMinutes());
        if (m < 60) return m + (zh(r) ? "分钟" : " مىنۇت");
        if (m < 60 * 24) return m / 60 + (zh(r) ? "小时" : " سائەت");
        return m / (60 * 24) + (zh(r) ? "天" : " كۈن");
    }

    /** Box system updates: none in the catalogue. */
    private Object checkOta(Req r) {
        return new Reply(0, zh(r) ? "已是最新版本" : "ئەڭ يېڭى نەشرى", new JsonObject());
    }

    private Object apkFile(Req r) {
        return new Raw(200, "application/vnd.android.package-archive", apkBytes());
    }

    // ---------------------------------------------------------------- wallpapers

    /** Screensaver pictures: {image_groups: [{id, name, images: [{id, url}]}], videos: []}. */
    private Object wallpapers(Req r) {
        JsonArray images = new JsonArray();
        for (JsonElement w : cat.arr("wallpapers")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Catalogue.id(w));
            o.addProperty("name", s(w.getAsJsonObject(), "name"));
            o.addProperty("url", e.img("b", "wall" + Catalogue.id(w)));
            images.add(o);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", 1);
        group.addProperty("name", "Nature");
        group.add("images", images);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject d = new JsonObject();
        d.add("image_groups", groups);
        d.add("videos", new JsonArray());
        d.addProperty("version", 1);
        return d;
    }

    // ---------------------------------------------------------------- weather

    private JsonObject city(int id) {
        for (JsonElement c : cat.arr("cities")) if (Catalogue.id(c) == id) return c.getAsJsonObject();
        return null;
    }

    private JsonObject cityItem(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("Location_ID", i(c, "id", 0));
        o.addProperty("Location_Name", s(c, "name"));
        o.addProperty("Location_Name_ZH", s(c, "name_zh"));
        o.addProperty("Adm2_Name_UG", s(c, "adm2"));
        o.addProperty("Adm2_Name_ZH", s(c, "adm2_zh"));
        return o;
    }

    /** Cities grouped in rows of two: [[{Location_ID, Location_Name, Location_Name_ZH, Adm2_Name_UG, Adm2_Name_ZH}]]. */
    private Object cityList(Req r) {
        JsonArray rows = new JsonArray();
        JsonArray row = new JsonArray();
        for (JsonElement c : cat.arr("cities")) {
            row.add(cityItem(c.getAsJsonObject()));
            if (row.size() == 2) {
                rows.add(row);
                row = new JsonArray();
            }
        }
        if (row.size() > 0) rows.add(row);
        return rows;
    }

    /** The city for the request (location_id if given, else the first): {location_data}. */
    private Object cityData(Req r) {
        JsonObject c = city(r.pi("location_id", -1));
        if (c == null) c = cat.arr("cities").get(0).getAsJsonObject();
        JsonObject d = new JsonObject();
        d.add("location_data", cityItem(c));
        return d;
    }

    /**
     * Seven days and 24 hours for location_id, made from the city's base temperature and the date,
     * so a city's weather is the same on every call of a day: {day_data, hour_data}.
     */
    private Object weather(Req r) {
        JsonObject c = city(r.pi("location_id", -1));
        if (c == null) return new Reply(0, "No such city", new JsonObject());
        int base = i(c, "base_temp", 20);
        JsonArray kinds = cat.arr("weather_kinds");
        boolean zh = zh(r);
        JsonArray days = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int k = 0; k < 7; k++) {
            LocalDate d = today.plusDays(k);
            int seed = Math.abs((i(c, "id", 0) + d.getDayOfYear()) % 7);
            JsonObject kind = kinds.get(seed % kinds.size()).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("fxDate", d.toString());
            o.addProperty("tempMax", String.valueOf(base + seed));
            o.addProperty("tempMin", String.valueOf(base - 8 + seed));
            o.addProperty("iconDay", e.img("i", "w" + s(kind, "icon")));
            o.addProperty("textDay", zh ? s(kind, "text_zh") : s(kind, "text"));
            o.addProperty("iconNight", "150");
            o.addProperty("textNight", zh ? "晴" : "ئوچۇق");
            o.addProperty("sunrise", "07:30");
            o.addProperty("sunset", "21:10");
            o.addProperty("humidity", String.valueOf(30 + seed * 5));
            o.addProperty("windDirDay", zh ? "北风" : "شىمال شامىلى");
            o.addProperty("windScaleDay", "1-3");
            o.addProperty("uvIndex", String.valueOf(3 + seed % 5));
            o.addProperty("precip", seed % kinds.size() == 2 ? "2.0" : "0.0");
            days.add(o);
        }
        JsonArray hours = new JsonArray();
        LocalDateTime now = LocalDateTime.now().withMinute(0).withSecond(0).withNano(0);
        DateTimeFormatter iso = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
        for (int h = 0; h < 24; h++) {
            LocalDateTime t = now.plusHours(h);
            int seed = Math.abs((i(c, "id", 0) + t.getDayOfYear()) % 7);
            JsonObject kind = kinds.get(seed % kinds.size()).getAsJsonObject();
            int temp = base - 6 + seed + (int) Math.round(6 * Math.sin((t.getHour() - 9) * Math.PI / 12));
            JsonObject o = new JsonObject();
            o.addProperty("fxTime", t.atZone(ZoneId.systemDefault()).format(iso));
            o.addProperty("temp", String.valueOf(temp));
            o.addProperty("icon", e.img("i", "w" + s(kind, "icon")));
            o.addProperty("text", zh ? s(kind, "text_zh") : s(kind, "text"));
            o.addProperty("humidity", String.valueOf(30 + seed * 5));
            o.addProperty("windDir", zh ? "北风" : "شىمال شامىلى");
            o.addProperty("windScale", "1-3");
            o.addProperty("pop", String.valueOf(seed * 10));
            o.addProperty("labelText", String.format("%02d:00", t.getHour()));
            hours.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("day_data", days);
        d.add("hour_data", hours);
        d.add("location_data", cityItem(c));
        return d;
    }

    /** Where the request comes from: a loopback address, so a local network. */
    private Object ipInfo(Req r) {
        JsonObject c = cat.arr("cities").get(0).getAsJsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("ip", "127.0.0.1");
        d.addProperty("isp", "loopback");
        d.addProperty("prov", zh(r) ? "本机" : "local");
        d.addProperty("city", name(c, r.lang()));
        d.addProperty("accuracy", "local");
        return d;
    }

    // ---------------------------------------------------------------- translate server

    private static Raw translateReply(int status, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", status == 0 ? "ok" : "error");
        o.add("result", result);
        return Raw.json(o);
    }

    /** {status: 0, result: {token}}, a token for the user the request names. */
    private Object translateToken(Req r) {
        JsonObject res = new JsonObject();
        res.addProperty("token", Endpoints.md5("translate" + r.p("userId") + r.serial()));
        res.addProperty("expire", 86400);
        return translateReply(0, res);
    }

    /**
     * Speech recognition of the uploaded file: its sound length picks the phrase in the
     * catalogue's asr table (by whole seconds); silence or nothing answers 4016 (empty audio).
     */
    private Object asr(Req r) {
        byte[] audio = Multipart.firstFile(r);
        double seconds = Multipart.seconds(audio);
        if (audio.length == 0 || Multipart.silent(audio) || seconds < 0.5) {
            return translateReply(4016, new JsonObject());
        }
        int sec = (int) Math.round(seconds);
        String text = null;
        for (JsonElement a : cat.arr("asr")) if (i(a.getAsJsonObject(), "seconds", -1) == sec) text = s(a.getAsJsonObject(), "text");
        if (text == null) return translateReply(4017, new JsonObject());
        JsonObject res = new JsonObject();
        res.addProperty("src", text);
        return translateReply(0, res);
    }

    /** Speech for text: {status: 0, result: {audioUrl}} naming a sound file whose length follows the text. */
    private Object tts(Req r) {
        String text = r.p("text").isEmpty() ? r.p("src") : r.p("text");
        if (text.trim().isEmpty()) return translateReply(4018, new JsonObject());
        JsonObject res = new JsonObject();
        int secs = Math.max(1, Math.min(20, text.length() / 5 + 1));
        res.addProperty("audioUrl", "/media?tts=" + Math.abs(text.hashCode()) + "&seconds=" + secs + "&type=wav");
        return translateReply(0, res);
    }

    /**
     * Translation: the body is Base64 of {from, to, src, ...}; the phrase table gives the text in
     * language to. The answer is Base64 of {status, result: {result, srcPinYin}}; an empty result
     * when the table has no such phrase.
     */
    private Object mt(Req r) {
        String from = "", to = "", src = "";
        try {
            String body = r.body.trim();
            if (body.startsWith("x-data=")) body = java.net.URLDecoder.decode(body.substring(7), StandardCharsets.UTF_8);
            JsonObject o = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8)).getAsJsonObject();
            from = s(o, "from");
            to = s(o, "to");
            src = s(o, "src");
        } catch (RuntimeException ignored) {
        }
        String out = src.isEmpty() ? null : server.ws().translate(src, to);
        JsonObject reply = new JsonObject();
        JsonObject res = new JsonObject();
        reply.addProperty("status", 0);
        res.addProperty("result", out == null ? "" : out);
        res.addProperty("srcPinYin", "");
        res.addProperty("from", from);
        res.addProperty("to", to);
        reply.add("result", res);
        return new Raw(200, "application/x-data", Base64.getEncoder().encode(reply.toString().getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- reports, uploads, consent

    private Object consent(Req r) {
        consents.add(r.p("session_id") + "=" + r.p("result"));
        return new JsonObject();
    }

    /** A bug report or log upload: the file part of a multipart form (the whole body otherwise), kept as sent. */
    private Object upload(Req r) {
        byte[] file = Multipart.firstFile(r);
        if (file.length == 0) file = r.raw;
        uploads.add(file);
        JsonObject d = new JsonObject();
        d.addProperty("received", file.length);
        return d;
    }

    // ---------------------------------------------------------------- the support side (test hooks)

    private final java.util.concurrent.atomic.AtomicInteger nextSession = new java.util.concurrent.atomic.AtomicInteger(1);
    private final java.util.concurrent.atomic.AtomicInteger nextCommand = new java.util.concurrent.atomic.AtomicInteger(1);

    /**
     * An agent asks to take over the device of this user: the remote_control event on the SSE
     * streams, naming the session's websocket (remote/<session id>) and its settings. Answers the
     * session id.
     */
    String requestRemoteSupport(String userIdOrMobile, boolean autoAccept) {
        ApiServer.State.User u = server.state.find(userIdOrMobile);
        if (u == null) throw new IllegalArgumentException("no such user: " + userIdOrMobile);
        String session = "rc-" + nextSession.getAndIncrement();
        JsonObject config = new JsonObject();
        config.addProperty("auto_accept", autoAccept);
        config.addProperty("use_media_projection", false);
        JsonObject ev = new JsonObject();
        ev.addProperty("session_id", session);
        ev.addProperty("agent_id", "agent-1");
        ev.addProperty("agent_name", "Support");
        ev.addProperty("target_user_id", String.valueOf(u.id));
        ev.addProperty("ws_url", server.wsUrl() + "remote/" + session);
        ev.add("config", config);
        server.sendSse("*", "remote_control", ev.toString());
        return session;
    }

    /** The agent sends a command of the session: {type: control_command, command: {command_id, session_id, type, key|target}}. */
    int sendRemoteCommand(String session, String type, String keyOrTarget) {
        JsonObject c = new JsonObject();
        c.addProperty("command_id", "cmd-" + nextCommand.getAndIncrement());
        c.addProperty("session_id", session);
        c.addProperty("type", type);
        c.addProperty("navigate".equals(type) ? "target" : "key", keyOrTarget);
        JsonObject m = new JsonObject();
        m.addProperty("type", "control_command");
        m.add("command", c);
        return server.sendWs("remote/" + session, null, m.toString());
    }

    /** Turns the device's HTTP log capture on (http_log_start on the SSE streams), uploading to upload/httplog when it ends. */
    void startHttpLogCapture(String uuid) {
        JsonObject cfg = new JsonObject();
        cfg.addProperty("uuid", uuid);
        cfg.addProperty("max_size", 1);
        cfg.addProperty("upload_url", e.base() + "upload/httplog");
        cfg.addProperty("upload_file_key", "file");
        server.sendSse("*", "http_log_start", cfg.toString());
    }

    void finishHttpLogCapture(String uuid) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        server.sendSse("*", "http_log_finish", o.toString());
    }

    /** Report reasons: [{id, name}]. */
    private Object reportList(Req r) {
        boolean zh = zh(r);
        String[] reasons = zh ? new String[]{"无法播放", "声音问题", "字幕问题"} : new String[]{"قويۇلمايدۇ", "ئاۋاز مەسىلىسى", "خەت مەسىلىسى"};
        JsonArray a = new JsonArray();
        for (int k = 0; k < reasons.length; k++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", k + 1);
            o.addProperty("name", reasons[k]);
            a.add(o);
        }
        return a;
    }

    private Object reportMovie(Req r) {
        uploads.add(r.params.toString().getBytes(StandardCharsets.UTF_8));
        return new JsonObject();
    }

    /** The search start page: {hot_search: [{name, type}]}. */
    private Object searchInfo(Req r) {
        JsonArray hot = new JsonArray();
        boolean kids = r.mode() == 2 || "true".equals(r.p("kids_filter"));
        for (JsonElement h : cat.arr("hot_search")) {
            JsonObject o = h.getAsJsonObject();
            if (kids && !"movie".equals(s(o, "type"))) continue;
            hot.add(o.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.add("hot_search", hot);
        return d;
    }
}
