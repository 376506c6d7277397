/*
 * Stretches a single line of Arabic-script text with tatweel characters (U+0640) until it fills
 * the available width, then draws it right-aligned. When stretching is off, the text has no
 * Arabic-block character, or the text is already at least as wide as the space, drawing is handed
 * to the parent instead. onDraw finds insertion points after a dual-joining letter that is
 * followed by a joining letter. It then binary-searches a total tatweel count and spreads that
 * count over the points with a 70/30 priority split, measuring each candidate string by the widest
 * of three measurements. The result is drawn through an RTL StaticLayout, or through a path that
 * also places and tints left and right compound drawables itself. Focus and drawable-state changes
 * re-tint the drawables from the text colours and invalidate, and the configuration fields come
 * from XML attributes or from setters that redraw only when a value changes.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.dorvidor.widget.R;
import com.dorvidor.widget.UIText;

import java.util.ArrayList;

/**
 * 专门处理维吾尔语文本的TextView
 * 实现Keshide（卡西达延长）算法，确保文本正确的右对齐显示
 * 支持所有Android版本和drawableStart/drawableEnd属性
 */
public class UyghurKashidaTextView extends UIText {
    // 维吾尔语中可能需要添加Kashida的字符集
    private static final String UYGHUR_DUAL_JOINING_CHARS = "\u0626\u0628\u062a\u062c\u062d\u062e\u0633\u0634\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u06be\u067e\u0686\u0698\u06ad"; // 双连字符
    /**
     * Right-joining letters connect only to the letter before them. They are accepted as the
     * character after an insertion point (see isJoinableChar) but never start one.
     */
    private static final String UYGHUR_RIGHT_JOINING_CHARS = "\u0627\u062f\u0631\u0632\u0648\u06c7\u06c6\u06c8\u06cb\u06d0\u0649\u064a\u06d5"; // 右连字符

    // 在维吾尔语阿拉伯文中，有一些特殊字符组合是不适合添加Kashida的
    private static final String[][] SPECIAL_LIGATURES = {
            {"ل", "ا"} // 例如：لا 连字，添加Kashida会破坏其结构
    };

    // Kashida符号 (Arabic Tatweel)
    private static final char KASHIDA = 0x0640;

    // 配置参数
    private boolean enableKashida = true;  // 是否启用Kashida
    /**
     * When read from XML this is a pixel dimension. Any value <= 0 makes getAvailableWidth fall
     * back to the view's inner width.
     */
    private float targetWidth = -1;        // 目标宽度，如果<=0则使用View宽度
    private KashidaMode kashidaMode = KashidaMode.JUSTIFY; // Kashida模式

    /**
     * Kashida模式：控制文本调整方式
     */
    public enum KashidaMode {
        JUSTIFY,      // 左右对齐整个文本(两端调整)
        FIXED_WIDTH   // 固定宽度内调整文本
    }

    /**
     * Each constructor calls the matching parent constructor before init. Here attrs is null, so
     * the field defaults stay unchanged.
     */
    public UyghurKashidaTextView(Context context) {
        super(context);
        init(context, null);
    }

    public UyghurKashidaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UyghurKashidaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 使用正确的样式属性名称初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Views created in code have no attribute set, so enabled=true, width=-1 and JUSTIFY stay
        // as initialised.
        if (attrs != null) {
            // The TypedArray is recycled once all three values have been read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UyghurKashidaTextView);
            enableKashida = a.getBoolean(R.styleable.UyghurKashidaTextView_kashidaEnabled, true);
            // The default of -1 keeps the "use view width" behaviour when the attribute is absent.
            targetWidth = a.getDimension(R.styleable.UyghurKashidaTextView_targetWidth, -1);
            int modeInt = a.getInt(R.styleable.UyghurKashidaTextView_kashidaMode, 0);
            // 0 maps to JUSTIFY; every other integer, including unexpected ones, maps to
            // FIXED_WIDTH.
            kashidaMode = modeInt == 0 ? KashidaMode.JUSTIFY : KashidaMode.FIXED_WIDTH;
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first exit covers a disabled view and empty text, so the parent draws normally.
        if (!enableKashida || getText() == null || getText().length() == 0) {
            super.onDraw(canvas);
            return;
        }

        String text = getText().toString();
        // One Arabic-block character anywhere, even in mostly Latin text, is enough to take the
        // custom path.
        if (!containsUyghurText(text)) {
            super.onDraw(canvas);
            return;
        }

        // This is the view's own paint. Both draw helpers change its colour temporarily and
        // restore it afterwards.
        TextPaint textPaint = getPaint();
        float availableWidth = getAvailableWidth();
        float textWidth = textPaint.measureText(text);

        // Tatweels only ever widen text, so text that already fills or overflows the space keeps
        // the parent's wrapping. This also catches a zero or negative width before layout, e.g.
        // getWidth() = 0 with 16px padding gives -32, and any text width is >= that.
        if (textWidth >= availableWidth) {
            super.onDraw(canvas);
            return;
        }

        // 检查是否有drawableStart或drawableEnd
        if (hasCompoundDrawables()) {
            // The parent onDraw is skipped on this path, so drawWithDrawables has to draw the
            // drawables itself as well as the text.
            drawWithDrawables(canvas, text, textPaint, availableWidth);
        } else {
            // 没有drawable，应用Kashida处理
            String processedText = applyKashida(text, textPaint, availableWidth);
            // Used only when neither a left nor a right drawable is present.
            drawProcessedText(canvas, processedText, textPaint);
        }
    }

    /**
     * 检查文本是否包含维吾尔语
     */
    private boolean containsUyghurText(String text) {
        // Null or empty input never counts as Uyghur text.
        if (text == null || text.length() == 0) {
            return false;
        }

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isArabicUyghurChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否设置了drawableStart或drawableEnd
     */
    private boolean hasCompoundDrawables() {
        // getCompoundDrawables returns left, top, right, bottom. Only slots 0 and 2 are checked,
        // so a view with only top or bottom drawables takes the plain drawProcessedText path.
        Drawable[] drawables = getCompoundDrawables();
        return drawables[0] != null || drawables[2] != null; // left(0) and right(2)
    }

    /**
     * 带drawable的绘制逻辑
     */
    private void drawWithDrawables(Canvas canvas, String text, TextPaint textPaint, float availableWidth) {
        // 应用Kashida处理维吾尔语文本
        String processedText = applyKashida(text, textPaint, availableWidth);

        // 获取compound drawables
        Drawable[] compoundDrawables = getCompoundDrawablesRelative();

        // 获取视图宽高和文本方向信息
        final int drawableWidth = getWidth();
        final int drawableHeight = getHeight();
        // The RTL flag is used both to map relative drawables onto physical sides and to resolve
        // gravity in calculateTextXWithDrawables.
        final boolean isRtlLayout = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

        // 保存并设置文本颜色
        int originalTextColor = textPaint.getColor();
        // Drawing uses the colour for the current state rather than whatever the paint last held.
        // The original colour is restored at the end of the method.
        textPaint.setColor(getCurrentTextColor());

        // 测量实际文本宽度
        final float actualTextWidth = textPaint.measureText(processedText);

        // RTL布局时交换左右drawable
        Drawable leftDrawable = compoundDrawables[0];
        // getCompoundDrawablesRelative returns start, top, end, bottom. In LTR, start is the left
        // side; the swap below puts start on the right in RTL.
        Drawable rightDrawable = compoundDrawables[2];

        if (isRtlLayout) {
            leftDrawable = compoundDrawables[2];
            rightDrawable = compoundDrawables[0];
        }
        
        // 确保状态正确应用
        ensureDrawableState(leftDrawable);
        // Tint and state have to be applied here, before the draw calls, because the parent
        // drawing that normally handles them does not run on this path.
        ensureDrawableState(rightDrawable);

        // 计算Drawable的位置和尺寸
        float leftDrawableWidth = 0;
        float rightDrawableWidth = 0;

        if (leftDrawable != null) {
            // Each drawable reserves its intrinsic width plus the compound padding. For example, a
            // 24px icon with 8px padding takes 32px of the text area.
            leftDrawableWidth = leftDrawable.getIntrinsicWidth() + getCompoundDrawablePadding();
        }

        if (rightDrawable != null) {
            rightDrawableWidth = rightDrawable.getIntrinsicWidth() + getCompoundDrawablePadding();
        }

        // 计算文本可用区域
        final float textAreaWidth = drawableWidth - getPaddingLeft() - getPaddingRight()
                - leftDrawableWidth - rightDrawableWidth;

        // 计算文本的X坐标位置
        float textX = calculateTextXWithDrawables(
                actualTextWidth, textAreaWidth, leftDrawableWidth, rightDrawableWidth, isRtlLayout);

        // 计算文本的Y坐标位置
        float textY = getPaddingTop() -
                textPaint.getFontMetricsInt().top;

        // 如果有垂直居中设置
        if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            // The text box height runs from the font's top (negative) to its bottom. Example: view
            // 100px, paddings 10 and 10, top -40, bottom 10 gives textHeight 50 and
            // availableHeight 80, so the baseline is 10 + 15 + 40 = 65.
            int availableHeight = drawableHeight - getPaddingTop() - getPaddingBottom();
            int textHeight = -textPaint.getFontMetricsInt().top +
                    textPaint.getFontMetricsInt().bottom;
            textY = getPaddingTop() +
                    (availableHeight - textHeight) / 2.0f -
                    textPaint.getFontMetricsInt().top;
        }

        // 首先绘制drawables
        if (leftDrawable != null) {
            int intrinsicWidth = leftDrawable.getIntrinsicWidth();
            int intrinsicHeight = leftDrawable.getIntrinsicHeight();
            int left = getPaddingLeft();
            // Drawables are always centred on the full view height, ignoring vertical padding and
            // gravity.
            int top = (drawableHeight - intrinsicHeight) / 2;
            leftDrawable.setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight);
            leftDrawable.draw(canvas);
        }

        if (rightDrawable != null) {
            int intrinsicWidth = rightDrawable.getIntrinsicWidth();
            int intrinsicHeight = rightDrawable.getIntrinsicHeight();
            // The right drawable's right edge sits on the right padding, mirroring the left
            // drawable at getPaddingLeft().
            int right = drawableWidth - getPaddingRight() - intrinsicWidth;
            int top = (drawableHeight - intrinsicHeight) / 2;
            rightDrawable.setBounds(right, top, right + intrinsicWidth, top + intrinsicHeight);
            rightDrawable.draw(canvas);
        }

        // 对齐方式应该是右对齐，从右侧放置文本
        final int layoutWdith = (int) textAreaWidth;
        // textX from calculateTextXWithDrawables is overwritten here; on this path the layout box
        // always starts after the left padding and left drawable and spans textAreaWidth, so gravity only affects the
        // pre-M drawText branch through textAreaWidth.
        textX = getPaddingLeft() + leftDrawableWidth;

        // Subtracting the ascent converts the baseline back to the top of the text box, because
        // StaticLayout draws from its top. Example: baseline 65 with top -40 gives layoutY 25.
        float layoutY = textY - -textPaint.getFontMetricsInt().top;
        // 使用StaticLayout绘制文本以支持不同API版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23+ 使用StaticLayout.Builder API
            StaticLayout staticLayout = createStaticLayout(processedText, textPaint, layoutWdith);
            // The layout always draws at (0,0). The translate is wrapped in save/restore so later
            // drawing on this canvas is not offset.
            canvas.save();
            canvas.translate(textX, layoutY);
            staticLayout.draw(canvas);
            canvas.restore();
        } else {
            // 旧版Android直接绘制文本并右对齐
            final float textSize = measureTextWidth(processedText, textPaint);
            // Right-aligns by hand: x is the area's right edge minus the widest measured width,
            // and y is the baseline.
            canvas.drawText(processedText, textX + textAreaWidth - textSize, textY, textPaint);
        }

        // 恢复原始颜色
        textPaint.setColor(originalTextColor);
    }

    /**
     * 计算带drawable时的文本X坐标位置，优化RTL布局
     */
    private float calculateTextXWithDrawables(float textWidth, float availableWidth,
                                              float leftDrawableWidth, float rightDrawableWidth,
                                              boolean isRtl) {
        float textX;
        // Masking keeps only the horizontal gravity bits, so a vertical component of the gravity
        // cannot affect which case is chosen.
        int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

        // Every branch measures from the left edge of the text area (left padding plus left
        // drawable) and adds nothing, half, or all of the spare width.
        textX = getPaddingLeft() + leftDrawableWidth;

        switch (horizontalGravity) {
            case Gravity.LEFT:
                textX = getPaddingLeft() + leftDrawableWidth;
                break;
            case Gravity.RIGHT:
                // Example: padding 10, left drawable 32, area 200, text 150 gives x = 10 + 32 + 50
                // = 92, so the text ends at the area's right edge.
                textX = getPaddingLeft() + leftDrawableWidth + (availableWidth - textWidth);
                break;
            case Gravity.CENTER:
            case Gravity.CENTER_HORIZONTAL:
                // Half the spare width goes on each side; with the numbers above, x = 42 + 25 =
                // 67.
                textX = getPaddingLeft() + leftDrawableWidth + (availableWidth - textWidth) / 2.0f;
                break;
            case Gravity.START:
                if (isRtl) {
                    textX = getPaddingLeft() + leftDrawableWidth + (availableWidth - textWidth);
                } else {
                    textX = getPaddingLeft() + leftDrawableWidth;
                }
                break;
            case Gravity.END:
                if (isRtl) {
                    textX = getPaddingLeft() + leftDrawableWidth;
                } else {
                    textX = getPaddingLeft() + leftDrawableWidth + (availableWidth - textWidth);
                }
                break;
            case Gravity.START | Gravity.END:
            default:
                // 针对RTL语言，默认情况下右对齐
                if (isRtl) {
                    // Without a matching gravity, RTL layouts push the text to the right edge of
                    // the area and LTR layouts keep it at the left edge.
                    textX = getPaddingLeft() + leftDrawableWidth + (availableWidth - textWidth);
                } else {
                    textX = getPaddingLeft() + leftDrawableWidth;
                }
                break;
        }

        return textX;
    }

    /**
     * 获取可用宽度
     */
    private float getAvailableWidth() {
        float availableWidth;
        // A positive targetWidth replaces the view's width entirely, so view padding is not
        // subtracted in that case.
        if (targetWidth > 0) {
            availableWidth = targetWidth;
        } else {
            availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }

        // The drawable widths already include their padding, and one more compound padding is
        // taken off even when there are no drawables. Example: width 400, paddings 16 and 16, no
        // drawables, padding 0 gives 368.
        return availableWidth - getCompoundDrawablesWidth() - getCompoundDrawablePadding();
    }

    /**
     * 获取分配给drawable的宽度
     */
    private float getCompoundDrawablesWidth() {
        // Counts only the absolute left and right slots, matching hasCompoundDrawables.
        float width = 0;
        Drawable[] drawables = getCompoundDrawables();

        if (drawables[0] != null) {
            width += drawables[0].getIntrinsicWidth() + getCompoundDrawablePadding();
        }

        if (drawables[2] != null) {
            width += drawables[2].getIntrinsicWidth() + getCompoundDrawablePadding();
        }

        return width;
    }

    /**
     * 核心Kashida处理逻辑
     */
    private String applyKashida(String text, Paint textPaint, float availableWidth) {
        float textWidth = textPaint.measureText(text);
        float missingWidth = availableWidth - textWidth;

        // Returns the text unchanged when there is no gap to fill.
        if (missingWidth <= 0) {
            return text;
        }

        // 查找可添加Kashida的位置
        int[] kashidaPositions = findKashidaPositions(text);
        // Without a single valid insertion point the text is returned unchanged and drawn narrower
        // than the available width.
        if (kashidaPositions.length == 0) {
            return text;
        }

        return applyKashidaIterative(text, textPaint, availableWidth, kashidaPositions);
    }

    /**
     * 通过迭代逼近方式找到最佳Kashida放置方案
     */
    private String applyKashidaIterative(String text, Paint textPaint, float availableWidth, int[] positions) {
        if (positions.length == 0) {
            return text;
        }

        // 原始文本宽度
        float originalWidth = measureTextWidth(text, textPaint);
        float missingWidth = availableWidth - originalWidth;

        // Gaps up to half a pixel count as filled; the same tolerance ends the search below.
        if (missingWidth <= 0.5f) {
            return text; // 如果已经足够宽，不需要添加Kashida
        }

        // Kashida的宽度会根据字体和大小而不同
        // 进行初始估计，然后使用二分搜索优化
        float estimatedSingleKashidaWidth = estimateKashidaWidth(text, textPaint, positions);

        // A zero or negative average from the trial insertion falls back to the width of one
        // tatweel glyph.
        if (estimatedSingleKashidaWidth <= 0) {
            // 回退到固定宽度估计
            estimatedSingleKashidaWidth = textPaint.measureText(String.valueOf(KASHIDA));
        }

        // 初始估计需要多少Kashida
        int initialKashidaCount = positions.length;
        // The upper bound is the larger of twice the point count and three times the naive
        // estimate. Example: 5 points, 60px missing, 8px per tatweel gives max(10, round(7.5) * 3
        // = 24) = 24, so the search range is [5, 24].
        int maxKashidaCount = Math.max(initialKashidaCount * 2,
                Math.round(missingWidth / estimatedSingleKashidaWidth) * 3);

        // 使用二分搜索找到最接近的数量
        int left = initialKashidaCount;
        int right = maxKashidaCount;
        int bestK = initialKashidaCount;
        String bestResult = text;
        float bestDiff = Float.MAX_VALUE;

        // 减少迭代次数以提高性能
        int iterations = 0;
        int MAX_ITERATIONS = 20;

        // At most 20 rounds run. Each round builds and measures a complete candidate string, and a
        // range like [5, 24] settles in about five.
        while (left <= right && iterations < MAX_ITERATIONS) {
            iterations++;

            // 测试中间值
            int mid = (left + right) / 2;
            String testResult = insertKashidas(text, positions, mid);
            float testWidth = measureTextWidth(testResult, textPaint);
            float diff = availableWidth - testWidth;

            // 记录最接近的结果
            if (Math.abs(diff) < Math.abs(bestDiff)) {
                bestDiff = diff;
                bestK = mid;
                bestResult = testResult;
            }

            // 如果接近目标宽度，提前退出
            if (Math.abs(diff) < 0.5f) {
                // A candidate within half a pixel is returned at once without narrowing the range
                // further.
                return testResult;
            }

            // 二分搜索调整
            if (diff > 0) {
                // 需要添加更多Kashida
                left = mid + 1;
            } else {
                // Kashida过多
                right = mid - 1;
            }
        }

        // 如果最佳结果仍然不够接近，使用线性搜索在最佳区域附近精细调整
        if (Math.abs(bestDiff) > 0.5f) {
            // When the binary search ends without reaching the tolerance, a short step-by-step
            // walk starts from the best count.
            return finetuneKashidaLinear(text, textPaint, availableWidth, positions, bestK, bestDiff);
        }

        return bestResult;
    }

    /**
     * 优化后的线性搜索精细调整Kashida
     */
    private String finetuneKashidaLinear(String text, Paint textPaint, float availableWidth,
                                         int[] positions, int bestK, float bestDiff) {
        // Rebuilds the best string because only its count was passed in.
        String bestResult = insertKashidas(text, positions, bestK);

        // 如果差异是正的，我们需要增加Kashida；如果负的，减少Kashida
        int direction = bestDiff > 0 ? 1 : -1;

        // 减小微调范围以提高性能
        int finetuneRange = 10;

        // 微调
        for (int i = 1; i <= finetuneRange; i++) {
            // Steps one count at a time, upward if the best result was still too narrow and
            // downward if it was too wide.
            int testK = bestK + (direction * i);
            // Counts below the number of points are skipped without ending the loop, so a downward
            // walk never goes under one tatweel per point.
            if (testK >= positions.length) {
                String testResult = insertKashidas(text, positions, testK);
                float testDiff = Math.abs(availableWidth - measureTextWidth(testResult, textPaint));

                // The walk stops at the first count that does not improve, relying on width
                // growing steadily with the count.
                if (testDiff < Math.abs(bestDiff)) {
                    bestDiff = testDiff;
                    bestResult = testResult;

                    if (testDiff < 0.5f) {
                        return testResult;
                    }
                } else {
                    // 差异开始增加，退出搜索
                    break;
                }
            }
        }

        // Falls back to the best string seen, which may still be outside the half-pixel tolerance.
        return bestResult;
    }

    /**
     * 改进的文本宽度测量函数
     * 使用多种方式测量并取最大值，确保准确的宽度测量
     */
    private float measureTextWidth(String text, Paint textPaint) {
        // Empty or null text measures as zero without touching the paint.
        if (text == null || text.length() == 0) {
            return 0;
        }

        // measureText gives the advance width of the whole shaped string.
        float width = textPaint.measureText(text);

        // 使用Rect辅助测量
        Rect rect = new Rect();
        // getTextBounds gives the inked extent, which can be wider or narrower than the advance.
        textPaint.getTextBounds(text, 0, text.length(), rect);
        float rectWidth = rect.width();

        // 对于某些Android版本和字体，单个字符的宽度可能需要单独计算
        float widthSum = 0;
        int charCount = text.length();
        float[] widths = new float[charCount];
        // Per-character advances are summed separately because they can differ from whole-string
        // shaping.
        textPaint.getTextWidths(text, widths);
        for (int i = 0; i < charCount; i++) {
            widthSum += widths[i];
        }

        // 取测量结果中的最大值
        return Math.max(Math.max(width, rectWidth), widthSum);
    }


    /**
     * 估计单个Kashida的宽度
     */
    private float estimateKashidaWidth(String text, Paint textPaint, int[] positions) {
        if (positions.length == 0) {
            // Used when there is no point at which to measure a real insertion.
            return textPaint.measureText(String.valueOf(KASHIDA));
        }

        // 在所有位置添加一个Kashida
        String testText = insertKashidas(text, positions, positions.length);
        float newWidth = measureTextWidth(testText, textPaint);
        float originalWidth = measureTextWidth(text, textPaint);

        // The added width is divided by the point count, e.g. 40px added over 5 points gives 8px
        // per tatweel.
        float averageAddedWidth = (newWidth - originalWidth) / positions.length;
        return averageAddedWidth > 0 ? averageAddedWidth : textPaint.measureText(String.valueOf(KASHIDA));
    }

    /**
     * 查找适合添加Kashida的位置
     */
    private int[] findKashidaPositions(String text) {
        java.util.List<Integer> positions = new ArrayList<>();

        // The loop stops one character early so that the next character always exists.
        for (int i = 0; i < text.length() - 1; i++) {
            char current = text.charAt(i);
            char next = text.charAt(i + 1);

            // 双连字字符后接可连接字符
            if (isDualJoiningChar(current) && isJoinableChar(next)) {
                // 排除特殊连字
                if (!isSpecialLigature(current, next)) {
                    // Stores the index after the current letter, so tatweels go between the pair.
                    // Example: letters at indices 0 and 1 give position 1. Positions come out
                    // ascending and without duplicates, which insertKashidas relies on.
                    positions.add(i + 1);
                }
            }
        }

        // 转换为数组
        int[] result = new int[positions.size()];
        for (int i = 0; i < positions.size(); i++) {
            result[i] = positions.get(i);
        }

        return result;
    }

    /**
     * 检查是否是特殊的连字，不适合添加Kashida
     */
    private boolean isSpecialLigature(char c1, char c2) {
        String chars1 = String.valueOf(c1);
        String chars2 = String.valueOf(c2);

        for (String[] ligature : SPECIAL_LIGATURES) {
            // Each table entry is a pair of single-character strings compared against the current
            // pair of characters.
            if (ligature[0].equals(chars1) && ligature[1].equals(chars2)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断字符是否是维吾尔语双连字字符
     */
    private boolean isDualJoiningChar(char c) {
        // A plain membership test against the dual-joining set; any character outside that set
        // returns false.
        return UYGHUR_DUAL_JOINING_CHARS.indexOf(c) >= 0;
    }

    /**
     * 判断字符是否是维吾尔语右连字字符
     */
    private boolean isRightJoiningChar(char c) {
        return UYGHUR_RIGHT_JOINING_CHARS.indexOf(c) >= 0;
    }

    /**
     * 判断字符是否可以与下一个字符连接
     */
    private boolean isJoinableChar(char c) {
        // A following letter can take a tatweel before it if it joins on its right side, which
        // both letter sets do.
        return isDualJoiningChar(c) || isRightJoiningChar(c);
    }

    /**
     * 在指定位置插入Kashida
     */
    private String insertKashidas(String text, int[] positions, int totalKashidas) {
        // No points or a non-positive total returns the original string object unchanged.
        if (positions.length == 0 || totalKashidas <= 0) {
            return text;
        }

        StringBuilder sb = new StringBuilder();

        // 将总的Kashida数量分配到各个位置
        int[] kashidasPerPosition = distributeKashidasWithPriority(text, positions, totalKashidas);

        // posIndex advances only when a position is reached, so the positions must be ascending
        // for every one of them to be visited.
        int posIndex = 0;

        for (int i = 0; i < text.length(); i++) {
            // Each original character is copied first; tatweels for a position equal to i+1 are
            // appended right after it.
            sb.append(text.charAt(i));

            // 检查是否是需要插入Kashida的位置
            if (posIndex < positions.length && i + 1 == positions[posIndex]) {
                // 插入指定数量的Kashida
                int count = kashidasPerPosition[posIndex];
                for (int j = 0; j < count; j++) {
                    sb.append(KASHIDA);
                }
                posIndex++;
            }
        }

        return sb.toString();
    }


    /**
     * 分配Kashida在各个位置的分布
     * 高优先级位置共分得70%的Kashida，其余分给低优先级位置
     *
     * @param text            原始文本
     * @param positions       可添加Kashida的位置数组
     * @param totalKashidas   可用的Kashida总数
     * @return                每个位置应添加的Kashida数量
     */
    private int[] distributeKashidasWithPriority(String text, int[] positions, int totalKashidas) {
        int[] result = new int[positions.length];

        // 计算每个位置的优先级权重：后接ى或ي的位置为低优先级
        int[] weights = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            int pos = positions[i];
            // Positions from findKashidaPositions are always below the text length. The '\0'
            // fallback covers any position at or past the end.
            char nextChar = pos < text.length() ? text.charAt(pos) : '\0';

            // Points followed by U+0649 or U+064A get weight 1; every other point gets weight 3.
            if (nextChar != '\u0649' && nextChar != '\u064a') {
                weights[i] = 3;
            } else {
                weights[i] = 1;
            }
        }

        // 统计高、低优先级位置数量
        int highCount = 0;
        int lowCount = 0;
        for (int weight : weights) {
            if (weight >= 3) {
                highCount++;
            } else {
                lowCount++;
            }
        }

        // The high-priority share is truncated to an int and the low share takes the rest.
        // Example: total 10 with 3 high and 2 low points gives high 7 and low 3.
        int highKashidas = highCount > 0 ? (int) (totalKashidas * 0.7) : 0;
        int lowKashidas = totalKashidas - highKashidas;

        // 均匀分配给高优先级位置，余数给前面的位置
        if (highCount > 0) {
            // Continuing the example: 7 over 3 high points gives base 2 with remainder 1, so the
            // first high point in text order gets 3 and the others get 2.
            int baseCount = highKashidas / highCount;
            int extra = highKashidas % highCount;
            int index = 0;
            for (int i = 0; i < positions.length; i++) {
                if (weights[i] >= 3) {
                    result[i] = baseCount;
                    if (index < extra) {
                        result[i] = baseCount + 1;
                    }
                    index++;
                }
            }
        }

        // 均匀分配给低优先级位置，余数给前面的位置
        if (lowCount > 0) {
            // Continuing the example: 3 over 2 low points gives 2 and 1, so the total placed is
            // 10.
            int baseCount = lowKashidas / lowCount;
            int extra = lowKashidas % lowCount;
            int index = 0;
            for (int i = 0; i < positions.length; i++) {
                if (weights[i] < 3) {
                    result[i] = baseCount;
                    if (index < extra) {
                        result[i] = baseCount + 1;
                    }
                    index++;
                }
            }
        }

        // Positions not given a value keep the array's default of 0 and receive no tatweel.
        return result;
    }

    /**
     * 仅在没有drawable时使用
     */
    private void drawProcessedText(Canvas canvas, String processedText, TextPaint textPaint) {
        // 保存原始颜色并设置当前文本颜色
        int origColor = textPaint.getColor();
        // The current state's colour is used for drawing and restored at the end, as in
        // drawWithDrawables.
        textPaint.setColor(getCurrentTextColor());

        final int drawableWidth = getWidth();
        final int drawableHeight = getHeight();

        // 创建StaticLayout绘制文本
        int availableWidth = drawableWidth - getPaddingLeft() - getPaddingRight();

        StaticLayout staticLayout = createStaticLayout(processedText, textPaint, availableWidth);

        // 计算文本的Y坐标位置
        float textY = getPaddingTop();
        if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            int availableHeight = drawableHeight - getPaddingTop() - getPaddingBottom();
            // Vertical centring uses the layout's own height, so wrapped lines are included.
            // Example: 80px available and a 50px layout moves the text down 15px.
            int textHeight = staticLayout.getHeight();
            textY += (availableHeight - textHeight) / 2.0f;
        }

        // 计算文本宽度，确保右对齐
        float textX = getPaddingLeft();
        // On API 23+ the layout uses RTL direction with ALIGN_NORMAL, which already aligns right;
        // older versions shift by the first line's right edge, assuming one line.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 对于旧版本的Android，手动计算右对齐位置
            float textActualWidth = staticLayout.getLineWidth(0); // 获取第一行的宽度（假设单行）
            // Example: view 400, right padding 16, line right 300 gives x = 84.
            textX = drawableWidth - getPaddingRight() - staticLayout.getLineRight(0);
        }

        // 保存画布状态，绘制文本，然后恢复画布状态
        canvas.save();
        // Translating by the padding offsets lets the layout draw from its own origin; restore
        // undoes the shift.
        canvas.translate(textX, textY);
        staticLayout.draw(canvas);
        canvas.restore();

        // 恢复原始颜色
        textPaint.setColor(origColor);
    }

    /**
     * 创建StaticLayout，兼容所有Android版本
     */
    private StaticLayout createStaticLayout(String text, TextPaint textPaint, int width) {
        // On M and later, ALIGN_NORMAL combined with a forced RTL direction puts each line against
        // the right edge. Extra spacing is 0, the multiplier is 1, and font padding is excluded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android M及以上使用StaticLayout.Builder
            return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setTextDirection(TextDirectionHeuristics.RTL)
                    .setLineSpacing(0, 1)
                    .setIncludePad(false)
                    .build();
        } else {
            // 低版本使用旧构造器
            return new StaticLayout(
                    text,
                    textPaint,
                    width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1,                  // 行间距倍数
                    0,                  // 行间距增量
                    false               // 包含填充
            );
        }
    }

    /**
     * Ensures that the specified drawable respects the current drawable state.
     *
     * @param drawable the drawable to set the state on, may be {@code null}
     */
    private void ensureDrawableState(Drawable drawable) {
        // A missing drawable slot is ignored, so callers can pass array entries directly.
        if (drawable == null) return;
        final int[] state = getDrawableState();
        // 应用着色器
        applyTintToDrawable(drawable, state);
        // 设置状态
        if (drawable.isStateful()) {
            // Only stateful drawables take the state array; others keep their current appearance
            // apart from the tint applied above.
            drawable.setState(state);
        }
    }

    private void applyTintToDrawable(Drawable drawable, final int[] state) {
        if (drawable == null) return;

        // SRC_IN stays the mode unless a compound tint mode is set on API 23 and later.
        PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

        // 着色器列表
        ColorStateList tintList = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The drawables are tinted with the text colour list, so they follow the same state
            // colours as the text.
            tintList = getTextColors();
            PorterDuff.Mode mode = getCompoundDrawableTintMode();
            if (mode != null)
                tintMode = mode;
        }

        // 应用着色器
        if (tintList != null) {
            DrawableCompat.setTintList(drawable, tintList);
            DrawableCompat.setTintMode(drawable, tintMode);
        } else {
            // Below API 23 the list stays null and any existing tint is cleared.
            DrawableCompat.setTintList(drawable, null);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Re-tints and redraws because the focused state can change both the text colour and the
        // drawable appearance.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        refreshDrawableTints();
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        // Runs after the parent has updated its own state, so the state array read in
        // refreshDrawableTints is current.
        super.drawableStateChanged();
        refreshDrawableTints();
        invalidate();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        // Invalidates so the custom drawing path also shows the jumped state.
        super.jumpDrawablesToCurrentState();
        invalidate();
    }

    /**
     * 刷新所有Drawables的Tint状态
     */
    private void refreshDrawableTints() {
        // All four relative slots are refreshed, including top and bottom, which the drawing path
        // never draws.
        final Drawable[] drawables = getCompoundDrawablesRelative();
        final int[] state = getDrawableState();

        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // 确保更新Drawable状态
                if (drawable.isStateful()) {
                    // Here the state is set before the tint, the reverse of ensureDrawableState.
                    drawable.setState(state);
                }

                // 应用着色器
                applyTintToDrawable(drawable, state);
            }
        }
    }

    /**
     * 设置是否启用Kashida
     *
     * @param enabled 是否启用
     */
    public void setKashidaEnabled(boolean enabled) {
        // Redraws only when the value actually changes.
        if (this.enableKashida != enabled) {
            this.enableKashida = enabled;
            invalidate();
        }
    }

    /**
     * 设置目标宽度
     *
     * @param width 目标宽度，如果<=0则使用View宽度
     */
    public void setTargetWidth(float width) {
        // Uses an exact float comparison, so any different value, including another value <= 0,
        // triggers a redraw.
        if (this.targetWidth != width) {
            this.targetWidth = width;
            invalidate();
        }
    }

    /**
     * 设置Kashida模式
     *
     * @param mode Kashida模式
     */
    public void setKashidaMode(KashidaMode mode) {
        // Redraws only when a different mode is set.
        if (this.kashidaMode != mode) {
            this.kashidaMode = mode;
            invalidate();
        }
    }


    /**
     * Accepts the whole Arabic-script range, so Arabic or Persian text without Uyghur letters also
     * enables stretching.
     */
    private boolean isArabicUyghurChar(char c) {
        // 阿拉伯文和维吾尔文Unicode区块:
        // Arabic: U+0600 - U+06FF
        // Arabic Supplement: U+0750 - U+077F
        // Arabic Presentation Forms-A: U+FB50 - U+FDFF
        // Arabic Presentation Forms-B: U+FE70 - U+FEFF
        return (c >= 0x0600 && c <= 0x06FF) ||
                (c >= 0x0750 && c <= 0x077F) ||
                (c >= 0xFB50 && c <= 0xFDFF) ||
                (c >= 0xFE70 && c <= 0xFEFF);
    }

    /**
     * 获取当前Kashida模式
     *
     * @return 当前Kashida模式
     */
    public KashidaMode getKashidaMode() {
        return kashidaMode;
    }

    /**
     * 获取目标宽度
     *
     * @return 目标宽度，如果<=0则表示使用View宽度
     */
    public float getTargetWidth() {
        return targetWidth;
    }

    /**
     * 获取Kashida是否启用
     *
     * @return 是否启用Kashida
     */
    public boolean isKashidaEnabled() {
        return enableKashida;
    }
}
