/*
 * Callback reporting whether a preview should be played.
 */
package xyz.doikki.videocontroller;

public interface INeedPlayPreviewListener {

    /**
     * 是否需要播放预告
     */
    void onNeedPlayPreview(boolean isNeedPlayPreview);
}
