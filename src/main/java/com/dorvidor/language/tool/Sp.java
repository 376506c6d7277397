/*
 * Thin wrapper over the private "AppConfig" shared preferences, opened through LangManager's
 * context, so LangManager must hold a context before any Sp is built.
 */
package com.dorvidor.language.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvidor.language.LangManager;

public class Sp {

    private SharedPreferences sp;

    public Sp() {
        sp = LangManager.getInstance().getContext().getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }


    public void setlang(String key) {
        // Writes under "lang_key", a different key from LangTool.TAG_LANG.
        sp.edit().putString("lang_key", key).apply();
    }
}
