/*
 * Measures and deletes the app's stored data: the files directory, plus the video_cache and
 * subtitles folders inside the cache directory. getTotalCacheSize adds up their sizes through
 * getFolderSize and formats the sum with getFormatSize. clearAllCache and clearApp remove them
 * through the recursive deleteDir. ApkUpdateUtils keeps downloaded APKs under the files directory,
 * so those files are counted and deleted here as well.
 */
package com.dorvidor.sinzartv.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 清除数据工具类
 */
public class CleanDataUtils {


    /**
     * 获取缓存大小
     */
   public static String getTotalCacheSize(Context context) {
        String cacheSize = "0.00KB";
        File file = context.getFilesDir();
        File file3d = new File(context.getCacheDir(), "subtitles"); //字幕文件目录

        // If measuring throws, the initial "0.00KB" is returned.
        try {
            long videoCacheSize = getFolderSize(new File(context.getCacheDir(), "video_cache"));
            long fileCacheSize = getFolderSize(file);
            long cacheSize3d = getFolderSize(file3d);
            cacheSize = getFormatSize(fileCacheSize + videoCacheSize + cacheSize3d);
        } catch (Exception e) {
        }
        return cacheSize;
    }


    /**
     * 清除所有缓存和字幕文件
     */
    public static void clearAllCache(Context context) {

        File file = context.getFilesDir();
        File file3d = new File(context.getCacheDir(), "subtitles"); //字幕目录

        // deleteDir removes the files directory itself after its contents, not only what is inside
        // it.
        deleteDir(file);
        deleteDir(file3d);
        deleteDir(new File(context.getCacheDir(), "video_cache"));
    }

    /**
     * 清除APP 所有缓存
     */
    public static void clearApp(Context context) {
        File file = context.getFilesDir();
        File[] files = file.listFiles();
        // Each direct child of the files directory is deleted except one named alpha, which is
        // kept with its contents.
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals("alpha"))//跳过alpha文件
                continue;

            deleteDir(files[i]);
        }
    }

    /**
     * 递归删除文件或目录
     */
    public static boolean deleteDir(File file) {
        try {
            // Depth-first: children are deleted before their directory. The first child that
            // cannot be deleted stops the walk and returns false, leaving the rest in place. Null
            // input or a thrown exception also gives false.
            if (null != file && file.isDirectory()) {
                String[] list = file.list();
                for (int idx = 0; idx < list.length; ++idx) {
                    boolean success = deleteDir(new File(file, list[idx]));
                    if (!success)
                        return false;
                }
                return file.delete();
            } else if (null != file) {
                return file.delete();
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 文件夹大小
     */
    public static long getFolderSize(File file) {

        long size = 0;
        if (null == file)
            return size;
        // listFiles returns null for a plain file or an unreadable folder, so those add 0. A file
        // passed in directly is therefore never counted.
        File[] fileList = file.listFiles();
        if (null != fileList && fileList.length > 0) {
            for (int idx = 0; idx < fileList.length; ++idx) {
                if (fileList[idx].isDirectory())
                    size += getFolderSize(fileList[idx]);
                else
                    size += fileList[idx].length();
            }
        }
        return size;
    }

    /**
     * 字节大小格式化
     */
    public static String sizeFormat(long cache_size) {
        String str;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Thresholds are strict: 1024 bytes gives "1024B", 1536 gives "1.50K" and 3 MiB gives
        // "3.00M".
        if (cache_size > (1 << 20)) {
            str = decimalFormat.format(((float) cache_size / (float) 1024) / (float) 1024) + "M";
        } else if (cache_size > (1 << 10)) {
            str = decimalFormat.format((float) cache_size / (float) 1024) + "K";
        } else {
            str = "" + cache_size + "B";
        }

        return str;
    }

    /**
     * 返回文件大小 KB,MB,GB,TB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from the double's string keeps its short decimal form, so
            // HALF_UP rounds the printed digits. For example, 1536 bytes gives 1.5 and "1.50KB",
            // and 0 gives "0.00KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = BigDecimal.valueOf(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
