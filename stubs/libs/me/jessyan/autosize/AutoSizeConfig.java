// Stand-in for AutoSize (me.jessyan.autosize), which no registry here serves: only the members this app calls.
package me.jessyan.autosize;

import android.content.Context;
import android.content.res.Resources;

import me.jessyan.autosize.utils.ScreenUtils;

/** Keeps the settings App gives it; the screen width comes from the display. */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Context application;
    private boolean customFragment;
    private boolean baseOnWidth = true;
    private int designWidthInDp;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    /** Width of the screen in pixels. */
    public int getScreenWidth() {
        if (application != null) {
            return ScreenUtils.getScreenSize(application)[0];
        }
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
