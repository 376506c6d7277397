/*
 * Keeps fonts in two tiers: Typeface objects in an in-memory LruCache, and font files in a
 * sub/fonts folder under the app's internal files directory. Both tiers use the same string as the
 * key, and that string is also the file name. getFontFromCache looks in memory first, then falls
 * back to the file, builds a Typeface from it and stores it in memory so a later lookup skips the
 * disk. The remove methods clear one tier, or, for removeOtherFontFileFromDisk, every file but one
 * together with its memory entry. A null Context turns every disk method into a no-op or a null
 * result.
 */
package xyz.doikki.videocontroller.component.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import java.io.File;

public class FontCacheManager {
    public static final String FONT_CACHE_DIR = "sub/fonts";
    private final LruCache<String, Typeface> mMemoryCache;
    private final Context mContext;

    public FontCacheManager(Context context) {
        mContext = context;
        // The heap limit in KB divided by 8 sets the capacity. Because sizeOf counts each entry as
        // 1, this is a count of entries, not bytes: a 256 MB heap gives 262144 / 8 = 32768
        // entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8; // 使用1/8的可用内存作为缓存
        mMemoryCache = new LruCache<String, Typeface>(cacheSize) {
            @Override
            protected int sizeOf(@NonNull String key, @NonNull Typeface value) {
                return 1;
            }
        };
    }

    // 根据key获取字体(内存 -> 磁盘)
    public Typeface getFontFromCache(String fontUrl) {
        // An empty key returns null without touching memory or disk. The same key is used below as
        // the file name inside the cache folder.
        if (fontUrl.isEmpty()) {
            return null;
        }

        // 首先查内存缓存
        Typeface typeface = mMemoryCache.get(fontUrl);
        if (typeface != null) {
            return typeface;
        }

        // 内存没有则查磁盘缓存
        File fontFile = getFontFileFromDisk(fontUrl);
        if (fontFile != null && fontFile.exists()) {
            try {
                typeface = Typeface.createFromFile(fontFile);
                // 将从磁盘加载的字体放入内存缓存
                putFontToCache(fontUrl, typeface);
                return typeface;
            } catch (Exception e) {
                // 创建Typeface失败，文件可能已损坏
                return null;
            }
        }

        return null; // 内存和磁盘都没有
    }

    // 将字体放入内存缓存
    public void putFontToCache(String fontUrl, Typeface typeface) {
        if (typeface == null || TextUtils.isEmpty(fontUrl)) {
            return;
        }
        mMemoryCache.put(fontUrl, typeface);
        // Trimming to 1 right after the put evicts everything except the entry just stored, so
        // memory holds at most one Typeface at a time.
        mMemoryCache.trimToSize(1);
    }

    // 从内存中移除字体
    public void removeFontFromCache(String fontUrl) {
        if (TextUtils.isEmpty(fontUrl)) {
            return;
        }
        mMemoryCache.remove(fontUrl);
    }

    // 从磁盘获取字体文件
    public File getFontFileFromDisk(String fontName) {
        if (mContext == null) {
            return null;
        }
        File cacheDir = new File(mContext.getFilesDir(), FONT_CACHE_DIR);
        if (!cacheDir.exists()) {
            // The lookup creates the folder as a side effect, even when the requested file turns
            // out to be absent.
            cacheDir.mkdirs();
        }
        File fontFile = new File(cacheDir, fontName);
        if (fontFile.exists()) {
            return fontFile;
        }
        return null;
    }

    // 从磁盘中移除字体文件
    public void removeFontFileFromDisk(String fontName) {
        if (mContext == null) {
            return;
        }
        File cacheDir = new File(mContext.getFilesDir(), FONT_CACHE_DIR);
        if (!cacheDir.exists()) {
            return;
        }
        File fontFile = new File(cacheDir, fontName);
        if (!fontFile.exists()) {
            return;
        }
        fontFile.delete();
    }

    // 从磁盘中移除除指定字体外的其他字体文件
    public void removeOtherFontFileFromDisk(String fontName) {
        if (mContext == null) {
            return;
        }

        File cacheDir = new File(mContext.getFilesDir(), FONT_CACHE_DIR);
        if (!cacheDir.exists()) {
            return;
        }
        // 遍历cacheDir文件夹中的文件
        String[] files = cacheDir.list();
        if (files == null) {
            return;
        }
        // Every file whose name differs from fontName is first dropped from memory under that file
        // name, which is the key getFontFromCache used when it loaded the file, and then deleted.
        for (String file : files) {
            File fontFile = new File(cacheDir, file);
            if (fontFile.getName().equals(fontName)) {
                continue;
            }
            if (mMemoryCache != null) {
                mMemoryCache.remove(fontFile.getName());
            }
            try {
                fontFile.delete();
            } catch (Exception e) {

            }
        }
    }

    public File getCacheDir() {
        if (mContext == null) {
            return null;
        }
        File cacheDir = new File(mContext.getFilesDir(), FONT_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
