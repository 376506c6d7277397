/*
 * Loads typefaces from the assets' fonts/ folder and keeps each one in a static map keyed by that
 * path, so each file is read once per process. Both getTypeface overloads take the same two
 * arguments in either order.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String typeface, Context context) {
        return typeface(context, typeface);
    }

    public static Typeface getTypeface(Context context, String typeface) {
        return typeface(context, typeface);
    }

    private static Typeface typeface(Context context, String typeface) {
        if (context == null || typeface == null) {
            return Typeface.DEFAULT;
        }
        // Normalizing the key makes "X.ttf" and "fonts/X.ttf" share one cache entry.
        if (!typeface.startsWith("fonts/")) {
            typeface = "fonts/" + typeface;
        }

        Typeface tf = fontCache.get(typeface);
        if (tf == null) {
            try {
                // Any name containing Arial takes the system family by that name instead of an
                // asset.
                if (typeface.contains("Arial")) {
                    tf = Typeface.create("Arial", Typeface.NORMAL);
                } else {
                    tf = Typeface.createFromAsset(context.getAssets(), typeface);

                }
                if (tf != null)
                    fontCache.put(typeface, tf);
            } catch (Exception e) {
            }
        }
        // A failed load is not cached, so the next call tries again; meanwhile callers get
        // DEFAULT.
        return tf == null ? Typeface.DEFAULT : tf;
    }
}
