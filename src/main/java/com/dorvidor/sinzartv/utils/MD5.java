package com.dorvidor.sinzartv.utils;

/**
 * The MD5 of a string, as lowercase hex; the work is done by com.dorvidor.sinzartv.widget.MD5.
 */
public final class MD5 {
    private MD5() {
    }

    public static String md5(String source) {
        return com.dorvidor.sinzartv.widget.MD5.md5(source);
    }
}
