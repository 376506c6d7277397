/*
 * Resolves a font by name through FontCacheManager. On a miss it downloads the font with
 * FontDownloaderKt, turns the saved file into a Typeface, caches it and reports it through
 * FontLoadListener.
 */
package xyz.doikki.videocontroller.component.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import okhttp3.Call;

/**
 * 远程字体缓存加载器
 */
public class RemoteFontLoader {
    private static final String TAG = "RemoteFontLoader";
    private final FontDownloaderKt mFontDownloader;
    private final FontCacheManager mFontCacheManager;

    public RemoteFontLoader(Context context) {
        mFontDownloader = new FontDownloaderKt(context);
        mFontCacheManager = new FontCacheManager(context);
    }

    /**
     * fontName is the cache key. A cache hit calls onFontLoaded synchronously and returns null;
     * otherwise the download's Call is returned, so callers must allow for a null result before
     * cancelling.
     */
    public Call loadFont(String fontName, String fontUrl, FontLoadListener listener) {
        // 首先检查缓存
        Typeface cachedFont = mFontCacheManager.getFontFromCache(fontName);
        if (cachedFont != null) {
            listener.onFontLoaded(cachedFont);
            return null;
        }

        // 如果缓存中没有，使用专门的字体下载器
        return mFontDownloader.downloadFont(fontUrl, fontName, new FontDownloader.FontDownloadListener() {
            // Storing the new Typeface under fontName lets the next loadFont for the same name
            // return it from memory without a download.
            @Override
            public void onDownloadSuccess(String localPath) {
                // 创建Typeface
                Typeface typeface = Typeface.createFromFile(localPath);
                // 缓存Typeface
                mFontCacheManager.putFontToCache(fontName, typeface);
                listener.onFontLoaded(typeface);
            }

            @Override
            public void onDownloadFailed(String errorMessage) {
                Log.e(TAG, "Font download failed: " + errorMessage);
                listener.onFontLoadFailed(errorMessage);
            }

            @Override
            public void onProgress(Float progress) {
                listener.onProgress(progress);
            }
        });
    }

    public interface FontLoadListener {
        void onFontLoaded(Typeface typeface);
        void onFontLoadFailed(String errorMessage);
        /**
         * Override this only to receive progress; the loader forwards each value unchanged.
         */
        default void onProgress(Float progress){}
    }
}
