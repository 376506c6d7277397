/*
 * Draws a thin horizontal loading track whose ends fade out, with an oval glow that sweeps across
 * it in a repeating 2-second cycle. The constructor converts fixed dp sizes to pixels and picks a
 * colour palette from the VIP flag. onMeasure and onDraw scale every size by sizeFactor. onDraw
 * always paints the base track, and while isAnimating is set it also draws two radial-gradient
 * layers and then requests the next frame. Gradient shaders are cached and are rebuilt only when
 * the colours, the width or the glow position change enough.
 */
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorvidor.sinzartv.model.ModelUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LoadingBarView extends View {

    /**
     * basePaint only draws the track; highlightPaint is shared by both glow layers, so its shader
     * and alpha are set again before each circle is drawn.
     */
    private final Paint basePaint;
    private final Paint highlightPaint;
    private final RectF baseRect = new RectF();

    /**
     * Pixel sizes at a size factor of 1, converted from dp once in the constructor; each drawing
     * and measuring use multiplies them by sizeFactor.
     */
    private final float barWidth;
    private final float barHeight;
    private final float highlightWidth;
    private final float highlightHeight;

    /**
     * Range of the highlight's left edge over one cycle, in unscaled pixels: from -30dp to 280dp,
     * so with the 110dp highlight its centre moves from 25dp to 335dp, just past the right end of
     * the 320dp bar.
     */
    private final float startX;
    private final float endX;

    private int baseColor;
    private int highlightCenter;
    private int highlightEdge;

    private boolean isAnimating = false;
    private long animStartTime = 0;
    private static final long DURATION = 2000; // 2秒

    private float sizeFactor = 1f;
    private boolean isVip ;

    private LinearGradient cachedBaseShader;
    private float cachedBaseWidth;
    private RadialGradient cachedGlowShader;
    private RadialGradient cachedCoreShader;
    /**
     * The null checks on the shaders are what force a rebuild; this sentinel centre is put back by
     * stopAnimation together with those nulls.
     */
    private float cachedGlowCenterX = Float.MIN_VALUE;

    public LoadingBarView(Context context) {
        this(context, null);
    }

    public LoadingBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        barWidth = AutoSizeUtils.dp2px(context,320);
        barHeight = AutoSizeUtils.dp2px(context,2);

        highlightWidth = AutoSizeUtils.dp2px(context,110);
        highlightHeight = AutoSizeUtils.dp2px(context,26f);

        startX = AutoSizeUtils.dp2px(context,-30f);
        endX = AutoSizeUtils.dp2px(context,280f);
        // The VIP state is read only here; a later change reaches the view only through setVip,
        // since setupColors uses the stored flag.
        isVip = ModelUtils.getInstance().isVip();
        setupColors();
    }

    /**
     * highlightEdge keeps the palette's RGB but has zero alpha, so each radial gradient fades into
     * transparency instead of into black. All cached shaders are dropped because each one bakes
     * these colours in.
     */
    public void setupColors(){
        // 颜色逻辑：组件内部直接判断 VIP
        if (isVip) {
            baseColor = Color.parseColor("#F8DDBC");
            highlightCenter = Color.parseColor("#FBF1E4");
            highlightEdge = Color.parseColor("#00F8DDBC"); //渐变淡出
        } else {
            baseColor = Color.parseColor("#34C759");
            highlightCenter = Color.parseColor("#29FF5F");
            highlightEdge = Color.parseColor("#0034C759"); // 透明的同色，渐变淡出
        }

        // 清除缓存的 Shader，强制 onDraw 重新生成
        cachedBaseShader = null;
        cachedGlowShader = null;
        cachedCoreShader = null;
    }

    public void setVip(boolean vip) {
        if (this.isVip != vip) {
            this.isVip = vip;
            setupColors();
            invalidate();
        }
    }

    /**
     * Exact float comparison: only a different factor triggers work. The width depends on the
     * factor, so a new layout is requested and the base shader, which is keyed to width, is
     * dropped.
     */
    public void setSizeFactor(float factor) {
        if (this.sizeFactor == factor) return;
        this.sizeFactor = factor;
        // 尺寸变化时，底色 Shader 依赖宽度重新生成
        cachedBaseShader = null;
        requestLayout();
        invalidate();
    }

    /**
     * Calling this again while running does not restart the cycle. The animation continues because
     * each onDraw posts the next frame.
     */
    public void startAnimation() {
        if (isAnimating) return;
        isAnimating = true;
        animStartTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. At a factor of 0.65 the view is 208dp by 16.9dp,
        // with each value truncated to whole pixels.
        setMeasuredDimension((int) (barWidth * sizeFactor), (int) (highlightHeight * sizeFactor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();

        // Before layout the size is zero, and a gradient over zero width is pointless, so nothing
        // is drawn.
        if (w <= 0 || h <= 0) return;

        float centerY = h / 2f;
        float currentBarHeight = barHeight * sizeFactor;
        float baseTop = centerY - currentBarHeight / 2f;
        float baseBottom = centerY + currentBarHeight / 2f;

        baseRect.set(0, baseTop, w, baseBottom);

        // 首次 onDraw 或宽度变化时创建底色渐变 Shader
        if (cachedBaseShader == null || cachedBaseWidth != w) {
            // Clearing the alpha byte gives the same colour fully transparent. The gradient goes
            // clear at 0, solid from 25% to 75%, and clear again at the right edge.
            int alphaZeroBase = baseColor & 0x00FFFFFF; // 透明基色

            cachedBaseShader = new LinearGradient(
                    0, 0, w, 0,
                    new int[]{alphaZeroBase, baseColor, baseColor, alphaZeroBase},
                    new float[]{0f, 0.25f, 0.75f, 1f},
                    Shader.TileMode.CLAMP
            );
            cachedBaseWidth = w;
        }
        basePaint.setShader(cachedBaseShader);

        canvas.drawRoundRect(baseRect, currentBarHeight / 2f, currentBarHeight / 2f, basePaint);

        if (!isAnimating) {
            return;
        }

        // Wall-clock time modulo DURATION loops the cycle. At 1000 ms: t=0.5, easedT=0.25, and the
        // left edge is -30+0.25*310=47.5dp, so the centre is at 102.5dp times sizeFactor. The
        // squared t makes the sweep start slowly and speed up.
        long elapsed = (System.currentTimeMillis() - animStartTime) % DURATION;
        float t = elapsed / (float) DURATION;
        float easedT = t * t;
        // Triangle envelope: alpha rises from 0 to 1 at mid-cycle and falls back to 0, which hides
        // the jump when the sweep wraps.
        float alphaMultiplier = t < 0.5f ? t * 2f : (1f - t) * 2f;

        float currentLeft = startX + easedT * (endX - startX);
        float currentCenterX = (currentLeft + highlightWidth / 2f) * sizeFactor;

        // --- 核心优化 1：缓存以 currentCenterX 为中心的 Shader，中心移动超过 2 像素时才重新创建 ---
        if (cachedGlowShader == null || Math.abs(cachedGlowCenterX - currentCenterX) > 2f) {

            // 1. 外层柔和光晕
            cachedGlowShader = new RadialGradient(
                    currentCenterX, centerY, highlightWidth * 0.35f * sizeFactor,
                    new int[]{highlightCenter, highlightEdge},
                    new float[]{0f, 1f},
                    Shader.TileMode.CLAMP
            );

            // 2. 内层实色核心
            cachedCoreShader = new RadialGradient(
                    currentCenterX, centerY, highlightWidth * 0.25f * sizeFactor,
                    new int[]{highlightCenter, highlightEdge},
                    new float[]{0f, 1f},
                    Shader.TileMode.CLAMP
            );

            // Between rebuilds, the gradient centre can sit up to 2 px away from the drawn
            // circle's centre.
            cachedGlowCenterX = currentCenterX;
        }

        // --- 核心优化 2：使用 Canvas.scale 代替 Shader.setLocalMatrix() ---

        float glowRadius = highlightWidth * 0.35f * sizeFactor;
        float glowRadiusY = highlightHeight * 0.35f * sizeFactor;

        // At the peak multiplier of 1 this gives an alpha of 63 (0.25*255, truncated). The core
        // below reaches 204.
        int glowAlpha = (int) (alphaMultiplier * 0.25f * 255);

        // 绘制外层光晕
        canvas.save();
        // The circle is flattened about its own centre instead of drawing an ellipse. Here 26/110
        // gives about 0.24, so the glow is as tall as highlightHeight.
        float scaleY1 = glowRadiusY / glowRadius;
        canvas.scale(1f, scaleY1, currentCenterX, centerY); // 在 Canvas 层压扁
        highlightPaint.setShader(cachedGlowShader);
        highlightPaint.setAlpha(glowAlpha);
        canvas.drawCircle(currentCenterX, centerY, glowRadius, highlightPaint);
        canvas.restore();

        // 绘制内层核心
        float coreRadius = highlightWidth * 0.25f * sizeFactor;
        // The core's height follows the bar thickness: 1.5*2dp = 3dp against a radius of 27.5dp,
        // which flattens it to about 0.11.
        float coreRadiusY = currentBarHeight * 1.5f;

        float scaleY2 = coreRadiusY / coreRadius;

        canvas.save();
        canvas.scale(1f, scaleY2, currentCenterX, centerY); // 雷同缩放
        highlightPaint.setShader(cachedCoreShader);
        int coreAlpha = (int) (alphaMultiplier * 0.8f * 255);
        highlightPaint.setAlpha(coreAlpha);
        canvas.drawCircle(currentCenterX, centerY, coreRadius, highlightPaint);
        canvas.restore();

        // This schedules the next frame. The loop ends once isAnimating is false, because onDraw
        // then returns right after drawing the base track.
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * Only the flag and the glow caches are reset, so a later start rebuilds the shaders. The next
     * onDraw paints the base track alone.
     */
    public void stopAnimation() {
        isAnimating = false;
        cachedGlowShader = null;
        cachedCoreShader = null;
        cachedGlowCenterX = Float.MIN_VALUE;
    }
}
