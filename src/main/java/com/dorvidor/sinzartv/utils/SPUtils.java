/*
 * Static helpers that read, write and delete single values in Android SharedPreferences files,
 * each opened in private mode by the file name the caller passes. Every method first checks the
 * Context: if it is null, writers and removers do nothing, the typed getters return the caller's
 * default, and getSet returns null. Writes go through Editor.apply, so later reads in the same
 * process see the value at once while the disk write finishes in the background, and no success or
 * failure is reported. The String constants gather names that callers pass in, some of them format
 * patterns.
 */
package com.dorvidor.sinzartv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SPUtils
{
    public static final String FIXED_H264_CODEC = "fixed_h64_codec";
    public static final String FIXED_SURFACE_VIEW = "fixed_surface_view";
    public static final String FORCE_H265_CODEC = "force_h265_codec";
    public static final String KEY_NAME_USE_GIFT = "user_gift";
    public static final String NEED_PLAY_PREVIEW = "need_play_preview";
    public static final String KEY_NAME_SUBTITLE_SHOWN = "subtitle_shown";
    public static final String KEY_NAME_LIVE_DANMU_SHOWN = "live_danmu_shown";
    public static final String KEY_NAME_DANMU_SHOWN = "danmu_shown";
    public static final String KEY_NAME_VTT_SHOWN = "vtt_shown";
    public static final String KEY_NAME_CIRCLE_BUTTONS_SHOWN = "circle_buttons_shown";
    public static final String KEY_NAME_DREAM_ENABLED = "dream_enabled";
    public static final String KEY_NAME_DREAM_SCREEN_OFF_TIMEOUT = "dream_time_out";
    public static final String KEY_NAME_MODE_ID = "mode_id";
    public static final String KEY_NAME_PLAYER = "player";
    public static final String KEY_NAME_PLAYER_MANUAL = "player_manual";
    public static final String KEY_NAME_SRT_LANG_CODES = "subtitle_langs";
    public static final String KEY_NAME_SRT_SUB_LANG_CODES = "sub_langs";
    public static final String KEY_NAME_SRT_SUB_TEXT_SIZE = "sub_tsize";
    public static final String KEY_NAME_SRT_SUB_TEXT_COLOR = "sub_tsc";
    public static final String KEY_NAME_SRT_SUB_TEXT_STYLE = "sub_ts";
    public static final String KEY_NAME_SRT_SUB_TEXT_ALPHA = "sub_t_alpha";
    public static final String KEY_NAME_SRT_SUB_FONT = "sub_font";
    public static final String KEY_NAME_SRT_DEF_LANG_CODE = "def_langs";
    public static final String KEY_NAME_SRT_DEF_TEXT_SIZE = "def_tsize";
    public static final String KEY_NAME_SRT_DEF_TEXT_COLOR = "def_tc";
    public static final String KEY_NAME_SRT_DEF_TEXT_STYLE = "def_ts";
    public static final String KEY_NAME_SRT_DEF_TEXT_ALPHA = "def_t_alpha";
    public static final String KEY_NAME_SRT_DEF_BG_COLOR_INT = "def_bc_int";
    public static final String KEY_NAME_SRT_DEF_BG_COLOR = "def_bc";
    public static final String KEY_NAME_SRT_DEF_BG_ALPHA = "def_bg_alpha";
    public static final String KEY_NAME_SRT_DEF_BG_BRIGHTNESS = "def_bg_brightness";
    public static final String KEY_NAME_SRT_DEF_BG_HUE = "def_bg_hue";
    public static final String KEY_NAME_SRT_DEF_FONT = "def_font";
    public static final String KEY_NAME_SRT_DEF_LANG_SHOWN = "def_lang_shown";
    public static final String KEY_NAME_SRT_SUB_LANGS_SHOWN = "sub_langs_shown";
    public static final String KEY_NAME_WEATHER_LOCATION_ID = "weather_location_id";
    public static final String KEY_NAME_WEATHER_LOCATION_NAME_ZH = "weather_location_name_zh";
    public static final String KEY_NAME_WEATHER_LOCATION_NAME = "weather_location_name";
    public static final String KEY_NAME_WEATHER_HOURS_DATA = "weather_hours_data";
    public static final String KEY_NAME_QUALITY = "quality";
    public static final String KEY_NAME_DEFAULT_QUALITY = "default_quality";
    public static final String KEY_NAME_INVITE_NUM = "invite_num";
    public static final String KEY_NAME_NEED_LOGIN_GUIDE = "need_login_guide";
    public static final String KEY_NAME_LAST_LOGIN_TYPE = "last_login_type";
    /**
     * These three are plain int values 0, 1 and 2 rather than String names, and a getInt default
     * of 0 equals the first of them.
     */
    public static final int KEY_VAL_LAST_LOGIN_TYPE_UNKNOWN = 0;
    public static final int KEY_VAL_LAST_LOGIN_TYPE_PHONE = 1;
    public static final int KEY_VAL_LAST_LOGIN_TYPE_WECHAT = 2;
    public static final String KEY_NAME_TIME_DIFF = "date_diff";
    public static final String KEY_NAME_CHIP_CYCLE = "chip_cycle";
    public static final String KEY_NAME_RANKING_FROM_TYPE = "ranking_ft";
    public static final String KEY_NAME_SEEK_FORWARD = "seek_forward";
    public static final String XML_NAME_APP_CONFIG = "app_config";
    public static final String XML_NAME_SUBTITLE_CONFIG = "subtitle_config";
    public static final String XML_NAME_USER_CONFIG = "user_config";
    public static final String KEY_NAME_SCREEN_SCALE = "screen_scale";
    public static final String KEY_NAME_SEARCH_HIS = "search_his";
    public static final String KEY_NAME_PLAY_PAGE_MODE = "play_page_mode";
    public static final String KEY_NAME_MUQEDDIME_JUMP = "muqeddime_jump";
    public static final String KEY_NAME_CHECK_UPDATE_TIME = "update_check_time";
    public static final String KEY_NAME_CHECK_REFRESH_USERINFO_DATE_DAY_STR = "refreshinfo_daystr";
    public static final String KEY_NAME_PLAYER_DATE_24_format = "player_date_24_format";
    public static final String KEY_NAME_PLAY_BOTTOM_OPT = "play_bottom_opt";
    public static final String KEY_NAME_THEME_KEY = "theme_key";
    public static final String KEY_NAME_BANNER_2_BUTTONS_TWO_VISIBLE = "banner_2_buttons_visible";
    public static final String KEY_NAME_BANNER_1_BUTTONS_VISIBLE = "banner_1_buttons_visible";
    /**
     * From here on each constant holds a %d or %s placeholder, so a key made with String.format
     * differs per argument; font_alpha_%d formatted with 3 gives font_alpha_3.
     */
    public static final String KEY_NAME_SRT_FONT_ALPHA = "font_alpha_%d";
    public static final String KEY_NAME_SRT_FONT_BRIGHTNESS = "font_brightness_%d";
    public static final String KEY_NAME_SRT_FONT_COLOR_INT = "bc_int_%d";
    public static final String KEY_NAME_SRT_FONT_HUE = "font_hue_%d";
    public static final String KEY_NAME_SRT_FONT_WITH_LANG_CODE = "font_%s";
    public static final String KEY_NAME_SRT_TEXT_SIZE = "def_tsize_%d";
    public static final String KEY_NAME_SRT_TEXT_STYLE = "sub_ts_%d";
    /**
     * Here the placeholder comes first, so formatting with 12 gives 12_tenc.
     */
    public static final String KEY_NAME_TENC = "%d_tenc";
    public static final String KEY_NAME_TODAY_NEWS_COUNT = "today_news_count_%s";

    /**
     * Calls getSharedPreferences on every use; within one process that call returns the same
     * cached instance for a given name, so repeated calls see each other's applied writes.
     */
    public static void saveInt(Context context, String file, String key, int value)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Passing a null value to putString acts like removing the key, so a later getString returns
     * its default.
     */
    public static void saveString(Context context, String file, String key, String value)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void saveBoolean(Context context, String file, String key, boolean value)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void saveFloat(Context context, String file, String key, float value)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void saveLong(Context context, String file, String key, long value)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * As with saveString, a null set removes the key rather than storing an empty set.
     */
    public static void saveSet(Context context, String file, String key, Set<String> set)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, set);
        editor.apply();
    }

    /**
     * Three outcomes the caller must tell apart: a missing key gives a new empty HashSet, while a
     * null Context or a failed read, for example a key that holds a String, gives null. A stored
     * set that comes back must not be modified in place; copy it before changing it.
     */
    public static Set<String> getSet(Context context, String file, String key)
    {
        if (context == null)
        {
            return null;
        }
        try
        {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            return sp.getStringSet(key, new HashSet<>());
        }
        catch (Exception ignored)
        {
            return null;
        }
    }

    /**
     * Has the same effect as remove below, but an exception from the preferences is not caught
     * here.
     */
    public static void clearOne(Context context, String file, String key)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Deletes every key in this one file only; other files opened by name stay untouched.
     */
    public static void clearAll(Context context, String file)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * A type mismatch is absorbed: a key written by saveString and read here throws
     * ClassCastException, which is caught, and defVal comes back as though the key were missing.
     */
    public static int getInt(Context context, String file, String key, int defVal)
    {
        if (context == null)
        {
            return defVal;
        }
        try
        {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            // The catch below is silent, so a mismatch cannot be told apart from an absent key.
            return sp.getInt(key, defVal);
        }
        catch (Exception ignored)
        {
        }
        return defVal;
    }

    public static String getString(Context context, String file, String key, String defVal)
    {
        if (context == null)
        {
            return defVal;
        }
        try
        {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            // A key stored by saveInt makes getString throw, and the caller gets defVal, which may
            // itself be null.
            return sp.getString(key, defVal);
        }
        catch (Exception ignored)
        {
        }
        return defVal;
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defVal)
    {
        if (context == null)
        {
            return defVal;
        }
        try
        {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            // Unlike getInt and getString, a failure here prints its stack trace before falling
            // back to defVal.
            return sp.getBoolean(key, defVal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return defVal;
    }

    public static long getLong(Context context, String file, String key, long defVal)
    {
        if (context == null)
        {
            return defVal;
        }
        try
        {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            // Values are not widened: a key written with saveInt cannot be read as long, so it
            // throws, is silently caught and returns defVal.
            return sp.getLong(key, defVal);
        }
        catch (Exception ignored)
        {
        }
        return defVal;
    }

    public static float getFloat(Context context, String file, String key, float defVal)
    {
        if (context == null)
        {
            return defVal;
        }
        try
        {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            // A value saved with saveInt or saveLong is not converted to float; the read throws
            // and defVal is returned after the stack trace is printed.
            return sp.getFloat(key, defVal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return defVal;
    }

    public static void remove(Context context, String file, String key)
    {
        if (context == null)
        {
            return;
        }
        try
        {
            SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            // Any exception from the preferences is printed and swallowed, so the caller cannot
            // tell whether the key was removed.
            sp.edit().remove(key).apply();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
