package com.dorvidor.widget.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

/**
 * Keeps one decoded copy of each placeholder drawable, so list items share it instead of
 * decoding the resource for every row. Each caller gets its own Drawable built from the shared
 * constant state, so bounds and alpha set by one view do not leak to another.
 */
public class PlaceholderCache {

    private static final SparseArray<Drawable.ConstantState> sCache = new SparseArray<>();

    /** The placeholder for resId, or null when the context is gone or the resource is missing. */
    public static Drawable get(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        synchronized (sCache) {
            Drawable.ConstantState state = sCache.get(resId);
            if (state != null) {
                return state.newDrawable(context.getResources());
            }
        }
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, resId);
        } catch (Exception e) {
            return null;
        }
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return drawable;
        }
        synchronized (sCache) {
            sCache.put(resId, state);
        }
        return state.newDrawable(context.getResources());
    }

    /** Forgets every cached placeholder (called after an OutOfMemoryError). */
    public static void clear() {
        synchronized (sCache) {
            sCache.clear();
        }
    }
}
