/*
 * Wraps Glide loading into an ImageView for a string path, a byte array, a Bitmap or a drawable
 * id, swallowing any exception thrown while building or starting a request. The string form
 * resolves non-local paths through Constants.getUrl and then chooses an SVG, GIF or plain image
 * request from the extension, adding width and quality query parameters to plain images. On SDK 21
 * and below, plain image requests are not started directly but handed to a static Handler, which
 * starts them when its looper processes the message.
 */
package com.dorvidor.sinzartv.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.svg.SvgSoftwareLayerSetter;
import com.github.penfeizhou.animation.glide.AnimationDecoderOption;

import org.apache.commons.lang3.StringUtils;

public class GlideUtils {
    /**
     * A placeholder of 0 or less means no placeholder or error image, and a width of 0 or less
     * means no w parameter; both apply only to plain images, not to local files, SVG or GIF.
     */
    public static void load(ImageView imageView, String path, int placeholder, int width) {
        if (imageView == null) return;
        if (StringUtils.isEmpty(path)) return;
        try {
            // Paths on shared device storage are loaded as given, skipping URL resolution and all
            // the options below.
            if (path.contains("/storage/emulated")) {
                Glide.with(imageView)
                        .load(path)
                        .into(imageView);
            } else {
                path = Constants.getUrl(imageView.getContext(), path);
                // indexOf > 0 matches the extension anywhere after the first character, including
                // inside a query string; a path that begins with .svg does not match.
                if (path.indexOf(".svg") > 0) {
                    Glide.with(imageView)
                            .as(PictureDrawable.class)
                            .listener(new SvgSoftwareLayerSetter())
                            .load(path)
                            .into(imageView);
                } else if (path.indexOf(".gif") > 0) {
                    // GIFs skip the memory cache at high priority, and thumbnail(0.8f) asks Glide
                    // for an 80% size version alongside the full one.
                    RequestOptions requestOptions = new RequestOptions()
                            .priority(Priority.HIGH).skipMemoryCache(true);
                    Glide.with(imageView)
                            .asGif()
                            .load(path).thumbnail(0.8f).apply(requestOptions).into(imageView);
                } else {
                    // Each parameter uses ? when the URL has no query yet and & otherwise; for
                    // example a.jpg with width 200 on SDK 21 becomes a.jpg?w=200&q=60.
                    if (width > 0)
                        path += (path.indexOf("?") > 0 ? "&" : "?") + "w=" + width;
                    if (Build.VERSION.SDK_INT <= 21) { //5.0及以下
                        path += (path.indexOf("?") > 0 ? "&" : "?") + "q=60";
                    }

                    RequestBuilder requestBuilder = Glide.with(imageView)
                            .load(path)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .skipMemoryCache(true);
                    // Below SDK 21 the animated APNG, GIF and WebP decoders are switched off for
                    // this request.
                    if (Build.VERSION.SDK_INT < 21) { //4.x版本
                        requestBuilder.set(AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER, true);
                        requestBuilder.set(AnimationDecoderOption.DISABLE_ANIMATION_GIF_DECODER, true);
                        requestBuilder.set(AnimationDecoderOption.DISABLE_ANIMATION_WEBP_DECODER, true);
                    }

                    if (placeholder > 0) {
                        requestBuilder.placeholder(placeholder).error(placeholder);
                    }

                    // On SDK 21 and below the request is wrapped with its view in a HandleObj and
                    // queued on uiHandler instead of being started here.
                    if (Build.VERSION.SDK_INT <= 21) {
                        Message msg = new Message();
                        msg.obj = new HandleObj(requestBuilder, imageView);
                        uiHandler.sendMessage(msg);
                    } else
                        requestBuilder.into(imageView);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void load(ImageView imageView, String path) {
        load(imageView, path, 0, 0);
    }

    public static void load(ImageView imageView, byte[] bytes) {
        if (bytes == null) return;
        try {
            RequestBuilder requestBuilder = Glide.with(imageView.getContext())
                    .load(bytes)
                    .dontAnimate();
            requestBuilder.into(imageView);
        } catch (Exception ignored) {
        }
    }

    public static void load(ImageView imageView, Bitmap bitmap) {
        if (bitmap == null) return;
        try {
            RequestBuilder requestBuilder = Glide.with(imageView.getContext())
                    .load(bitmap)
                    .dontAnimate();
            requestBuilder.into(imageView);
        } catch (Exception ignored) {
        }
    }

    public static void load(ImageView imageView, int drawableId) {
        try {
            Glide.with(imageView)
                    .load(drawableId)
                    .into(imageView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Carries a prepared request and its target view inside a Message from load to uiHandler.
     */
    private static class HandleObj {
        RequestBuilder requestBuilder;
        ImageView imageView;

        public HandleObj(RequestBuilder requestBuilder, ImageView imageView) {
            this.requestBuilder = requestBuilder;
            this.imageView = imageView;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * first initialises GlideUtils; it starts a queued request only when both the request and the
     * view are non-null.
     */
    private static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HandleObj handleObj = (HandleObj) msg.obj;
            if (handleObj.requestBuilder != null && handleObj.imageView != null)
                handleObj.requestBuilder.into(handleObj.imageView);
        }
    };
}
