/*
 * Copies files from the assets lang folder into a directory and resolves the lang cache directory,
 * preferring the app's external cache and falling back to the internal cache.
 */
package com.dorvidor.language.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SkinFileUtils {
    /**
     * 将 assets/lang 下的文件拷贝到目标目录
     *
     * @param mContext 上下文
     * @param fileName 文件名
     * @param destPath 目标路径
     * @return 目标文件路径
     */
    public static String copySkinAssetsToDir(Context mContext, String fileName, String destPath) {
        String filePath = "";
        filePath = destPath + File.separator + fileName;
        try {
            // Opening the asset first means a missing asset fails before the target directory or
            // file is created.
            InputStream is = mContext.getAssets().open("lang" + File.separator + fileName);
            File pathFile = new File(destPath);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            OutputStream os = new FileOutputStream(filePath);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when copying failed, so callers cannot take it as proof that
        // the file exists.
        return filePath;
    }

    /* 缓存目录下的 lang 目录路径*/
    public static String getSkinDir(Context context) {
        // The lang folder is created on first use, so callers always get a directory path.
        File skinCacheFile = new File(getCacheDir(context), "lang");
        if (!skinCacheFile.exists()) {
            skinCacheFile.mkdirs();
        }
        return skinCacheFile.getAbsolutePath();
    }

    /**
     * 获取外存（注意该路径属于app，不需要申请权限）路径，如果没有外存则用内存路径
     */
    public static String getCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheDir = context.getExternalCacheDir();
            // Uses the external cache only when it is non-null and either already exists or can be
            // created.
            if (!(cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdirs()))) {
                return cacheDir.getAbsolutePath();
            }
        }
        // Internal cache is the fallback when storage is not mounted or the external cache is
        // unusable.
        return context.getCacheDir().getAbsolutePath();
    }
}
