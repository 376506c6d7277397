/*
 * Decides once per process whether video must be rendered through SurfaceView. It checks, in
 * order, a stored preference switch, an OS level below Android P, a media codec whose name
 * contains NVT, and a brand, manufacturer or hardware string containing haier, nvt or novatek. The
 * first matching rule wins and the answer is cached in a static field, as is the codec probe, so
 * later calls skip the work. shouldDisableFancyPreview returns the same cached answer.
 */
package com.dorvidor.sinzartv.utils;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * 统一判断是否强制使用 SurfaceView
 * - 强制开关、Android P 以下系统 → true
 * - NVT/novatek 解码器或 haier/nvt/novatek 设备 → true
 */
public final class VideoRenderCompat {
    private VideoRenderCompat() { }

    /* ========== 1. NVT/novatek 解码器探测 ========= */
    private static Boolean sHasNvtDecoder;
    
    /** 判断当前机型是否具备 NVT/novatek 解码器 */
    public static boolean hasNvtDecoder() {
        // A null cache means not yet probed; a probe that threw is cached as false and never
        // retried.
        if (sHasNvtDecoder != null) return sHasNvtDecoder;
        boolean has = detectNvtDecoder();
        sHasNvtDecoder = has;
        return has;
    }

    private static boolean detectNvtDecoder() {
        try {
            // On Lollipop and later all codecs, encoders included, are listed; earlier releases
            // use the index-based API.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
                MediaCodecInfo[] infos = list.getCodecInfos();
                if (infos != null) {
                    for (MediaCodecInfo info : infos) {
                        if (isNvtName(info)) return true;
                    }
                }
            } else {
                int count = MediaCodecList.getCodecCount();
                for (int i = 0; i < count; i++) {
                    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                    if (isNvtName(info)) return true;
                }
            }
        } catch (Throwable ignored) {
            // 探测失败不影响整体逻辑，回退为 false
        }
        return false;
    }

    private static boolean isNvtName(MediaCodecInfo info) {
        if (info == null) return false;
        String name = info.getName();
        if (name == null) return false;
        // Uppercasing with Locale.ROOT makes the match case-insensitive regardless of the device
        // locale, so "nvt" in any case matches.
        String upper = name.toUpperCase(Locale.ROOT);
        return upper.contains("NVT");
    }
    
    /* ========== 2. 是否只能使用 SurfaceView ========= */
    private static Boolean sSurfaceViewOnly;   // 缓存结果

    /** 判断是否该用 SurfaceView 渲染 */
    public static boolean isSurfaceViewOnly(Context ctx) {
        // The Context only matters on the first call; once cached, later calls return the stored
        // value even with a different or null context.
        if (sSurfaceViewOnly != null) return sSurfaceViewOnly;
        sSurfaceViewOnly = compute(ctx);
        return sSurfaceViewOnly;
    }

    private static boolean compute(Context ctx) {

        // a) 用户/系统强制开关
        try {
            // A null context, or any failure reading the preference, skips this rule rather than
            // aborting the computation.
            if (ctx != null && SPUtils.getBoolean(ctx, "app_config", "fixed_surface_view", false)) {
                Log.w("ALI=======", "compute: SPUtils.FIXED_SURFACE_VIEW");
                return true;
            }
        } catch (Throwable ignored) {}
        
        // b) 系统版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log.w("ALI=======", "compute: Build.VERSION.SDK_INT < Build.VERSION_CODES.P");
            return true;
        }

        // c) NVT / novatek 解码器 - true 表示要走 SurfaceView
        if (hasNvtDecoder()) {
            Log.w("ALI=======", "compute: NVT decoder detected -> SurfaceView only");
            return true;
        }
        
        // d) 品牌 / 厂商 / 硬件名匹配
        String brand = safeLower(Build.BRAND);
        String manu  = safeLower(Build.MANUFACTURER);
        String hw    = safeLower(Build.HARDWARE);
        Log.w("ALI=======", "compute: hardware=" + hw + ",brand=" + brand + ",manufacturer=" + manu);
        String[] blackList = {"haier", "nvt", "novatek"};
        for (String item : blackList) {
            // Substring matching on lowercased values, so a brand "Haier" becomes "haier" and
            // matches.
            if (brand.contains(item) || manu.contains(item) || hw.contains(item)) {
                return true;
            }
        }
        
        return false;
    }

    /** 是否需要禁用预览 → 等同于 isSurfaceViewOnly */
    public static boolean shouldDisableFancyPreview(Context ctx) {
        return isSurfaceViewOnly(ctx);
    }

    private static String safeLower(String s) {
        // Null Build fields become empty strings, so contains() never throws and never matches.
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
