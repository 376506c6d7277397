/*
 * Declares the callback contract for font downloads; overriding onProgress is optional.
 */
package xyz.doikki.videocontroller.component.font;

public class FontDownloader {

    public interface FontDownloadListener {
        void onDownloadSuccess(String localPath);
        void onDownloadFailed(String errorMessage);
        default void onProgress(Float progress){}
    }

}
