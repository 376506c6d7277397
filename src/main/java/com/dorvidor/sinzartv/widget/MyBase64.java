package com.dorvidor.sinzartv.widget;

import android.util.Base64;

/**
 * Base64 for request parameters: encoding gives one line without line breaks; decoding takes
 * either form.
 */
public class MyBase64 {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
