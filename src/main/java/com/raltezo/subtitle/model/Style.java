package com.raltezo.subtitle.model;

import android.view.Gravity;

import java.io.Serializable;

/**
 * A named SSA/ASS style: font, colours (Android ARGB), outline, shadow, margins and alignment.
 * Values a style line doesn't give stay unset: null for the boxed ones.
 */
public class Style implements Serializable {

    private static int defaultIdCounter = 0;

    public String iD;
    public String font;
    /** As written in the style line, in script pixels. */
    public String fontSize;
    /** -1 (opaque white) is the default. */
    public int primaryColor = -1;
    public Integer outlineColor;
    public Integer backColor;
    public Float outlineWidth;
    public Float shadowWidth;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strikeOut;
    public int borderStyle = 1;
    public float marginL;
    public float marginR;
    public float marginV;
    public float spacing;
    /** The alignment number as written (ASS numpad layout, or SSA's). */
    public int placement = 2;
    /** "bottom-left" ... "top-right". */
    public String textAlign = "bottom-center";

    public Style(String styleName) {
        this.iD = styleName;
    }

    /** A fresh name for a style that has none. */
    public static String defaultID() {
        return "default" + defaultIdCounter++;
    }

    /** The Gravity the text alignment stands for. */
    public int getGravity() {
        int vertical;
        if (textAlign.startsWith("top")) {
            vertical = Gravity.TOP;
        } else if (textAlign.startsWith("mid")) {
            vertical = Gravity.CENTER_VERTICAL;
        } else {
            vertical = Gravity.BOTTOM;
        }
        int horizontal;
        if (textAlign.endsWith("left")) {
            horizontal = Gravity.LEFT;
        } else if (textAlign.endsWith("right")) {
            horizontal = Gravity.RIGHT;
        } else {
            horizontal = Gravity.CENTER_HORIZONTAL;
        }
        return vertical | horizontal;
    }

    /** A colour as written in a subtitle file, as Android ARGB; see the three-argument form. */
    public static int getRGBValue(String format, String value) {
        return getRGBValue(format, value, -1);
    }

    /**
     * A colour as written in a subtitle file, as Android ARGB.
     *
     * @param format "&HAABBGGRR" or "&HBBGGRR" (hexadecimal after &H, optionally closed by &), or
     *               "decimalCodedAABBGGRR" / "decimalCodedBBGGRR" (the same number in decimal).
     *               SSA/ASS alpha counts transparency (00 opaque).
     * @param alpha  Android alpha (255 opaque) to use instead of the value's, or -1 to take the
     *               value's (opaque when it has none)
     * @return the colour, or -1 (opaque white) when the value can't be read
     */
    public static int getRGBValue(String format, String value, int alpha) {
        try {
            long v;
            if (format.startsWith("decimalCoded")) {
                v = Long.parseLong(value.trim());
            } else {
                String hex = value.trim();
                if (hex.regionMatches(true, 0, "&H", 0, 2)) {
                    hex = hex.substring(2);
                }
                if (hex.endsWith("&")) {
                    hex = hex.substring(0, hex.length() - 1);
                }
                v = Long.parseLong(hex, 16);
            }
            int red = (int) (v & 0xFF);
            int green = (int) ((v >> 8) & 0xFF);
            int blue = (int) ((v >> 16) & 0xFF);
            int a = 255;
            if (format.endsWith("AABBGGRR")) {
                a = 255 - (int) ((v >> 24) & 0xFF);
            }
            if (alpha >= 0) {
                a = alpha;
            }
            return (a << 24) | (red << 16) | (green << 8) | blue;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
