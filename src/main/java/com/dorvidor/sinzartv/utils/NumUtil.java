package com.dorvidor.sinzartv.utils;

/**
 * Number formatting for labels.
 */
public class NumUtil {

    /**
     * At least two digits, zero-padded: 1 gives "01", 12 gives "12", 123 gives "123".
     */
    public static String to2Num(int num) {
        return num >= 0 && num < 10 ? "0" + num : String.valueOf(num);
    }
}
