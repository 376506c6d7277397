// Stand-in for AutoSize (me.jessyan.autosize), which no registry here serves: only the members this app calls.
package me.jessyan.autosize.utils;

public final class AutoSizeLog {
    private static boolean debug;

    private AutoSizeLog() {
    }

    public static void setDebug(boolean debug) {
        AutoSizeLog.debug = debug;
    }
}
