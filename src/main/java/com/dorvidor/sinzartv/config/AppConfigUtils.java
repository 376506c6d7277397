package com.dorvidor.sinzartv.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvidor.bean.AppConfig;
import com.google.gson.Gson;

/**
 * Keeps the app config the server sent: saveConfig stores it (as JSON in the preferences file
 * "app_config"), getConfig gives it back, or null while none has been saved.
 */
public class AppConfigUtils {
    private static final String PREFS_NAME = "app_config";
    private static final String KEY_CONFIG = "app_config_json";
    private static volatile AppConfigUtils instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private AppConfig config;

    private AppConfigUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppConfigUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigUtils.class) {
                if (instance == null) {
                    instance = new AppConfigUtils(context);
                }
            }
        }
        return instance;
    }

    public synchronized AppConfig getConfig() {
        if (config == null) {
            String json = prefs.getString(KEY_CONFIG, null);
            if (json != null) {
                try {
                    config = gson.fromJson(json, AppConfig.class);
                } catch (RuntimeException ignored) {
                    // A stored config that no longer parses counts as none.
                }
            }
        }
        return config;
    }

    public synchronized void saveConfig(AppConfig appConfig) {
        config = appConfig;
        prefs.edit().putString(KEY_CONFIG, gson.toJson(appConfig)).apply();
    }
}
