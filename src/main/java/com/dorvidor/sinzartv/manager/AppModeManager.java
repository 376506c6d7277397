/*
 * Keeps the app mode and the kids-mode settings in the "app_config" store through SPUtils. Each
 * static getter or setter reads or writes exactly one key. Mode ids use the values 1, 2 and 4,
 * with standard as the default. setMode also raises a SHOW_MODE_TRANSITION flag, which
 * showModeTransition reads once and clears, so each mode change is reported a single time.
 * getFontScale derives a text scale from the mode, and lock categories are kept as one
 * comma-joined string.
 */
package com.dorvidor.sinzartv.manager;

import android.content.Context;

import com.dorvidor.sinzartv.utils.SPUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 软件三种模式管理类
 */

public class AppModeManager {
    //1:标准模式，2：儿童模式，4：老年模式
    public static final int MODE_STANDARD = 1;
    public static final int MODE_KIDS = 2;
    public static final int MODE_ELDER = 4;
    /**
     * Each getter and setter pair below shares one of these key names, so renaming a key loses
     * values already saved under the old name.
     */
    private static final String KEY_NAME_KIDS_MODE_LOCK_TYPE = "kids_lock_type";
    private static final String KEY_NAME_KIDS_MODE_NEXT_OPEN_MODE_TYPE = "kids_next_open_mode";
    private static final String KEY_NAME_KIDS_MODE_AFTER_FINISH_CUR_VIDEO = "kids_after_finish_cur_video";
    private static final String KEY_NAME_KIDS_MODE_SEARCH_RELATION_LOCK = "kids_search_relation_lock";
    private static final String KEY_NAME_KIDS_MODE_LOCK_ENABLED = "kids_lock_enabled";
    private static final String KEY_NAME_KIDS_LOCK_CATEGORIES = "kids_lock_categories";
    private static final String KEY_NAME_KIDS_MODE_PLAYING_TIME = "kids_playing_time";

    public static final int KIDS_LOCK_TYPE_DEFAULT = 1;
    /**
     * MATH equals DEFAULT (1), so a stored 1 means both. UNSET (0) is what getKidsLockType returns
     * when nothing has been saved.
     */
    public static final int KIDS_LOCK_TYPE_MATH = KIDS_LOCK_TYPE_DEFAULT;
    public static final int KIDS_LOCK_TYPE_PASSWORD = 2;
    public static final int KIDS_LOCK_TYPE_UNSET = 0;

    /**
     * ON_SET (0) is the value getNextOpenModeType returns when nothing has been saved.
     */
    public static final int KIDS_NEXT_OPEN_MODE_TYPE_ON_SET = 0;
    public static final int KIDS_NEXT_OPEN_MODE_TYPE_KIDS = 1;
    public static final int KIDS_NEXT_OPEN_MODE_TYPE_NORMAL = 2;

    /**
     * These annotations have SOURCE retention and declare no members, so they only tag the int
     * parameters and return values for readers of the source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LockType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface NextOpenModeType {
    }

    /**
     * Returns MODE_STANDARD (1) when no mode_id has been saved. Any other stored int is returned
     * unchanged.
     */
    public static int getCurrentMode(Context context) {
        return SPUtils.getInt(context, "app_config", "mode_id", MODE_STANDARD);
    }

    @LockType
    public static int getKidsLockType(Context context) {
        return SPUtils.getInt(context, "app_config", KEY_NAME_KIDS_MODE_LOCK_TYPE, KIDS_LOCK_TYPE_UNSET);
    }

    public static void saveKidsLockType(Context context, @LockType int lockType) {
        SPUtils.saveInt(context, "app_config", KEY_NAME_KIDS_MODE_LOCK_TYPE, lockType);
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean isLockWithAfterFinishCurVideo(Context context) {
        return SPUtils.getBoolean(context, "app_config", KEY_NAME_KIDS_MODE_AFTER_FINISH_CUR_VIDEO, true);
    }

    public static void setLockWithAfterFinishCurVideo(Context context, boolean isLockWithAfterFinishCurVideo) {
        SPUtils.saveBoolean(context, "app_config", KEY_NAME_KIDS_MODE_AFTER_FINISH_CUR_VIDEO, isLockWithAfterFinishCurVideo);
    }

    @NextOpenModeType
    public static int getNextOpenModeType(Context context) {
        return SPUtils.getInt(context, "app_config", KEY_NAME_KIDS_MODE_NEXT_OPEN_MODE_TYPE, KIDS_NEXT_OPEN_MODE_TYPE_ON_SET);
    }

    public static void setNextOpenModeType(Context context, @NextOpenModeType int nextOpenModeType) {
        SPUtils.saveInt(context, "app_config", KEY_NAME_KIDS_MODE_NEXT_OPEN_MODE_TYPE, nextOpenModeType);
    }

    /**
     * 获取搜索关联锁的开关状态
     */
    public static boolean isSearchRelationLock(Context context) {
        return SPUtils.getBoolean(context, "app_config", KEY_NAME_KIDS_MODE_SEARCH_RELATION_LOCK, false);
    }

    public static void setSearchRelationLock(Context context, boolean searchRelationLock) {
        SPUtils.saveBoolean(context, "app_config", KEY_NAME_KIDS_MODE_SEARCH_RELATION_LOCK, searchRelationLock);
    }

    public static boolean isKidsLockEnabled(Context context) {
        return SPUtils.getBoolean(context, "app_config", KEY_NAME_KIDS_MODE_LOCK_ENABLED, false);
    }

    public static void setKidsLockEnabled(Context context, boolean isKidsLockEnabled) {
        SPUtils.saveBoolean(context, "app_config", KEY_NAME_KIDS_MODE_LOCK_ENABLED, isKidsLockEnabled);
    }


    /**
     * The stored string is split on commas. With nothing saved, the default "0" yields the
     * one-element array {"0"}. An empty array saved by setLockCategories stores "", which reads
     * back as {""}.
     */
    public static String[] getLockCategories(Context context) {
        return SPUtils.getString(context, "app_config", KEY_NAME_KIDS_LOCK_CATEGORIES, "0").split(",");
    }

    public static void setLockCategories(Context context, String[] cates) {
        // Entries are joined with ",", so an entry that itself contains a comma reads back as two
        // entries.
        SPUtils.saveString(context, "app_config", KEY_NAME_KIDS_LOCK_CATEGORIES, String.join(",", cates));
    }

    /**
     * Read-and-clear: the first call after setMode returns true and writes false. Later calls
     * return false until setMode runs again.
     */
    public static boolean showModeTransition(Context context) {
        boolean showMineLayer = SPUtils.getBoolean(context, "app_config", "SHOW_MODE_TRANSITION", false);
        if (showMineLayer) {
            SPUtils.saveBoolean(context, "app_config", "SHOW_MODE_TRANSITION", false);
        }
        return showMineLayer;
    }

    public static void setMode(Context context, int modeId) {
        SPUtils.saveInt(context, "app_config", "mode_id", modeId);
        // Raising the flag together with the new mode is what lets showModeTransition report the
        // change.
        SPUtils.saveBoolean(context, "app_config", "SHOW_MODE_TRANSITION", true);
    }

    public static float getFontScale(Context context) {
        float scale = 1.0f;
        // Elder mode gives a scale of 1.2; every other mode gives 1.0.
        if (AppModeManager.getCurrentMode(context) == AppModeManager.MODE_ELDER) {
            scale = 1.2f;
        }
        return scale;
    }

    public static int getKidsPlayingTimeLimit(Context context) {
        // Returns 0 when no limit has been saved; the setter's parameter name gives the unit as
        // minutes.
        return SPUtils.getInt(context, "app_config", KEY_NAME_KIDS_MODE_PLAYING_TIME, 0);
    }

    public static void setKidsPlayingTimeLimit(Context context, int limitMinutes) {
        SPUtils.saveInt(context, "app_config", KEY_NAME_KIDS_MODE_PLAYING_TIME, limitMinutes);
    }

}
