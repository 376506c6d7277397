/*
 * Holds the current language as a single shared instance. initContext must run first: it keeps the
 * application context, reads the language code into lang and copies the resource configuration.
 * loadSkin then parses that language's JSON string table. Text is looked up in the table by key or
 * by resource entry name, and falls back to Android string resources in the ug locale. The
 * direction, gravity and rotation helpers depend on isRtl.
 */
package com.dorvidor.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.dorvidor.language.tool.LangTool;
import com.dorvidor.language.tool.Sp;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LangManager {

    public boolean isUg() {
        return lang.equals(UG_LOCALE_KEY);
    }

    //皮肤存放的路径
    public static final String SKIN_DIR_NAME = "lang";
    public static final String UG_LOCALE_KEY = "ug";
    //默认语言资源标识
    public String lang = UG_LOCALE_KEY;

    //换肤是否成功
    private boolean loadSkinResult;

    //基于Application的Context
    private Context context;

    private LangManager() {

    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
        lang = LangTool.getSkin();
        configuration = new Configuration(context.getResources().getConfiguration());
    }

    private JSONObject langOBJ;

    /**
     * 加载皮肤资源并更换
     */
    public boolean loadSkin() {
        // Reset first so that a failed reload reports false; if parsing fails, langOBJ keeps the
        // table loaded before.
        loadSkinResult = false;
        String jsonString = LangTool.getLangJson(lang);
        try {
            langOBJ = new JSONObject(jsonString);
            loadSkinResult = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loadSkinResult;
    }

    /**
     * A missing key, or a table not yet loaded, gives ""; a literal backslash-n pair in the JSON
     * text becomes a real newline.
     */
    public String getText(String key) {
        if (langOBJ == null) {
            return "";
        }
        return langOBJ.optString(key, "").replace("\\n", "\n");
    }

    private Configuration configuration;

    /**
     * A name such as "pkg:string/title" is cut to "title" and looked up in the table. When the
     * table has no text, the resource is read through a context built from the shared
     * configuration copy set to the ug locale, so the id must name a string.
     */
    public CharSequence getText(int resourceId) {
        String resourceName = context.getResources().getResourceName(resourceId);
        String entryName = resourceName.substring(resourceName.indexOf("/") + 1);
        String langText = getText(entryName);
        if (TextUtils.isEmpty(langText)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(new Locale(UG_LOCALE_KEY)));
            } else {
                configuration.setLocale(new Locale(UG_LOCALE_KEY));
            }
            Context ugContext = context.createConfigurationContext(configuration);
            Resources resources = ugContext.getResources();
            return resources.getString(resourceId);
        }
        return langText;
    }


    public int getDirection() {
        return isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * -1 means no extra gravity. Otherwise the side is ORed in: CENTER_VERTICAL (16) under RTL
     * gives RIGHT (5) | 16 = 21.
     */
    public int getGravity(int dbGravity) {
        int gravity = isRtl() ? Gravity.RIGHT : Gravity.LEFT;
        if (dbGravity != -1) {
            return gravity | dbGravity;
        } else {
            return gravity;
        }
    }


    /**
     * The string resource holds degrees. "0" stays 0 under RTL and becomes 180 otherwise; any
     * other value is kept under RTL and becomes 0 otherwise.
     */
    public float getRotation(int resId) {
        String degreesString = context.getResources().getString(resId);
        float degrees = Float.parseFloat(degreesString);
        if (degrees == 0) {
            return isRtl() ? degrees : 180f;
        } else {
            return isRtl() ? degrees : 0f;
        }
    }


    private static final LangManager ourInstance = new LangManager();

    public static LangManager getInstance() {
        return ourInstance;
    }

    public Context getContext() {
        return context;
    }


    /**
     * A lang of ug returns true at once; otherwise the saved dorvidor_lang_key decides, and an
     * empty code, kk, ug, tr or ar counts as right-to-left.
     */
    public boolean isRtl() {
        if (lang.equals(UG_LOCALE_KEY)) {
            return true;
        }
        Sp sp = new Sp();
        String langCode = sp.getString("dorvidor_lang_key", defaultLangKey);
        return langCode.isEmpty()
                || langCode.equals("kk")
                || langCode.equals("ug")
                || langCode.equals("tr")
                || langCode.equals("ar");
    }


    public String defaultLangKey = "ug";

    /**
     * Returns key only if the lookup throws; a key that is just missing gives "".
     */
    public static String getString(String key) {
        try {
            String text = getInstance().getText(key);
            return text;
        } catch (Exception ignore) {
        }
        return key;
    }

    /**
     * If the table lookup or the ug-locale lookup fails in any way, the text is read from the
     * context's own resources instead.
     */
    public static String getString(int resId) {
        try {
            return getInstance().getText(resId).toString();
        } catch (Exception ignore) {
        }
        return getInstance().context.getString(resId);
    }

    /**
     * Reads the saved preference, which can differ from the lang set by initContext.
     */
    public String getLang() {
        Sp sp = new Sp();
        String langCode = sp.getString("dorvidor_lang_key", defaultLangKey);
        return langCode;
    }

    public int getLayoutDirection() {
        return isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public int getTextDirection() {
        return isRtl() ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }

    public String getLocaleKey() {
        if (lang.equals(UG_LOCALE_KEY)) {
            return UG_LOCALE_KEY;
        }
        return "";
    }

    /**
     * Depends on lang alone, while isRtl also checks the preference.
     */
    public int getTextGravity() {
        return lang.equals(UG_LOCALE_KEY) ? Gravity.RIGHT : Gravity.LEFT;
    }

    public boolean isLoadSkinSuccess() {
        return loadSkinResult;
    }
}
