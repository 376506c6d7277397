package xyz.doikki.videoplayer.render;

import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * The view a video is drawn on (TextureRenderView, SurfaceRenderView).
 * <p>
 * The fork's two additions have bodies that do nothing, so the served TextureRenderView, which
 * doesn't have them, still links.
 */
public interface IRenderView {

    void attachToPlayer(AbstractPlayer player);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    void setScaleType(int scaleType);

    View getView();

    Bitmap doScreenShot();

    void release();

    /** Marks the render view as the focused one, for render views that enlarge when focused. */
    default void setSurfaceViewFocused() {
    }

    /** Forgets the player, so later surface changes no longer reach it. */
    default void detachPlayer() {
    }
}
