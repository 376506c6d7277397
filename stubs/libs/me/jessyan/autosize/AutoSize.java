// Stand-in for AutoSize (me.jessyan.autosize), which no registry here serves: only the members this app calls.
package me.jessyan.autosize;

import android.content.Context;

public final class AutoSize {
    private AutoSize() {
    }

    /** Hands the application context to the configuration, which reads the screen from it. */
    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init(context);
    }
}
