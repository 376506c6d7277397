/*
 * Logging hooks whose methods discard their arguments, so calls have no effect.
 */
package com.dorvidor.language.tool;

public class Lo {
    public static void logD(Object clz, String msg) {
    }

    public static void logE(Object clz, String msg) {
    }
}
