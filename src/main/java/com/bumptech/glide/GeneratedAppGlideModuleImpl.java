package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvidor.sinzartv.SinzarAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app (Glide finds this class by name when it
 * starts): it runs the library modules on the class path (APNG4Android's animation decoders,
 * com.dorvidor.svg's SVG decoding), then the app's SinzarAppGlideModule, and makes
 * Glide.with(...) return GlideRequests, as GlideApp.with expects.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SinzarAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new SinzarAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        new com.github.penfeizhou.animation.glide.GlideAnimationModule().registerComponents(context, glide, registry);
        new com.dorvidor.svg.SvgModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
