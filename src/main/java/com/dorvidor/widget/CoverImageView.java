/*
 * Draws an image inside a rounded-rectangle clip and layers a bottom gradient, a rating string and
 * a small badge over it, all inside that clip. Settings come from XML in init, or from fixed
 * defaults when no attributes are given. The public setters each change one setting and
 * invalidate. onDraw builds the clip from the four corner radii, mirrored in right-to-left
 * layouts, and lets AppCompatImageView draw the image. It then draws the gradient, the text and
 * the badge in that order, so later items paint over earlier ones, and rebuilds the cached
 * gradient shader only when the view height or gradient height changes.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * CoverImageView 是一个基于 AppCompatImageView 的自定义视图，允许开发者定制具有圆角效果、徽标（Badge）、渐变覆盖层（Gradient）以及评分文本（Rating Text）的图像视图。
 * 支持的自定义属性包括:
 *  1. 圆角效果：可以为视图的四个角分别设置不同的圆角半径。
 *  2. 徽标显示：可以在视图上放置一个徽标图像，并可自定义其位置和边距。
 *  3. 渐变覆盖：可以在视图底部添加一个渐变覆盖层，用于提高文本的可读性。
 *  4. 评分文本：可以在视图的特定位置显示评分或其他文本信息。
 *
 * */
public class CoverImageView extends AppCompatImageView {

    public CoverImageView(Context context) {
        this(context, null);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reused across draws; reset at the start of each onDraw before the new rounded rect is added.
     */
    private final Path clipPath = new Path();  // 裁剪路径
    private final RectF rectF = new RectF();   // 图像边界矩形

    // 圆角半径 (顺时针排列：左上、右上、右下、左下)
    private float radiusTopStart, radiusTopEnd, radiusBottomEnd, radiusBottomStart;

    // 徽标相关
    private Drawable badgeDrawable;  // 徽标图像
    /**
     * 1 is top-end, 2 bottom-start and 3 bottom-end; 0 and any other value fall to top-start in
     * the onDraw switch.
     */
    private int badgePosition;      // 徽标位置
    private float badgeMargin;     // 徽标边距

    // 渐变覆盖层
    private float gradientHeight;        // 渐变高度（像素）
    private int gradientColor;          // 渐变结束颜色
    private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearGradient gradientShader;    // 渐变着色器
    /**
     * Height the cached shader was built for; -1 forces a rebuild on the next draw.
     */
    private int lastHeight = -1;                         // 上次生成渐变时的视图高度

    // 评分文本相关
    private String ratingText;                           // 评分文本内容
    private float ratingMarginEnd, ratingMarginBottom;  // 评分文本位置边距
    /**
     * onDraw treats only 0 as the start side; any other value places the text at the end side.
     */
    private int ratingPosition;                         // 评分文本位置 (0:左, 1:右)
    private final Paint ratingPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 评分文本画笔

    /**
     * 初始化自定义属性
     * @param context 上下文
     * @param attrs 属性集合
    * */
    private void init(Context context, AttributeSet attrs) {
        // Without attributes, every radius, the badge margin and the gradient height stay 0, so the
        // view draws as a plain image until the setters are used. The gradient colour and rating
        // text settings then take the same defaults as in XML.
        if (attrs == null) {
            gradientColor = 0xCC000000;
            ratingMarginEnd = dp(8);
            ratingMarginBottom = dp(6);
            ratingPosition = 1;
            ratingPaint.setTextSize(sp(12));
            ratingPaint.setColor(Color.WHITE);
            ratingPaint.setTypeface(Typeface.DEFAULT_BOLD);
            return;
        }

        // Every attribute has a fallback, so missing attributes mean no corner radius, no badge,
        // no gradient and no rating text, and the rating paint gets the same defaults as the
        // no-attribute branch.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoverImageView);

        // 初始化圆角半径（默认0）
        radiusTopStart = a.getDimension(R.styleable.CoverImageView_radiusTopStart, 0);
        radiusTopEnd = a.getDimension(R.styleable.CoverImageView_radiusTopEnd, 0);
        radiusBottomStart = a.getDimension(R.styleable.CoverImageView_radiusBottomStart, 0);
        radiusBottomEnd = a.getDimension(R.styleable.CoverImageView_radiusBottomEnd, 0);

        // 初始化徽标
        int badgeRes = a.getResourceId(R.styleable.CoverImageView_badgeSrc, 0);
        // A resource id of 0 means the attribute is absent, so badgeDrawable stays null and onDraw
        // draws no badge.
        if (badgeRes != 0) {
            badgeDrawable = ContextCompat.getDrawable(context, badgeRes);
        }
        badgePosition = a.getInt(R.styleable.CoverImageView_badgePosition, 0);
        badgeMargin = a.getDimension(R.styleable.CoverImageView_badgeMargin, 0);

        // 初始化渐变
        gradientHeight = a.getDimension(R.styleable.CoverImageView_gradientHeight, 0);
        // 默认渐变颜色 (半透明黑色)
        gradientColor = a.getColor(R.styleable.CoverImageView_gradientColor, 0xCC000000);

        // 初始化评分文本
        ratingText = a.getString(R.styleable.CoverImageView_ratingText);
        float ratingTextSize = a.getDimension(R.styleable.CoverImageView_ratingTextSize, sp(12));
        int ratingTextColor = a.getColor(R.styleable.CoverImageView_ratingTextColor, Color.WHITE);
        ratingMarginEnd = a.getDimension(R.styleable.CoverImageView_ratingMarginEnd, dp(8));
        ratingMarginBottom = a.getDimension(R.styleable.CoverImageView_ratingMarginBottom, dp(6));
        ratingPosition = a.getInt(R.styleable.CoverImageView_ratingPosition, 1); // 默认右下角

        ratingPaint.setTextSize(ratingTextSize);
        ratingPaint.setColor(ratingTextColor);
        ratingPaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置粗体

        a.recycle();
    }

    /**
     * 设置圆角半径
     * @param topStart 左上角
     * @param topEnd 右上角
     * @param bottomEnd 右下角
     * @param bottomStart 左下角
    * */
    public void setCornerRadii(float topStart, float topEnd, float bottomEnd, float bottomStart) {
        this.radiusTopStart = topStart;
        this.radiusTopEnd = topEnd;
        this.radiusBottomEnd = bottomEnd;
        this.radiusBottomStart = bottomStart;
        invalidate();
    }

    /**
     * 设置徽标
     * @param resId 徽标图像资源ID
    */
    public void setBadge(int resId) {
        // 0 clears the badge, matching how init treats a missing badgeSrc.
        if (resId == 0) {
            this.badgeDrawable = null;
        } else {
            this.badgeDrawable = ContextCompat.getDrawable(getContext(), resId);
        }
        invalidate();
    }

    // 设置徽标（Drawable）
    public void setBadgeDrawable(Drawable badge) {
        this.badgeDrawable = badge;
        invalidate();
    }

    // 设置徽标位置
    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
        invalidate();
    }

    // 设置评分文本
    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
        invalidate();
    }

    // 设置渐变高度
    public void setGradientHeight(float height) {
        this.gradientHeight = height;
        this.lastHeight = -1; // 重置渐变缓存
        invalidate();
    }

    // 绘制圆角（核心逻辑）
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn while the view has no size, not even the image, since super.onDraw is
        // only reached below.
        if (w == 0 || h == 0) return;

        clipPath.reset();
        rectF.set(0, 0, w, h);

        // 根据布局方向调整圆角（支持RTL）
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // In right-to-left layouts start and end swap, so each physical corner takes the mirrored
        // radius.
        float topStart = isRtl ? radiusTopEnd : radiusTopStart;
        float topEnd = isRtl ? radiusTopStart : radiusTopEnd;
        float bottomStart = isRtl ? radiusBottomStart : radiusBottomEnd;
        float bottomEnd = isRtl ? radiusBottomEnd : radiusBottomStart;

        // addRoundRect takes x,y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the local bottomStart fills the bottom-right slot; in left-to-right it
        // holds radiusBottomEnd while bottomEnd holds radiusBottomStart, putting each radius on
        // its named corner.
        float[] radii = {
                topStart, topStart, topEnd, topEnd,
                bottomStart, bottomStart, bottomEnd, bottomEnd
        };

        clipPath.addRoundRect(rectF, radii, Path.Direction.CW);

        // The save count lets restoreToCount remove the clip in one step; everything drawn before
        // then, text and badge included, is clipped to the rounded shape.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);  // 绘制图片

        // 绘制渐变覆盖层
        if (gradientHeight > 0) {
            // 生成渐变
            if (lastHeight != h) {
                // Runs from fully transparent at h - gradientHeight to gradientColor at the bottom
                // edge; e.g. h 300 and gradientHeight 80 fade over y 220 to 300.
                gradientShader = new LinearGradient(
                        0, h - gradientHeight, // 起点（渐变开始的Y坐标）
                        0, h,                // 终点（渐变结束的Y坐标）
                        0x00000000, gradientColor, // 透明 → 目标色
                        Shader.TileMode.CLAMP
                );
                gradientPaint.setShader(gradientShader);
                lastHeight = h;
            }
            // 绘制渐变
            canvas.drawRect(0, h - gradientHeight, w, h, gradientPaint);
        }

        // 绘制评分文本
        if (!TextUtils.isEmpty(ratingText)) {
            // 计算文本位置
            float textWidth = ratingPaint.measureText(ratingText);
            Paint.FontMetrics fm = ratingPaint.getFontMetrics();
            float x;
            // ratingMarginEnd is the gap on whichever side the text sits, and position 0 means the
            // start side, which is the right edge in right-to-left layouts.
            if (ratingPosition == 0) {
                // 左对齐（RTL时实际为右）
                x = (isRtl) ? (w - textWidth - ratingMarginEnd) : ratingMarginEnd;
            } else {
                // 右对齐（RTL时实际为左）
                x = (isRtl) ? ratingMarginEnd : (w - textWidth - ratingMarginEnd);
            }

            // y is a baseline: subtracting descent keeps the lowest glyph extent
            // ratingMarginBottom above the bottom edge; e.g. h 200, margin 12 and descent 3 give
            // 185.
            float y = h - ratingMarginBottom - fm.descent;

            canvas.drawText(ratingText, x, y, ratingPaint);
        }

        // 绘制徽标（位置由badgePosition决定）
        if (badgeDrawable != null) {
            // Badge height is fixed at 14dp and width follows the drawable's intrinsic aspect
            // ratio in integer maths; e.g. at density 2 the height is 28 and a 40x20 drawable gets
            // width 56.
            int size = (int) dp(14); // 设置大小
            int scaledWidth = size * badgeDrawable.getIntrinsicWidth() / badgeDrawable.getIntrinsicHeight();
            int x;
            int y = (int) badgeMargin;
            // badgeMargin is truncated to whole pixels and serves as both the horizontal and the
            // vertical gap.
            switch (badgePosition) {
                case 1: // 右上角
                    x = isRtl ? (int)badgeMargin : (w - scaledWidth - (int)badgeMargin);
                    break;
                case 2: // 左下角
                    x = isRtl ? (w - scaledWidth - (int)badgeMargin) : (int)badgeMargin;
                    y = h - size - (int)badgeMargin;
                    break;
                case 3: // 右下角
                    x = isRtl ? (int)badgeMargin : (w - scaledWidth - (int)badgeMargin);
                    y = h - size - (int)badgeMargin;
                    break;
                default: // 左上角（默认）
                    x = (isRtl) ? (w - scaledWidth - (int)badgeMargin) : (int)badgeMargin;
                    break;
            }
            // Bounds are set on each draw because the placement depends on the current size and
            // layout direction.
            badgeDrawable.setBounds(x, y, x + scaledWidth, y + size);
            badgeDrawable.draw(canvas);
        }

        canvas.restoreToCount(saveCount);
    }

    private float dp(float dp) {
        // Converts dp to pixels with the display density, e.g. 8dp at density 2 is 16px.
        return dp * getResources().getDisplayMetrics().density;
    }

    private float sp(float sp) {
        // Uses scaledDensity, so the rating text size also follows the user's font scale setting.
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }
}
