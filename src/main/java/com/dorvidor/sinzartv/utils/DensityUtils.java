/*
 * Rescales one Activity's display metrics so that 360 dp span the full screen width, keeping the
 * font-scale ratio from the application's metrics.
 */
package com.dorvidor.sinzartv.utils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * @description: 按屏幕宽度适配的密度方法
 */
public class DensityUtils {
    private static float appDensity;
    private static float appScaleDensity;
    private static final float WIDTH = 360;

    /**
     * 按360宽度重新计算Activity的屏幕密度
     */
    public static void setDensity(Application application, Activity activity) {
        //获取application的DisplayMetrics
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();

        appDensity = appDisplayMetrics.density;
        appScaleDensity = appDisplayMetrics.scaledDensity;

        //计算目标值
        float targetDensity = appDisplayMetrics.widthPixels / WIDTH;
        // For example, a screen 1920 pixels wide gives density 5.33 and densityDpi 853, and
        // scaledDensity keeps the same font ratio as the application's.
        float targetScaleDensity = targetDensity * (appScaleDensity / appDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        //替换Activity的DisplayMetrics
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        // The activity's metrics are changed in place, so only dp conversions done after this call
        // use the new values.
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

}
