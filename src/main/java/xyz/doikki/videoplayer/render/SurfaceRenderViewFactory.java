package xyz.doikki.videoplayer.render;

import android.content.Context;
import android.graphics.PixelFormat;

/**
 * Makes {@link SurfaceRenderView}s.
 * <ul>
 * <li>{@link #create()}: the render view as it comes (translucent surface, behind the window).</li>
 * <li>{@link #create(boolean)}: mediaOverlay puts the surface above the window's other surfaces,
 * for a video shown inside a card of another screen.</li>
 * <li>{@link #createOpaque()}: an opaque surface, which HDR passthrough needs.</li>
 * </ul>
 */
public class SurfaceRenderViewFactory extends RenderViewFactory {

    private final boolean mediaOverlay;
    private final boolean opaque;

    private SurfaceRenderViewFactory(boolean mediaOverlay, boolean opaque) {
        this.mediaOverlay = mediaOverlay;
        this.opaque = opaque;
    }

    public static SurfaceRenderViewFactory create() {
        return new SurfaceRenderViewFactory(false, false);
    }

    public static SurfaceRenderViewFactory create(boolean mediaOverlay) {
        return new SurfaceRenderViewFactory(mediaOverlay, false);
    }

    public static SurfaceRenderViewFactory createOpaque() {
        return new SurfaceRenderViewFactory(false, true);
    }

    @Override
    public IRenderView createRenderView(Context context) {
        SurfaceRenderView view = new SurfaceRenderView(context);
        if (opaque) {
            view.setPixelFormat(PixelFormat.OPAQUE);
        }
        if (mediaOverlay) {
            view.setZOrderMediaOverlay(true);
        }
        return view;
    }
}
