package com.dorvidor.sinzartv.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug log for the app: printStr writes a line, printJson pretty-prints a JSON object or array
 * (any other text is written as it is). Nothing is written unless init turned debugging on.
 */
public class MyLogger {
    private static final String TAG = "MyLogger";
    /**
     * Logcat cuts long entries, so long texts are written in chunks of this many characters.
     */
    private static final int CHUNK = 3000;
    private static final MyLogger INSTANCE = new MyLogger();
    private static volatile boolean debug = false;

    private MyLogger() {
    }

    public static MyLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static void printStr(String msg) {
        printStr(TAG, msg);
    }

    public static void printStr(String tag, String msg) {
        if (!debug) return;
        write(tag, String.valueOf(msg));
    }

    public static void printJson(String json) {
        printJson(TAG, json);
    }

    public static void printJson(String tag, String json) {
        if (!debug) return;
        write(tag, format(json));
    }

    private static String format(String json) {
        if (json == null) return "null";
        String text = json.trim();
        try {
            if (text.startsWith("{")) return new JSONObject(text).toString(2);
            if (text.startsWith("[")) return new JSONArray(text).toString(2);
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static void write(String tag, String text) {
        for (int start = 0; start < text.length(); start += CHUNK) {
            Log.d(tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
        if (text.isEmpty()) Log.d(tag, "");
    }
}
