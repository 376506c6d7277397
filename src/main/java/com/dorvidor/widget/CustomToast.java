/*
 * Stores a context, text and duration, and on show hands them to NewToast.INSTANCE.general with
 * bottom gravity and a 50dp offset.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.dorvidor.language.LangManager;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CustomToast {
    private Context context;
    private int duration;
    private CharSequence text;

    public CustomToast(Context context, CharSequence text, int duration) {
        this.context = context;
        this.duration = duration;
        this.text = text;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(context, text, duration);
    }

    /**
     * The resource id is resolved through LangManager.getString at creation, not at show time.
     */
    public static CustomToast makeText(Context context, int resId, int duration) {
        return new CustomToast(context, LangManager.getString(resId), duration);
    }

    public void show() {
        // Empty or null text, or a null context, makes show do nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (context == null) {
            return;
        }
        NewToast.INSTANCE.general(context, text.toString(), duration, Gravity.BOTTOM, AutoSizeUtils.dp2px(context,50)).show();
    }
}
