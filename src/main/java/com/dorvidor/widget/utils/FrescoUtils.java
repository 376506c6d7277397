/*
 * Loads remote images into Fresco SimpleDraweeViews and fetches decoded bitmaps, rewriting request
 * URLs for the device. A string URL is expanded with Constants.getUrl and given webp, width and
 * quality query parameters. It then becomes an ImageRequest whose controller settings (fade,
 * placeholder, animation autoplay) depend on available memory, sampled at most once every two
 * seconds. The Uri of each load is kept as a view tag under R.id.curl, so the clear methods can
 * later evict it from the memory cache. Bitmap fetches copy the decoded bitmap and hand results,
 * null on failure, to the callback on the main thread, and a small static LRU keeps VIP icons.
 */
package com.dorvidor.widget.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.dorvidor.bean.AppConfig;
import com.dorvidor.language.LangManager;
import com.dorvidor.sinzartv.config.AppConfigUtils;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.widget.R;
import com.dorvidor.widget.SimpleDraweeViewWithLabel;
import com.dorvidor.widget.SimpleDraweeViewWithLabel2;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import org.apache.commons.lang3.StringUtils;

public class FrescoUtils extends FrescoUtilsKt {

    /**
     * Static and shared by all instances. android.util.LruCache counts each entry as size 1 unless
     * sizeOf is overridden, so it holds at most 8 bitmaps keyed by the raw url passed to
     * getVipIconBitmap.
     */
    private static final android.util.LruCache<String, android.graphics.Bitmap> sVipIconCache =
            new android.util.LruCache<>(8);

    /** When set, every URI this instance loads is added to it, so its owner can clear them later. */
    private java.util.Set<Uri> picCacheUris;

    public void setPicCacheUris(java.util.Set<Uri> picCacheUris) {
        this.picCacheUris = picCacheUris;
    }

    /** 图片质量，首次使用时计算并缓存 */
    private static int sImageQuality = -1;

    /**
     * -1 marks the value as not yet computed, so computeImageQuality runs once per process and
     * later calls reuse the stored value regardless of the Context passed.
     */
    public static int getImageQuality(Context context) {
        if (sImageQuality == -1) {
            sImageQuality = computeImageQuality(context);
        }
        return sImageQuality;
    }

    private static int computeImageQuality(Context context) {
        return 0;

    }

    /**
     * 低内存设备上以屏幕宽度（取不到时为 1280）作为目标宽度上限，
     * 宽度未指定或超过上限时使用该上限
     */
    public static int resolveImageReqWidth(Context context, int requestedWidth) {
        // Only low-memory devices are capped; otherwise the request passes through unchanged,
        // including 0. Example with a 1080-pixel-wide screen: 0 and 2000 both become 1080, while
        // 720 stays 720.
        if (context == null || !MemoryMonitor.isLowMemoryDevice(context)) {
            return requestedWidth;
        }
        int maxW = 0;
        try {
            maxW = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception ignored) {
        }
        if (maxW <= 0) {
            maxW = 1280;
        }
        if (requestedWidth > 0 && requestedWidth <= maxW) {
            return requestedWidth;
        }
        return maxW;
    }


    /**
     * The short overloads all funnel into the seven-argument _load, where 0 means no placeholder,
     * no width, no height and no corner rounding.
     */
    public  void _load(SimpleDraweeView imageDraweeView, String url) {
        _load(imageDraweeView, url, 0, 0, 0, 0, null);
    }

    public  void _load(SimpleDraweeView imageDraweeView, String url, int width) {
        _load(imageDraweeView, url, 0, width, 0, 0, null);
    }

    public  void _load(SimpleDraweeView imageDraweeView, String url, int width, int height) {
        _load(imageDraweeView, url, 0, width, height, 0, null);
    }
    public  void _load(SimpleDraweeView imageDraweeView, int id) {
        final Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(id))
                .build();
        imageDraweeView.setTag(R.id.curl, uri);
        loadUri(imageDraweeView, uri, 0, 0, null);
    }
    public  void _load(SimpleDraweeView imageDraweeView, String url, int defaultResId, int width, int height) {
        _load(imageDraweeView, url, defaultResId, width, height, 0, null);
    }

    public  void _load(SimpleDraweeView imageDraweeView, String url, int defaultResId, int width, int height, int corner) {
        _load(imageDraweeView, url, defaultResId, width, height, corner, null);
    }

    public  void _load(SimpleDraweeView imageDraweeView, String url, OnLoadImageInfo afterLoad) {
        _load(imageDraweeView, url, 0, 0, 0, 0, afterLoad);
    }

    /**
     * Null views and empty URLs are ignored. URLs containing "/storage/emulated" are not loaded at
     * all by this method. The height argument is accepted but never read here.
     */
    public  void _load(SimpleDraweeView imageDraweeView, String url, int defaultResId, int reqWidth, int height, int cornerRounded, OnLoadImageInfo afterLoad) {
        if (imageDraweeView == null) return;
        if (StringUtils.isEmpty(url)) return;

        try {
            Context context = imageDraweeView.getContext();
            if (!url.contains("/storage/emulated")) {
                String fullUrl = Constants.getUrl(context, url);
                // The label child (id clabel) gets the plain expanded URL. Every other view gets
                // the webp, width and quality parameters, for example "?_f=1&type=webp&w=300" for
                // a width of 300. The separator depends on whether the unexpanded url already
                // contains "?".
                if (imageDraweeView.getId() != R.id.clabel) {
                    StringBuilder builder = new StringBuilder(fullUrl);
                    builder.append(url.contains("?") ? "&" : "?").append("_f=1&type=webp");
                    // 根据设备内存限制目标宽度
                    int effectiveReqWidth = resolveImageReqWidth(context, reqWidth);
                    if (effectiveReqWidth > 0) {
                        builder.append("&w=").append(effectiveReqWidth);
                    }
                    // 附加图片质量参数
                    int quality = getImageQuality(context);
                    if (quality > 0) {
                        builder.append("&q=").append(quality);
                    }
                    fullUrl = builder.toString();
                }

                final Uri uri = Uri.parse(fullUrl);
                // The Uri is tagged on the view and recorded after loadUri is called, so the tag
                // always names the most recent request for that view.
                loadUri(imageDraweeView, uri, defaultResId, cornerRounded , afterLoad);
                imageDraweeView.setTag(R.id.curl, uri);
                if (picCacheUris != null) picCacheUris.add(uri);
            }
        } catch (Exception e) {
            // 某些非法 URL 直接忽略
        }
    }

    /**
     * 获取可用内存大小，带缓存避免频繁查询
     */
    private static double cachedMemory = 0;
    /**
     * Both fields are static, so the two-second sampling window is shared across all instances. A
     * lastCheckTime of 0 forces a fresh sample on the first call.
     */
    private static long lastCheckTime = 0;

    /**
     * The value comes from IOUtil.getAvailableMemorySizeMB, and loadUri compares it against 200
     * and 400.
     */
    private double getMemory(Context context) {
        long currentTime = System.currentTimeMillis();
        // 缓存2秒，减少查询频率
        if (currentTime - lastCheckTime > 2000) {
            cachedMemory = IOUtil.getAvailableMemorySizeMB(context);
            lastCheckTime = currentTime;
        }
        return cachedMemory;
    }

    /**
     * Three memory bands decide the controller settings. Below 200: no fade and no animation
     * autoplay. From 200 to 399: a placeholder if one is requested and the device is not
     * low-memory, but still no autoplay. At 400 and above: the placeholder plus autoplay. Passing
     * the old controller lets Fresco reuse it instead of allocating a new one.
     */
    private void loadUri(SimpleDraweeView imageDraweeView, Uri uri, int defaultResId, int cornerRounded, OnLoadImageInfo afterLoad) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // 需要圆角时进行圆角裁剪
        if (cornerRounded > 0) {
            requestBuilder.setPostprocessor(new RoundedCenterCropPostprocessor(cornerRounded));
        }

        final ImageRequest request = requestBuilder.build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(imageDraweeView.getController())
                .setImageRequest(request);
        // 关闭点击重试
        controllerBuilder.setTapToRetryEnabled(false);

        if (afterLoad != null) {
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        ImageInfo imageInfo,
                        Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // Guards against a null ImageInfo so the callback only ever receives real
                    // dimensions.
                    if (imageInfo != null) {
                        afterLoad.imageInfo(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });
        }

        double memory = getMemory(imageDraweeView.getContext());

        if (memory < 200) {
            // The same tag slot holds either the string "no_fade" or the Integer placeholder id.
            // Checking it means the fade duration is reset only once per view while it stays in
            // the low band.
            Object tag = imageDraweeView.getTag(R.id.fresco_placeholder_id);
            boolean set = tag == null || !tag.equals("no_fade");
            if (set) {
                imageDraweeView.getHierarchy().setFadeDuration(0);
                imageDraweeView.setTag(R.id.fresco_placeholder_id, "no_fade");
            }
            controllerBuilder.setAutoPlayAnimations(false);
        } else {
            // 占位图：只在非低内存设备上设置
            if (defaultResId > 0 && !MemoryMonitor.isLowMemoryDevice(imageDraweeView.getContext())) {
                try {
                    Object tag = imageDraweeView.getTag(R.id.fresco_placeholder_id);
                    boolean set = true;
                    // If the view already shows this placeholder id, the hierarchy is left
                    // untouched. A "no_fade" tag fails the Integer check, so the placeholder is
                    // applied after a view leaves the low band.
                    if (tag != null && tag instanceof Integer) {
                        if (((Integer) tag) == defaultResId) {
                            set = false;
                        }
                    }
                    if (set) {
                        // 从全局缓存获取占位图
                        Drawable drawable = PlaceholderCache.get(imageDraweeView.getContext(), defaultResId);
                        if (drawable != null) {
                            imageDraweeView.getHierarchy().setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
                        }
                        imageDraweeView.setTag(R.id.fresco_placeholder_id, defaultResId);
                    }
                } catch (OutOfMemoryError ignored) {
                    PlaceholderCache.clear();
                    System.gc();
                }
            }
            // 可用内存充足时才自动播放动画
            boolean autoPlay = memory >= 400;
            controllerBuilder.setAutoPlayAnimations(autoPlay);
        }

        imageDraweeView.setController(controllerBuilder.build());
    }

    /**
     * Prefetches into the bitmap memory cache decoded at 256x256. Only Constants.getUrl is applied
     * here, without the query parameters _load adds. Empty URLs and a null context are ignored.
     */
    public void preload(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        url = Constants.getUrl(context, url);
        final Uri uri = Uri.parse(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(256, 256))
                .build();
        Fresco.getImagePipeline().prefetchToBitmapCache(request, context);
    }

    /**
     * Receives the final image's width and height once Fresco sets it. It is only registered when
     * a non-null instance is passed to _load.
     */
    interface OnLoadImageInfo {
        void imageInfo(int width, int height);
    }

    public  void _load(SimpleDraweeViewWithLabel mlyImageView, String url, int defaultResId, int width, String label) {
        __load(mlyImageView, url, defaultResId, width, label);
    }

    public  void _load(SimpleDraweeViewWithLabel2 mlyImageView, String url, int defaultResId, int width, String label) {
        __load(mlyImageView, url, defaultResId, width, label);
    }

    /**
     * Expects the view to contain children with ids cimg and clabel. The label is shown only when
     * the app config has a LABELS map containing the key. Its image is src when LangManager
     * reports Ug and src_zh otherwise. In every other case the label view is hidden.
     */
    private void __load(View mlyImageView, String url, int defaultResId, int width, String label) {
        View imageDraweeView = mlyImageView.findViewById(R.id.cimg);
        View imageLabel = mlyImageView.findViewById(R.id.clabel);
        _load((SimpleDraweeView) imageDraweeView, url, defaultResId, width, 0, 0,null);

        if (StringUtils.isNotEmpty(label)) {
            AppConfig appConfig = AppConfigUtils.getInstance(mlyImageView.getContext()).getConfig();
            if (appConfig != null && appConfig.getLABELS() != null) {
                if (appConfig.getLABELS().containsKey(label)) {
                    imageLabel.setVisibility(View.VISIBLE);
                    AppConfig.LabelItem labelItem = appConfig.getLABELS().get(label);
                    String labelUrl = LangManager.getInstance().isUg() ? labelItem.getSrc() : labelItem.getSrc_zh();
                    labelUrl = Constants.getUrl(mlyImageView.getContext(), labelUrl);
                    _load((SimpleDraweeView) imageLabel, labelUrl);
                } else {
                    imageLabel.setVisibility(View.GONE);
                }
            } else {
                imageLabel.setVisibility(View.GONE);
            }
        } else {
            imageLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Evicts from the memory cache the Uris tagged on the cimg child, the clabel child and the
     * view itself. Because clearDraweeView removes each tag, a second call on the same view does
     * nothing.
     */
    public void tryClearMemoryCacheForView(View view) {
        if (view == null) return;
        View cimg = view.findViewById(R.id.cimg);
        if (cimg != null) { clearDraweeView(cimg); }
        View clabel = view.findViewById(R.id.clabel);
        if (clabel != null) { clearDraweeView(clabel); }
        if (view instanceof SimpleDraweeView) { clearDraweeView(view); }
    }

    /**
     * 将 cimg、clabel 及自身（若为 SimpleDraweeView）的 controller 置空，释放图片引用。
     */
    public void releaseDraweeView(View view) {
        // Only detaches controllers; the R.id.curl tags remain, so tryClearMemoryCacheForView can
        // still evict those Uris afterwards.
        if (view == null) return;
        View cimg = view.findViewById(R.id.cimg);
        if (cimg instanceof SimpleDraweeView) {
            ((SimpleDraweeView) cimg).setController(null);
        }
        View clabel = view.findViewById(R.id.clabel);
        if (clabel instanceof SimpleDraweeView) {
            ((SimpleDraweeView) clabel).setController(null);
        }
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setController(null);
        }
    }

    /**
     * Pauses the Fresco image pipeline; any exception is swallowed, and imageResume undoes the
     * pause the same way.
     */
    public static void imagePause() {
        try {
            Fresco.getImagePipeline().pause();
        } catch (Exception ignore) {
        }
    }

    public static void imageResume() {
        try {
            Fresco.getImagePipeline().resume();
        } catch (Exception ignore) {
        }
    }

    /**
     * 清理单个 View 所记录 Uri 的内存缓存，并清除该记录
     */
    private void clearDraweeView(View v) {
        // Skips views without a Uri tag. The tag is cleared after eviction so the same Uri is not
        // evicted twice through this view.
        if (v == null) return;
        Object tag = v.getTag(R.id.curl);
        if (tag instanceof Uri) {
            tryClearMemoryCache((Uri) tag);
            v.setTag(R.id.curl, null);
        }
    }

    /**
     * 计算给定 Context 上下文的屏幕尺寸（英寸）
     */
    public static float getScreenSizeInInches(Context context) {
        // 获取 DisplayMetrics，其中包含屏幕的物理像素密度和分辨率信息
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // 获取屏幕的宽度和高度（以像素为单位）
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        // 获取屏幕的物理像素密度
        float xDpi = displayMetrics.xdpi;
        float yDpi = displayMetrics.ydpi;

        // 计算屏幕的物理宽度和高度（以英寸为单位）
        float widthInches = widthPixels / xDpi;
        float heightInches = heightPixels / yDpi;

        // 计算屏幕的对角线长度（以英寸为单位）
        float diagonalInches = (float) Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        return diagonalInches;
    }

    public interface BitmapCallback {
        void onResult(android.graphics.Bitmap bitmap);
    }

    public void getBitmap(Context context, String url, BitmapCallback callback) {
        // Passing null selects the Postprocessor overload, which means width 0 and RGB_565 output.
        getBitmap(context, url, null, callback);
    }

    public void getBitmap(Context context, String url, int width, BitmapCallback callback) {
        getBitmap(context, url, width, null, true, callback);
    }

    /**
     * filterAlpha true (or null) gives an RGB_565 copy; false keeps alpha with ARGB_8888.
     */
    public void getBitmap(Context context, String url, int width, BitmapCallback callback, Boolean filterAlpha) {
        // A null filterAlpha is treated as true, so the result is an RGB_565 copy.
        getBitmap(context, url, width, null, filterAlpha != null ? filterAlpha : Boolean.TRUE, callback);
    }

    public void getBitmap(Context context, String url, Postprocessor postprocessor, BitmapCallback callback) {
        getBitmap(context, url, 0, postprocessor, true, callback);
    }

    public void getBitmap(Context context, String url, int width, Postprocessor postprocessor, BitmapCallback callback) {
        getBitmap(context, url, width, postprocessor, true, callback);
    }

    /**
     * Every exit reports through postToMainThread, with null for an empty URL, a null context, a
     * null or recycled bitmap, a decode failure or an OutOfMemoryError during the copy. Query
     * parameters are added in the order w, q, then _f=1&type=webp, each joined with "?" if none is
     * present yet, for example "?w=50&_f=1&type=webp".
     */
    public void getBitmap(Context context, String url, int width, Postprocessor postprocessor, Boolean filterAlpha, BitmapCallback callback) {
        if (StringUtils.isEmpty(url) || context == null) {
            postToMainThread(callback, null);
            return;
        }

        try {
            if (!url.contains("/storage/emulated")) {
                url = Constants.getUrl(context, url);
                StringBuilder builder = new StringBuilder(url);
                // 根据设备内存限制目标宽度
                int effectiveWidth = resolveImageReqWidth(context, width);
                if (effectiveWidth > 0) {
                    builder.append(builder.indexOf("?") > 0 ? "&" : "?").append("w=").append(effectiveWidth);
                }
                // 附加图片质量参数
                int quality = getImageQuality(context);
                if (quality > 0) {
                    builder.append(builder.indexOf("?") > 0 ? "&" : "?").append("q=").append(quality);
                }
                url = builder.append(builder.indexOf("?") > 0 ? "&" : "?").append("_f=1&type=webp").toString();
            }
        } catch (Exception e) {
            // 非法 URL 忽略，继续请求
        }

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url));
        if (postprocessor != null) {
            imageRequestBuilder.setPostprocessor(postprocessor);
        }
        ImageRequest imageRequest = imageRequestBuilder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        // CallerThreadExecutor runs the subscriber on the pipeline's own thread. Fresco only
        // guarantees the bitmap while onNewResultImpl runs, so it is copied before being handed
        // off.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(android.graphics.Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    postToMainThread(callback, null);
                    return;
                }
                try {
                    android.graphics.Bitmap safeBitmap = bitmap.copy(filterAlpha?android.graphics.Bitmap.Config.RGB_565:android.graphics.Bitmap.Config.ARGB_8888, false);
                    postToMainThread(callback, safeBitmap);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    postToMainThread(callback, null);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                postToMainThread(callback, null);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * A null callback is ignored. Otherwise a new main-looper Handler posts the result, so
     * callbacks always run on the UI thread.
     */
    private void postToMainThread(BitmapCallback callback, android.graphics.Bitmap bitmap) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(bitmap);
            }
        });
    }

    /**
     * Has two result paths. A cached, unrecycled bitmap is returned directly and the callback is
     * not called. Otherwise the method returns null, and the callback later receives a
     * 50-pixel-wide ARGB_8888 copy, which is cached first, or null on failure.
     */
    public android.graphics.Bitmap getVipIconBitmap(Context context, String url, BitmapCallback callback) {
        if (StringUtils.isEmpty(url) || context == null) {
            return null;
        }

        // 检查缓存中是否存在
        android.graphics.Bitmap bitmap = sVipIconCache.get(url);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }

        // 如果缓存中没有，则获取 Bitmap
        getBitmap(context, url, 50, null, false, new BitmapCallback() {
            @Override
            public void onResult(android.graphics.Bitmap bitmap) {

                if (bitmap == null || bitmap.isRecycled()) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }

                // 将 Bitmap 存入缓存
                sVipIconCache.put(url, bitmap);
                if (callback != null) {
                    callback.onResult(bitmap);
                }

            }
        });
        return null;
    }

    // 清空 Vip_bitmap 缓存
    public void clearVipIconCache() {
        // Empties the static cache shared by all instances.
        if (sVipIconCache != null) {
            sVipIconCache.evictAll();
        }
    }

}
