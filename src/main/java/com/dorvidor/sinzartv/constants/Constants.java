package com.dorvidor.sinzartv.constants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorvidor.sinzartv.utils.SPUtils;

/**
 * App-wide values: the server addresses, the flags screens set for one another, and the keys of
 * outside services.
 *
 * The addresses live in the SharedPreferences file "URL_JSON" (written by the launcher from the
 * server's config, or by whoever points the app at a server). A stored address may be a bare
 * "host[:port][/path]" or carry its own scheme; a bare one gets "https://", or "http://" once
 * setUseHttp has been called (the "app_config"/"http" setting).
 */
public class Constants {
    /** Preferences file holding the server addresses. */
    public static final String XML_URL_JSON = "URL_JSON";

    // ---- server addresses (RetrofitHelper also fills the first eight from URL_JSON) ----
    public static String BASE_URL = "";
    public static String BASE_CDN = "";
    public static String BASE_RES = "";
    public static String RECENT_URL = "";
    public static String BASE_SERVER_URL = "";
    public static String WEB_SOCKET_URL = "";
    public static String GPT_SERVER_URL = "";
    public static String BASE_STORAGE_URL = "";
    public static String MATCH_SOCKET_URL = "";
    public static String BASE_SSE_URL = "";
    public static String BASE_TV = "";
    public static String DL_RES = "";
    /** Page the subtitle renderer loads for ASS subtitles. */
    public static String sub_web = "";

    // ---- keys of outside services: not held by this tree, left empty ----
    public static String CHANNEL = "";
    public static String BUGLY_APP_ID = "";
    public static String UMENG_APP_KEY = "";
    public static String ALIYUN_ACCOUNT_ID = "";
    public static String CHAT_APP_ID = "";
    public static String CHAT_SECRET = "";
    public static String I_APP_ID = "";
    public static String I_APP_KEY = "";
    public static String ADIL_RECENT_APP_ID = "";
    public static String ADIL_RECENT_APP_SECRET = "";
    /** Speech service token, fetched at run time (RetrofitHelper.getAdilToken). */
    public static String ADIL_TOKEN = "";

    // ---- preferences file names used by the language tables (LangTool) ----
    public static final String jsonLang = "json_lang";
    public static final String lang_ver = "lang_ver";

    // ---- state shared between screens ----
    public static Context mContext;
    public static Typeface TYPE_FACE;
    /** Rewrite requests to a cached IP (AppConfig.USE_IP). */
    public static boolean USE_IP = false;
    /** Current app mode (AppModeManager.MODE_*). */
    public static int modeId = 1;
    public static boolean SHOW_KIDS_MODE = false;
    public static boolean needRefreshUserInfo = false;
    public static boolean needRefreshData = false;
    public static boolean onUserLoginStateChange = false;
    public static boolean isLangChange = false;
    public static boolean IS_REFRESHED = false;
    public static boolean isBannerButtonsVisibleChange = false;
    public static boolean isHomeContentAutoCarousel = true;
    public static boolean siteMessageNew = false;

    private static boolean useHttp = false;
    private static boolean loaded = false;

    /**
     * Switches the bare addresses to plain HTTP (old devices without a usable TLS stack). The
     * choice is kept in "app_config"/"http", which the network diagnosis screen reads too.
     */
    public static void setUseHttp(Context context) {
        useHttp = true;
        SPUtils.saveBoolean(context, SPUtils.XML_NAME_APP_CONFIG, "http", true);
    }

    /**
     * Reads the addresses from URL_JSON once, unless RetrofitHelper has already done so. Keys the
     * file lacks fall back to the main API address.
     */
    private static void load(Context context) {
        if (context == null) context = mContext;
        if (context == null) return;
        if (!loaded) {
            loaded = true;
            useHttp = useHttp || SPUtils.getBoolean(context, SPUtils.XML_NAME_APP_CONFIG, "http", false);
        }
        if (TextUtils.isEmpty(BASE_URL)) {
            BASE_URL = pref(context, "BASE_URL", "api.tvservice.example");
            BASE_CDN = pref(context, "BASE_CDN", "cdn.tvservice.example");
            BASE_RES = pref(context, "BASE_RES", "res.tvservice.example");
            RECENT_URL = pref(context, "RECENT_URL", "recent.tvservice.example");
            BASE_SERVER_URL = pref(context, "BASE_SERVER_URL", "server.tvservice.example");
            WEB_SOCKET_URL = pref(context, "WEB_SOCKET_URL", "chat.tvservice.example/wss");
            GPT_SERVER_URL = pref(context, "GPT_SERVER_URL", "gpt.tvservice.example/api/v2/chat");
            BASE_STORAGE_URL = pref(context, "BASE_STORAGE_URL", "storage.tvservice.example");
        }
        if (TextUtils.isEmpty(BASE_SSE_URL)) BASE_SSE_URL = pref(context, "BASE_SSE_URL", BASE_URL);
        if (TextUtils.isEmpty(BASE_TV)) BASE_TV = pref(context, "BASE_TV", BASE_URL);
        if (TextUtils.isEmpty(DL_RES)) DL_RES = pref(context, "DL_RES", BASE_RES);
        if (TextUtils.isEmpty(MATCH_SOCKET_URL)) MATCH_SOCKET_URL = pref(context, "MATCH_SOCKET_URL", "");
        if (TextUtils.isEmpty(sub_web)) sub_web = pref(context, "SUB_WEB", "");
    }

    private static String pref(Context context, String key, String def) {
        String v = SPUtils.getString(context, XML_URL_JSON, key, def);
        return v == null ? def : v.trim();
    }

    /**
     * Forgets the addresses read so far; the next getter reads URL_JSON again (after the
     * launcher has stored a new config).
     */
    public static void reload(Context context) {
        BASE_URL = "";
        BASE_CDN = "";
        BASE_RES = "";
        RECENT_URL = "";
        BASE_SERVER_URL = "";
        WEB_SOCKET_URL = "";
        GPT_SERVER_URL = "";
        BASE_STORAGE_URL = "";
        MATCH_SOCKET_URL = "";
        BASE_SSE_URL = "";
        BASE_TV = "";
        DL_RES = "";
        sub_web = "";
        loaded = false;
        load(context);
    }

    /** "host[:port][/path]" -> "scheme://host[:port][/path]" without a trailing slash. */
    private static String http(String address) {
        if (address == null) return "";
        String a = address.trim();
        while (a.endsWith("/")) a = a.substring(0, a.length() - 1);
        if (a.isEmpty()) return "";
        if (a.startsWith("http://") || a.startsWith("https://")) return a;
        return (useHttp ? "http://" : "https://") + a;
    }

    /** Same as http() for web socket addresses. */
    private static String ws(String address) {
        if (address == null) return "";
        String a = address.trim();
        while (a.endsWith("/")) a = a.substring(0, a.length() - 1);
        if (a.isEmpty()) return "";
        if (a.startsWith("ws://") || a.startsWith("wss://")) return a;
        if (a.startsWith("http://")) return "ws://" + a.substring(7);
        if (a.startsWith("https://")) return "wss://" + a.substring(8);
        return (useHttp ? "ws://" : "wss://") + a;
    }

    // ---- getters: full URLs without a trailing slash ----

    public static String getBaseUrl(Context context) {
        load(context);
        return http(BASE_URL);
    }

    /** The API address over plain HTTP, for players that cannot use TLS. */
    public static String getBaseHttpUrl() {
        load(null);
        String u = http(BASE_URL);
        return u.startsWith("https://") ? "http://" + u.substring(8) : u;
    }

    public static String getBaseResUrl(Context context) {
        load(context);
        return http(BASE_RES);
    }

    public static String getBaseDlResUrl(Context context) {
        load(context);
        return http(DL_RES);
    }

    public static String getBaseServerUrl(Context context) {
        load(context);
        return http(BASE_SERVER_URL);
    }

    public static String getBaseSseUrl(Context context) {
        load(context);
        return http(BASE_SSE_URL);
    }

    public static String getBaseTvUrl(Context context) {
        load(context);
        return http(BASE_TV);
    }

    public static String getRecentUrl(Context context) {
        load(context);
        return http(RECENT_URL);
    }

    public static String getStorageUrl(Context context) {
        load(context);
        return http(BASE_STORAGE_URL);
    }

    public static String getChatServerUrl(Context context) {
        load(context);
        return ws(WEB_SOCKET_URL);
    }

    /** Host the education pictures come from; those are loaded through the storage mirror. */
    public static String getEduSrc() {
        return "smartedu";
    }

    /** Host serving the app's config (URL_JSON "CONFIG_HOST", else the API host). */
    public static String getConfigHost() {
        load(null);
        String h = mContext == null ? "" : pref(mContext, "CONFIG_HOST", "");
        if (TextUtils.isEmpty(h)) h = BASE_URL;
        return h.replace("https://", "").replace("http://", "");
    }

    /** Second config host (URL_JSON "CONFIG_HOST2", else the first). */
    public static String getConfigHost2() {
        String h = mContext == null ? "" : pref(mContext, "CONFIG_HOST2", "");
        if (TextUtils.isEmpty(h)) return getConfigHost();
        return h.replace("https://", "").replace("http://", "");
    }

    /** The app's config: server addresses, maintenance state and AppConfig values. */
    public static String getConfigUrl() {
        return http(getConfigHost()) + "/app/config.json";
    }

    /** The device id sent with every request ("serial-id") and shown to the user. */
    @SuppressLint("HardwareIds")
    public static String getSimpleId(Context context) {
        if (context == null) context = mContext;
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * A full URL for a path the server sent: absolute URLs and local schemes are kept, paths are
     * joined to the resource host with one slash. Null stays null.
     */
    public static String getUrl(Context context, String url) {
        if (url == null) return null;
        String u = url.trim();
        if (u.isEmpty()) return u;
        if (u.contains("://") || u.startsWith("data:")) return u;
        if (u.startsWith("//")) return (useHttp ? "http:" : "https:") + u;
        String base = getBaseResUrl(context);
        return base + (u.startsWith("/") ? "" : "/") + u;
    }

    /** As getUrl, asking for a picture scaled to the given width (0 = as stored). */
    public static String getUrl(Context context, String url, int width) {
        String u = getUrl(context, url);
        if (u == null || u.isEmpty() || width <= 0) return u;
        return u + (u.indexOf('?') > 0 ? "&" : "?") + "w=" + width;
    }
}
