package com.dorvidor.sinzartv.utils;

/**
 * Tells which script a text is written in.
 */
public class LanguageUtils {

    /**
     * True when the text has at least one Latin letter and nothing outside ASCII, for example
     * "HD" or "New 2024"; false for Uyghur or Chinese text, for null and for text with no letter.
     */
    public static boolean isEnglish(String text) {
        if (text == null) return false;
        boolean hasLetter = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0x7F) return false;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) hasLetter = true;
        }
        return hasLetter;
    }
}
