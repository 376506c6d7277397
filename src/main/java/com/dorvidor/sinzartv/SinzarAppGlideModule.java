package com.dorvidor.sinzartv;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's defaults, with the library modules (SVG, animated images) that
 * com.bumptech.glide.GeneratedAppGlideModuleImpl adds. Its package is where GlideApp, GlideRequests
 * and GlideOptions live.
 */
@GlideModule
public final class SinzarAppGlideModule extends AppGlideModule {

    /**
     * Modules are all registered through GeneratedAppGlideModuleImpl, none from the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
