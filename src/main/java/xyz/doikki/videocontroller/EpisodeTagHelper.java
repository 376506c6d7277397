/*
 * Draws a per-episode corner badge on list item views from JSON data. injectEpisodeTags first
 * copies into each episode, under "_tag", the tag object whose id equals the episode's tag_type
 * (or status). bindEpisodeTag later reads that key and shows an image in the vip ImageView when
 * bg.type is "image", a coloured text badge when the tag has text, or else an icon chosen from
 * older flag fields. The text badge is created once per container and cached in the container's
 * episode_tag view tag. Under the same key, the vip view holds the URL of the pending image load,
 * so a late callback can tell that the view was rebound. One FrescoUtils instance is created
 * lazily and shared.
 */
package xyz.doikki.videocontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.dorvidor.language.LangManager;
import com.dorvidor.widget.UIText;
import com.dorvidor.widget.utils.AngleToOrientationConverter;
import com.dorvidor.widget.utils.FrescoUtils;

import java.math.BigDecimal;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 分集角标：文字彩签 {@link #bindEpisodeTag}，或图片 {@code bg.type=image}（{@link #TAG_TYPE_FREE} 不绑签）。*/
public class EpisodeTagHelper {

    public static final String BG = "bg";
    @Deprecated
    public static final String STATUS = "status";
    /**
     * Key under which injectEpisodeTags stores the matched tag object and bindEpisodeTag reads it.
     */
    public static final String TAG = "_tag";
    public static final String TAG_TYPE = "tag_type";
    /**
     * Type 0 means no tag; readTagType returns it for a null episode or absent fields, and
     * injectEpisodeTags then skips the episode.
     */
    private static final int TAG_TYPE_FREE = 0;
    private static FrescoUtils sFresco;

    public static int readTagType(JSONObject ep) {
        if (ep == null) {
            return 0;
        }
        // tag_type wins whenever the key exists, even with value 0 or non-numeric text (optInt
        // gives 0); for example {"tag_type":0,"status":3} yields 0. status is read only when
        // tag_type is absent.
        if (ep.has("tag_type")) {
            return ep.optInt("tag_type", 0);
        }
        return ep.optInt("status", 0);
    }

    public static void injectEpisodeTags(JSONArray episodes, JSONArray tags) {
        // Nothing changes if either array is null or there are no tags; an episode whose type has
        // no matching id keeps whatever "_tag" it already had.
        if (episodes == null || tags == null || tags.length() == 0) {
            return;
        }
        for (int i = 0; i < episodes.length(); i++) {
            JSONObject ep = episodes.optJSONObject(i);
            if (ep == null) {
                continue;
            }
            int tagType = readTagType(ep);
            if (tagType == 0) {
                continue;
            }
            JSONObject tag = findTagById(tags, tagType);
            if (tag != null) {
                try {
                    ep.put(TAG, tag);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * Linear scan returning the first tag whose id equals tagType; a tag with no id reads as -1.
     */
    private static JSONObject findTagById(JSONArray tags, int tagType) {
        for (int i = 0; i < tags.length(); i++) {
            JSONObject t = tags.optJSONObject(i);
            if (t != null && t.optInt("id", -1) == tagType) {
                return t;
            }
        }
        return null;
    }

    /** 绑定角标到分集条目 itemView。*/
    public static void bindEpisodeTag(View itemView, JSONObject ep) {
        // Non-ViewGroup item views are ignored, since the text badge has to be added as a child.
        if (!(itemView instanceof ViewGroup) || ep == null) {
            return;
        }
        JSONObject tag = ep.optJSONObject(TAG);
        // A JSON null text gives null, not the text optString would produce for null, so such a
        // tag counts as having no label.
        String label = (tag == null || tag.isNull("text")) ? null : tag.optString("text", "");
        JSONObject bg = tag == null ? null : tag.optJSONObject("bg");

        // Image comes first, then text, then legacy fields; an image tag that also has text takes
        // the image path and uses the text only if the image cannot be shown.
        String bgImage = parseBgImage(bg);
        if (!TextUtils.isEmpty(bgImage)) {
            bindImageBadge((ViewGroup) itemView, bgImage, tag, label);
            return;
        }

        if (TextUtils.isEmpty(label)) {
            // A recycled item view may still show an earlier text badge, so it is hidden before
            // the legacy icon is set.
            hideTextBadge(itemView);
            bindLegacyBadge(itemView, ep);
            return;
        }
        showTextBadge((ViewGroup) itemView, tag, bg, label);
    }

    private static void showTextBadge(ViewGroup container, JSONObject tag, JSONObject bg, String label) {
        // Hiding the vip icon also clears its pending URL, so an image load that finishes later
        // cannot appear alongside the text badge.
        hideVipIcon(container);
        TextView badge = obtainTextBadge(container);
        badge.setText(label);
        // A missing or unparsable text_color falls back to opaque white.
        badge.setTextColor(parseColor(tag.optString("text_color"), 0xFFFFFFFF));
        // The cast holds for badges made by obtainTextBadge, which gives each new badge a fresh
        // GradientDrawable background.
        GradientDrawable shape = (GradientDrawable) badge.getBackground();
        applyBadgeBackground(shape, container.getContext(), tag, bg);
        badge.setVisibility(View.VISIBLE);
    }

    private static void applyBadgeBackground(GradientDrawable shape, Context ctx,
            JSONObject tag, JSONObject bg) {
        float radiusDp = parseBgRadiusDp(bg);
        // Radius is in dp and converted to pixels; 0, negative or unparsable values give square
        // corners.
        shape.setCornerRadius(radiusDp > 0 ? AutoSizeUtils.dp2px(ctx, radiusDp) : 0f);
        int[] gradColors = parseBgGradientColors(bg);
        // A gradient replaces the solid colour; otherwise the colour comes from bg.color or
        // tag.bg_color, with the constant below as default.
        if (gradColors != null) {
            shape.setOrientation(AngleToOrientationConverter.angleToOrientation(parseBgDeg(bg)));
            shape.setColors(gradColors);
            return;
        }
        shape.setColor(parseBgSolidColor(tag, 0xFF9D8CF0));
    }

    private static void bindImageBadge(ViewGroup itemView, String url, JSONObject tag, String label) {
        ImageView vip = itemView.findViewById(R.id.vip);
        // Without a vip view the image cannot be shown, so the text badge is tried instead.
        if (vip == null) {
            hideTextBadge(itemView);
            fallbackFromImage(itemView, tag, label);
            return;
        }
        hideTextBadge(itemView);
        Context ctx = itemView.getContext();
        vip.setAdjustViewBounds(true);
        // Height is capped at 14 dp, and adjusted bounds keep the aspect ratio; bindLegacyBadge
        // lifts the cap again for its own drawables.
        vip.setMaxHeight(AutoSizeUtils.dp2px(ctx, 14f));
        // The stored URL marks the current request for this view; the callback compares against
        // it.
        vip.setTag(R.id.episode_tag, url);
        Bitmap cached = fresco().getVipIconBitmap(ctx, url, bmp -> {
            // If the view was rebound to another URL, or to no image, since the request, the late
            // result is dropped.
            if (!url.equals(vip.getTag(R.id.episode_tag))) {
                return;
            }
            if (bmp != null) {
                vip.setImageBitmap(bmp);
                vip.setVisibility(View.VISIBLE);
            } else {
                fallbackFromImage(itemView, tag, label);
            }
        });
        // A cached bitmap shows at once; otherwise the icon stays hidden until the callback
        // supplies one.
        if (cached != null) {
            vip.setImageBitmap(cached);
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }
    }

    private static void fallbackFromImage(ViewGroup itemView, JSONObject tag, String label) {
        if (!TextUtils.isEmpty(label)) {
            showTextBadge(itemView, tag, tag == null ? null : tag.optJSONObject("bg"), label);
        }
    }

    public static String parseBgImage(JSONObject bg) {
        // A URL is returned only for type "image" with a non-null, non-empty image field; null
        // tells bindEpisodeTag there is no image.
        if (bg == null || !"image".equals(bg.optString("type"))) {
            return null;
        }
        String url = bg.isNull("image") ? null : bg.optString("image", "");
        return TextUtils.isEmpty(url) ? null : url;
    }

    public static int[] parseBgGradientColors(JSONObject bg) {
        if (bg == null || !"gradient".equals(bg.optString("type"))) {
            return null;
        }
        JSONObject gradient = bg.optJSONObject("gradient");
        JSONArray colorArr = gradient == null ? null : gradient.optJSONArray("color");
        if (colorArr == null || colorArr.length() == 0) {
            return null;
        }
        // At least two slots, because a gradient needs two colours; a single entry is copied into
        // the second slot for a flat fill, so ["#FF0000"] gives two copies of that colour.
        // Unparsable entries become transparent.
        int[] colors = new int[Math.max(colorArr.length(), 2)];
        for (int i = 0; i < colorArr.length(); i++) {
            colors[i] = parseColor(colorArr.optString(i), Color.TRANSPARENT);
        }
        if (colorArr.length() == 1) {
            colors[1] = colors[0];
        }
        return colors;
    }

    public static int parseBgDeg(JSONObject bg) {
        JSONObject gradient = bg == null ? null : bg.optJSONObject("gradient");
        if (gradient == null) {
            return 0;
        }
        try {
            // deg is parsed as a float and truncated, so "45.9" becomes 45; bad text gives 0.
            return (int) Float.parseFloat(gradient.optString("deg", "0"));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /** 角标圆角（dp）；0 表示直角。*/
    public static float parseBgRadiusDp(JSONObject bg) {
        if (bg == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(bg.optString("radius", "0"));
        } catch (NumberFormatException ignored) {
            return 0f;
        }
    }

    public static int parseBgSolidColor(JSONObject tag, int fallback) {
        JSONObject bg = tag == null ? null : tag.optJSONObject("bg");
        // bg.color is used only when bg.type is "color"; otherwise the tag's bg_color field is
        // read, and an empty or bad value gives fallback.
        if (bg != null && "color".equals(bg.optString("type"))) {
            String bgColor = bg.optString("color");
            return parseColor(bgColor, fallback);
        }
        return parseColor(tag == null ? null : tag.optString("bg_color"), fallback);
    }

    private static FrescoUtils fresco() {
        // Created on first use, then shared by every image badge request.
        if (sFresco == null) {
            sFresco = new FrescoUtils();
        }
        return sFresco;
    }

    // ---- 旧字段 require_vip / yugao / vip_price ----

    private static void bindLegacyBadge(View itemView, JSONObject ep) {
        ImageView vip = itemView.findViewById(R.id.vip);
        if (vip == null) {
            return;
        }
        // Clearing the URL makes any image callback still pending for this view discard its
        // result, and removing the 14 dp cap restores full size for the drawables below.
        vip.setTag(R.id.episode_tag, null);
        vip.setMaxHeight(Integer.MAX_VALUE);
        Context ctx = itemView.getContext();
        boolean ug = LangManager.getInstance().isUg();

        // Later checks override earlier ones: a positive vip_price beats yugao, which beats
        // require_vip; with none set the icon stays hidden. The isUg flag picks between two
        // drawable variants.
        if (ep.optInt("require_vip", 0) == 1) {
            vip.setVisibility(View.VISIBLE);
            vip.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_icon_vip_v));
        } else {
            vip.setVisibility(View.GONE);
        }

        if (ep.optInt("yugao", 0) == 1) {
            vip.setVisibility(View.VISIBLE);
            vip.setImageDrawable(ContextCompat.getDrawable(ctx,
                    ug ? R.drawable.ic_icon_label_trailer_ug
                            : R.drawable.ic_icon_label_trailer_cn));
        }

        // Comparing as a decimal makes "0.00" count as zero; empty or unparsable text also gives
        // zero.
        BigDecimal price = parsePrice(ep.optString("vip_price", "0"));
        if (price.compareTo(BigDecimal.ZERO) > 0) {
            vip.setVisibility(View.VISIBLE);
            vip.setImageDrawable(ContextCompat.getDrawable(ctx,
                    ug ? R.drawable.ic_icon_thrid_ug : R.drawable.ic_icon_thrid_cn));
        }
    }

    // ---- 角标视图 ----

    private static void hideTextBadge(View itemView) {
        // The badge is cached on the item view by obtainTextBadge; before one exists nothing is
        // hidden.
        Object badge = itemView.getTag(R.id.episode_tag);
        if (badge instanceof TextView) {
            ((TextView) badge).setVisibility(View.GONE);
        }
    }

    private static void hideVipIcon(ViewGroup container) {
        ImageView vip = container.findViewById(R.id.vip);
        if (vip != null) {
            vip.setTag(R.id.episode_tag, null);
            vip.setVisibility(View.GONE);
        }
    }

    private static TextView obtainTextBadge(ViewGroup container) {
        // Reusing the cached badge keeps a rebound, recycled view from gaining a second badge.
        Object tag = container.getTag(R.id.episode_tag);
        if (tag instanceof TextView) {
            return (TextView) tag;
        }
        Context ctx = container.getContext();
        UIText badge = new UIText(ctx);
        badge.setId(R.id.episode_tag);
        badge.setTypeFace(R.string.font_name_dorvidor_kitap);
        ViewCompat.setLayoutDirection(badge, LangManager.getInstance().getLayoutDirection());
        badge.setTextDirection(LangManager.getInstance().getTextDirection());
        badge.setSingleLine(true);
        badge.setEllipsize(TextUtils.TruncateAt.END);
        // One line only, ending in an ellipsis beyond 56 dp.
        badge.setMaxWidth(AutoSizeUtils.dp2px(ctx, 56f));
        int hPad = AutoSizeUtils.dp2px(ctx, 2f);
        int vPad = AutoSizeUtils.dp2px(ctx, 1f);
        badge.setPadding(hPad, vPad, hPad, vPad);
        badge.setGravity(android.view.Gravity.CENTER);
        // Below Lollipop the size is set in pixels from the library's sp conversion; from Lollipop
        // on, 8 is passed as sp.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(ctx, 8f));
        } else {
            badge.setTextSize(8);
        }

        AutoSizeUtils.dp2px(ctx, 4f);
        badge.setBackground(new GradientDrawable());

        // 右上角
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        // Elevation draws the badge above its siblings on platforms that support it.
        ViewCompat.setElevation(badge, AutoSizeUtils.dp2px(ctx, 11f));
        container.addView(badge, lp);
        // Both hideTextBadge and later obtainTextBadge calls read this cached reference.
        container.setTag(R.id.episode_tag, badge);
        return badge;
    }

    private static int parseColor(String value, int fallback) {
        // Null, empty or text that Color.parseColor rejects all return fallback instead of
        // throwing.
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }

    private static BigDecimal parsePrice(String raw) {
        try {
            String s = TextUtils.isEmpty(raw) ? "0" : raw;
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
