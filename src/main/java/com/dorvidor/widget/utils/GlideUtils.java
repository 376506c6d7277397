/*
 * Loads images into ImageViews with Glide, choosing the request type from the URL. SVG URLs are
 * decoded as PictureDrawables, GIF URLs as animated GIFs, and other remote URLs as bitmaps. The
 * bitmap path uses the same webp, width and quality query parameters as FrescoUtils, with an
 * optional placeholder and rounded corners. Smaller overloads load byte arrays, bitmaps and
 * resource ids, and loadWithMask applies a MaskTransformation.
 */
package com.dorvidor.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dorvidor.sinzartv.constants.Constants;
import com.dorvidor.svg.SvgSoftwareLayerSetter;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.apache.commons.lang3.StringUtils;

public class GlideUtils {
    public static void load(ImageView view, String url, int maskResId, int width) {
        load(view, url, maskResId, width, 0, 0);
    }

    /**
     * An empty URL only shows the mask resource, and only on devices that are not low-memory.
     * Local "/storage/emulated" paths are loaded as given. The ".svg" check runs before ".gif", so
     * a URL containing both is treated as SVG. defaultResId is accepted but not read.
     */
    public static void load(ImageView view, String url, int maskResId, int width, int defaultResId, int cornerRounded) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (StringUtils.isEmpty(url)) {
            if (maskResId <= 0 || MemoryMonitor.isLowMemoryDevice(context)) {
                maskResId = 0;
            }
            if (maskResId > 0) {
                view.setImageResource(maskResId);
            }
            return;
        }

        try {
            if (!url.contains("/storage/emulated")) {
                String fullUrl = Constants.getUrl(context, url);
                if (fullUrl.contains(".svg")) {
                    RequestBuilder<PictureDrawable> builder = Glide.with(context)
                            .as(PictureDrawable.class)
                            .listener(new SvgSoftwareLayerSetter());
                    builder.load(fullUrl).into(view);
                    return;
                }
                if (fullUrl.contains(".gif")) {
                    RequestBuilder<GifDrawable> builderGif = Glide.with(context)
                            .asGif()
                            .load(fullUrl)
                            .thumbnail(0.8f)
                            .priority(Priority.HIGH);
                    builderGif.into(view);
                    return;
                } else {
                    StringBuilder builder = new StringBuilder(fullUrl);
                    // Same rewriting as FrescoUtils._load. For example, "a.jpg" with width 300 on
                    // a low-memory 1080-pixel screen becomes the expanded URL plus
                    // "?_f=1&type=webp&w=300".
                    builder.append(url.contains("?") ? "&" : "?").append("_f=1&type=webp");
                    // 根据设备内存限制目标宽度
                    int effectiveWidth = FrescoUtils.resolveImageReqWidth(context, width);
                    if (effectiveWidth > 0) {
                        builder.append("&w=").append(effectiveWidth);
                    }
                    // 附加图片质量参数
                    int quality = FrescoUtils.getImageQuality(context);
                    if (quality > 0) {
                        builder.append("&q=").append(quality);
                    }
                    url = builder.toString();
                    if (MemoryMonitor.isLowMemoryDevice(context)) {
                        maskResId = 0;
                    }
                    RequestBuilder<Bitmap> builderBitmap = Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .dontAnimate()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    if (maskResId > 0) {
                        builderBitmap.placeholder(maskResId);
                    }
                    if (cornerRounded > 0) {
                        CenterCrop centerCrop = new CenterCrop();
                        // cornerRounded is in dp and converted to pixels. CenterCrop runs first,
                        // so the corners are rounded on the already cropped bitmap.
                        RoundedCenterCrop roundedCenterCrop = new RoundedCenterCrop(AutoSizeUtils.dp2px(context, cornerRounded));
                        builderBitmap.transform(centerCrop, roundedCenterCrop);
                    }
                    builderBitmap.into(view);
                    return;
                }
            } else {
                Glide.with(context).load(url).dontAnimate().into(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load(ImageView view, String url) {
        load(view, url, 0, 0);
    }

    /**
     * Null data or view is ignored, and Glide exceptions are swallowed; the Bitmap and resource-id
     * overloads below behave the same way.
     */
    public static void load(ImageView view, byte[] data) {
        if (data == null || view == null) {
            return;
        }
        try {
            Glide.with(view.getContext()).load(data).dontAnimate().into(view);
        } catch (Exception ignore) {
        }
    }

    public static void load(ImageView view, Bitmap bitmap) {
        if (bitmap == null || view == null) {
            return;
        }
        try {
            Glide.with(view.getContext()).load(bitmap).dontAnimate().into(view);
        } catch (Exception ignore) {
        }
    }

    public static void load(ImageView view, int mRes) {
        if (view == null) {
            return;
        }
        try {
            Glide.with(view.getContext()).load(mRes).into(view);
        } catch (Exception ignore) {
        }
    }

    /**
     * 加载图片并应用遮罩
     * @param view 目标 ImageView
     * @param url 图片 URL（经 Constants.getUrl 转换为完整地址）
     * @param maskResId 遮罩资源 ID
     * @param reqWidth 请求宽度（0 表示不限制）
     */
    public static void loadWithMask(ImageView view, String url, int maskResId, int reqWidth) {
        // Only a width parameter is added, so this request has no webp or quality parameters. The
        // separator depends on whether the unexpanded url contains "?".
        if (view == null || StringUtils.isEmpty(url)) {
            return;
        }
        Context context = view.getContext();
        try {
            // 转换为完整 URL
            String fullUrl = Constants.getUrl(context, url);
            // 指定请求宽度
            if (reqWidth > 0) {
                fullUrl += (url.contains("?") ? "&" : "?") + "w=" + reqWidth;
            }
            Glide.with(context)
                    .asBitmap()
                    .load(fullUrl)
                    .transform(new MaskTransformation(context, maskResId))
                    .into(view);
        } catch (Exception ignore) {
        }
    }
}
