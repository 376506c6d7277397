/*
 * Static helpers that keep the selected language key and the per-language JSON and version data in
 * shared preferences, and trigger re-theming. The language key lives in the Sp store under
 * TAG_LANG, while JSON and versions go through SPUtils keyed by the language name. tryChangeTheme
 * and loadSkinAndChangeTheme reload through LangManager and, when that succeeds, ask the inflater
 * factory to re-apply attributes to its views.
 */
package com.dorvidor.language.tool;

import com.dorvidor.language.LangManager;
import com.dorvidor.language.LayoutInflaterFactoryImpl;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.sinzartv.utils.SPUtils;

public class LangTool {
    public static final String TAG_LANG = "dorvidor_lang_key";

    public static void setSkin(String skin) {
        Sp sp = new Sp();
        sp.setString(TAG_LANG, skin);
    }

    public static String getSkin() {
        Sp sp = new Sp();
        String skin = sp.getString(TAG_LANG, LangManager.getInstance().defaultLangKey);
        // A stored empty key is replaced by the default and written back, so later reads see a
        // non-empty value.
        if (skin.isEmpty()) {
            setSkin(LangManager.getInstance().defaultLangKey);
            skin = LangManager.getInstance().defaultLangKey;
        }
        return skin;
    }

    public static String getLangJson(String skin) {
        return SPUtils.getString(LangManager.getInstance().getContext(), Constants.jsonLang, skin, "");
    }

    public static void loadSkinAndChangeTheme(LayoutInflaterFactoryImpl layoutInflaterFactory) {
        // Views are re-themed only when LangManager reports that the load succeeded.
        if (LangManager.getInstance().loadSkin()) {
            layoutInflaterFactory.changeTheme();
        }
    }

    public static int getVersion(String skin) {
        // A language with no stored version reads as 0.
        return SPUtils.getInt(LangManager.getInstance().getContext(), Constants.lang_ver, skin, 0);
    }

    public static void setVersion(String skin, int ver) {
        SPUtils.saveInt(LangManager.getInstance().getContext(), Constants.lang_ver, skin, ver);
    }

    public static void setLangJson(String skinName, String json) {
        SPUtils.saveString(LangManager.getInstance().getContext(), Constants.jsonLang, skinName, json);
    }

    public static String getObjectSkinName(Object o) {
        // The key is the simple class name, so classes with the same simple name in different
        // packages share one entry.
        String objectSkinName = o.getClass().getSimpleName();
        Sp sp = new Sp();
        return sp.getString(objectSkinName, "");
    }

    public static void setObjectSkinName(Object o, String langName) {
        String objectSkinName = o.getClass().getSimpleName();
        Sp sp = new Sp();
        sp.setString(objectSkinName, langName);
    }

    public static void tryChangeTheme(Object obj, LayoutInflaterFactoryImpl layoutInflaterFactory) {
        Sp sp = new Sp();
        String skinName = sp.getString(LangTool.TAG_LANG, "");
        // Runs only once some non-empty value has been stored under TAG_LANG; the object's record
        // is updated after the reload attempt.
        if (!skinName.isEmpty()) {
            LangTool.loadSkinAndChangeTheme(layoutInflaterFactory);
            LangTool.setObjectSkinName(obj, skinName);
        }
    }
}
