package com.dorvidor.sinzartv.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the files a player leaves behind in the app's cache and files folders. Only the plain
 * files at the top of each folder go; sub-folders (video_cache, subtitles, mmkv...) are kept.
 * getTotalCacheSize is CleanDataUtils' measure.
 */
public class DataClearManager extends CleanDataUtils {

    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    public static void cleanFiles(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    private static void deleteFilesIn(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
