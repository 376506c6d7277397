/*
 * A text view that keeps the caller's text apart from what it displays. setText trims input to the
 * sum of the segment lengths, stores it in rawText and hands the superclass a copy with
 * segmentSeparator inserted between segments, while getText returns rawText. A Handler flips
 * showCursor every cursorSpeed ms and invalidates the view. onDraw then either draws the
 * superclass text plus a vertical cursor placed through rawPosToDisplayPos, or, in underline mode,
 * paints rawText itself one character per underline slot. Blinking starts only after startCursor
 * runs, either called directly or through autoStart at construction or attach; detaching removes
 * the pending callback.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 一个带闪烁光标的TextView
 * 新增：文本显示时在指定位置添加分隔符
 * 新增：下划线模式支持
 */
public class CursorTextView extends UIText {
    /**
     * Null or empty turns segmenting off in every method here; otherwise the sum of the entries
     * caps how many raw characters setText keeps.
     */
    private int[] segmentLengths; // 每段的字符数
    /**
     * Its length is counted in rawPosToDisplayPos, so changing it moves the cursor offset; setText
     * also uses it to spot text that is already formatted.
     */
    private String segmentSeparator = "\u200e  "; // 分隔符
    private int cursorSpeed = 500; // 闪烁速度(毫秒)
    /**
     * Flipped by cursorRun and reset by stopCursor; both drawing paths draw a cursor only while it
     * is true.
     */
    private boolean showCursor = false; // 是否显示光标
    private Paint cursorPaint; // 光标画笔
    private boolean autoStart = false; // 是否自动启动闪烁
    private int cursorHeight = -1; // 光标高度(-1表示使用文本高度)
    private int cursorColor = -1; // 光标颜色(-1表示使用文本颜色)
    /**
     * Stays null until the first setText; getText and getFormattedText treat null as an empty
     * string.
     */
    private String rawText; // 用户输入的原始文本（不含分隔符）
    
    // 下划线模式相关属性
    private boolean underlineMode = false; // 是否启用下划线模式
    /**
     * A value of zero or less is replaced by 6 at draw time.
     */
    private int underlineMaxLength = 6; // 下划线个数
    /**
     * Only a positive value is used as a fixed gap; otherwise drawUnderlineMode derives the gap
     * from the available width.
     */
    private int underlineSpacing = -1; // 间距（-1表示动态计算）
    private int underlineWidth = -1; // 下划线宽度（-1表示动态计算）
    /**
     * Used as the bar height only when underlineHeight is not positive.
     */
    private int underlineStrokeWidth = 6; // 下划线粗细（未设置高度时使用）
    private int underlineColor = 0x66FFFFFF; // 未填充下划线颜色
    private int underlineHeight = -1; // 下划线高度
    private int underlineRadius = 0; // 圆角半径
    private int underlineBottomMargin = 0; // 底部边距
    private int underlineFilledColor = 0xFFFFFFFF; // 已填充下划线颜色

    // 光标闪烁处理器
    private Handler handler = new Handler();
    /**
     * Reposts itself after each toggle, so a single post keeps blinking going until
     * removeCallbacks is called.
     */
    private Runnable cursorRun = new Runnable() {
        @Override
        public void run() {
            if (getContext() == null) {
                return;
            }
            showCursor = !showCursor;
            invalidate();
            handler.postDelayed(this, cursorSpeed);
        }
    };

    public CursorTextView(Context context) {
        this(context, null);
    }

    public CursorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read only when attrs is non-null; otherwise the field defaults stay in
     * effect.
     */
    public CursorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // 获取自定义属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CursorTextView);
            autoStart = a.getBoolean(R.styleable.CursorTextView_autoStart, false);
            cursorHeight = a.getDimensionPixelSize(R.styleable.CursorTextView_cursorHeight, -1);
            cursorColor = a.getColor(R.styleable.CursorTextView_cursorColor, -1);
            String pattern = a.getString(R.styleable.CursorTextView_segmentPattern);
            if (!TextUtils.isEmpty(pattern)) {
                // Parses a comma-separated list such as "8,6,4"; an entry that is not a number
                // makes Integer.parseInt throw out of the constructor.
                parseSegmentPattern(pattern);
            }
            
            // 获取下划线模式属性
            underlineMode = a.getBoolean(R.styleable.CursorTextView_underlineMode, false);
            underlineMaxLength = a.getInt(R.styleable.CursorTextView_underlineMaxLength, 6);
            underlineSpacing = a.getDimensionPixelSize(R.styleable.CursorTextView_underlineSpacing, -1);
            underlineWidth = a.getDimensionPixelSize(R.styleable.CursorTextView_underlineWidth, -1);
            underlineStrokeWidth = a.getDimensionPixelSize(R.styleable.CursorTextView_underlineStrokeWidth, 6);
            underlineColor = a.getColor(R.styleable.CursorTextView_underlineColor, 0x66FFFFFF);
            underlineHeight = a.getDimensionPixelSize(R.styleable.CursorTextView_underlineHeight, -1);
            underlineRadius = a.getDimensionPixelSize(R.styleable.CursorTextView_underlineRadius, 0);
            underlineBottomMargin = a.getDimensionPixelSize(R.styleable.CursorTextView_underlineBottomMargin, 0);
            underlineFilledColor = a.getColor(R.styleable.CursorTextView_underlineFilledColor, 0xFFFFFFFF);
            
            a.recycle();
        }
        
        // startCursor removes any pending run before posting, so a later start from
        // onAttachedToWindow does not stack a second timer.
        if (autoStart) {
            startCursor();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // 当宽度不是精确值时，确保至少能显示光标
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int minWidth = getPaddingLeft() + getPaddingRight() + MIN_CURSOR_WIDTH;
            if (getMeasuredWidth() < minWidth) {
                setMeasuredDimension(minWidth, getMeasuredHeight());
            }
        }
    }

    private static final int MIN_CURSOR_WIDTH = 10; // 光标最小宽度

    /**
     * 设置分段模式，例如 setSegmentPattern(8, 6, 4)
     */
    public void setSegmentPattern(int... pattern) {
        // The array is stored as given and the current raw text is reformatted without being
        // trimmed to the new total.
        this.segmentLengths = pattern;
        refreshDisplay();
    }

    /**
     * 设置分隔符
     */
    public void setSegmentSeparator(String separator) {
        this.segmentSeparator = separator;
        refreshDisplay();
    }

    /**
     * 解析分段模式字符串
     */
    private void parseSegmentPattern(String pattern) {
        // Each part is trimmed before parsing, so "8, 6 ,4" gives [8, 6, 4].
        String[] parts = pattern.split(",");
        segmentLengths = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            segmentLengths[i] = Integer.parseInt(parts[i].trim());
        }
    }

    /**
     * 格式化文本，在指定位置添加分隔符
     */
    private String formatWithSegments(String text) {
        // Returns the input unchanged, null included, when no pattern is set or the text is empty.
        if (segmentLengths == null || segmentLengths.length == 0 || TextUtils.isEmpty(text)) {
            return text;
        }

        StringBuilder sb = new StringBuilder();
        int currentPos = 0;

        // The loop stops as soon as the text is used up, so no trailing separator is added. With
        // pattern [4, 4], "12345" gives "1234" + separator + "5".
        for (int i = 0; i < segmentLengths.length && currentPos < text.length(); i++) {
            if (i > 0) {
                sb.append(segmentSeparator);
            }
            int segmentEnd = Math.min(currentPos + segmentLengths[i], text.length());
            sb.append(text, currentPos, segmentEnd);
            currentPos = segmentEnd;
        }

        // 如果还有剩余文本，继续添加分隔符和剩余文本
        if (currentPos < text.length()) {
            sb.append(segmentSeparator);
            sb.append(text, currentPos, text.length());
        }

        return sb.toString();
    }

    /**
     * 将原始文本位置转换为显示文本位置
     */
    private int rawPosToDisplayPos(int rawPos) {
        // Mirrors formatWithSegments offset by offset. With pattern [4, 4] and a separator of
        // length s, raw position 6 maps to 4 + s + 2; raw position 0 maps to 0.
        if (segmentLengths == null || segmentLengths.length == 0) {
            return rawPos;
        }

        int displayPos = 0;
        int remainingRaw = rawPos;

        for (int i = 0; i < segmentLengths.length && remainingRaw > 0; i++) {
            if (i > 0) {
                displayPos += segmentSeparator.length(); // 加上分隔符长度
            }
            int segmentChars = Math.min(segmentLengths[i], remainingRaw);
            displayPos += segmentChars;
            remainingRaw -= segmentChars;
        }

        // 如果还有剩余字符，说明需要继续添加分隔符
        if (remainingRaw > 0) {
            // Matches the single extra separator that formatWithSegments puts before any remainder
            // past the pattern.
            displayPos += segmentSeparator.length() + remainingRaw;
        }

        return displayPos;
    }

    /**
     * 刷新显示，根据当前设置的分段模式重新格式化文本
     */
    private void refreshDisplay() {
        // Passes the formatted string to the inherited setText; the setText(CharSequence,
        // BufferType) override recognises that exact string and shows it without resetting
        // rawText.
        String formattedText = formatWithSegments(rawText);
        super.setText(formattedText);
    }

    /**
     * 获取实际的格式化后的文本
     */
    public String getFormattedText() {
        // A missing raw text is treated as "", so this returns "" rather than null.
        return formatWithSegments(rawText != null ? rawText : "");
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            text = "";
        }
        // Spans in the input are lost here, because only the string form is kept.
        String content = text.toString();
        
        // 判断是否是已经格式化过的文本（包含分隔符）
        if (segmentLengths != null && segmentLengths.length > 0 && content.contains(segmentSeparator)) {
            // 检查是否是已经格式化的文本（通过再次格式化来验证）
            String formattedText = formatWithSegments(rawText);
            // Only text equal to the current rawText after formatting counts as already formatted;
            // it is shown as is, so its separators are not counted as raw characters.
            if (content.equals(formattedText)) {
                // 这是已经格式化的文本，直接显示
                super.setText(text, type);
                return;
            }
        }
        
        // 如果有分段设置，需要截取文本以确保不会超过最大长度
        if (segmentLengths != null && segmentLengths.length > 0) {
            // Sums the pattern as the maximum raw length; for [8, 6, 4] the limit is 18, and a
            // 20-character input keeps its first 18 characters.
            int totalLength = 0;
            for (int length : segmentLengths) {
                totalLength += length;
            }
            
            // 截取文本以确保不会超过最大长度
            if (content.length() > totalLength) {
                content = content.substring(0, totalLength);
            }
        }
        
        // 保存原始文本
        rawText = content;

        // 应用格式化
        String formattedText = formatWithSegments(rawText);

        // 调用父类的setText方法
        super.setText(formattedText, type);
    }

    /**
     * The first toggle comes cursorSpeed ms after this call; the method returns this so calls can
     * be chained.
     */
    public CursorTextView startCursor() {
        handler.removeCallbacks(cursorRun);
        handler.postDelayed(cursorRun, cursorSpeed);
        return this;
    }

    /**
     * Hides the cursor at once instead of waiting for the next toggle.
     */
    public void stopCursor() {
        handler.removeCallbacks(cursorRun);
        showCursor = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while detached; reattaching restarts it only when autoStart is set.
        handler.removeCallbacks(cursorRun);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        if (autoStart) {
            startCursor();
        }
        super.onAttachedToWindow();
    }

    /**
     * 设置下划线模式
     */
    public void setUnderlineMode(boolean enabled, int maxLength) {
        // The text is not reformatted or trimmed to maxLength; only the drawing changes.
        this.underlineMode = enabled;
        this.underlineMaxLength = maxLength;
        invalidate();
    }
    
    /**
     * 设置下划线颜色
     */
    public void setUnderlineColors(int unfilledColor, int filledColor) {
        this.underlineColor = unfilledColor;
        this.underlineFilledColor = filledColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Underline mode skips super.onDraw, so the formatted text is not drawn by the superclass.
        if (underlineMode) {
            // 下划线模式：绘制下划线
            drawUnderlineMode(canvas);
        } else {
            // 普通模式：调用父类绘制
            super.onDraw(canvas);
            // 绘制光标
            drawCursor(canvas);
        }
    }
    
    /**
     * 绘制下划线模式
     */
    private void drawUnderlineMode(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingTop() + getPaddingBottom();
        int availableHeight = height - paddingVertical;
        int availableWidth = width - paddingHorizontal;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        
        // 下划线数量无效时使用默认值6
        int length = underlineMaxLength <= 0 ? 6 : underlineMaxLength;
        
        // 动态计算下划线宽度和间距
        int underlineW = underlineWidth;
        int spacing = underlineSpacing;
        
        // Configured values are used as they are only when both are positive. A fixed spacing
        // gives width = (available - spacing × (n - 1)) / n, for example (600 - 20 × 5) / 6 = 83.
        // Otherwise the configured width is replaced: bars take 65% of the width, so 600 × 0.65 /
        // 6 = 65, and the gap is (600 - 390) / 5 = 42.
        if (underlineW <= 0 || spacing <= 0) {
            if (underlineSpacing > 0) {
                // 固定间距，动态计算宽度
                underlineW = (availableWidth - underlineSpacing * (length - 1)) / length;
            } else {
                // 动态计算宽度和间距
                // 假设下划线宽度占总宽度的65%，间距占35%
                float underlineRatio = 0.65f;
                underlineW = (int) (availableWidth * underlineRatio) / length;
                if (length > 1) {
                    spacing = (availableWidth - underlineW * length) / (length - 1);
                } else {
                    spacing = 0;
                }
            }
        }
        
        // 下划线高度和圆角
        int underlineH = underlineHeight > 0 ? underlineHeight : underlineStrokeWidth;
        float radius = underlineRadius;
        
        Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint textPaint = getPaint();
        // The shared text paint takes the current state's text color before the characters are
        // drawn.
        textPaint.setColor(getCurrentTextColor());
        
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // The bars' bottom edge sits underlineBottomMargin above the bottom padding, and each bar
        // extends upward by underlineH.
        int underlineY = top + availableHeight - underlineBottomMargin;
        int underlineTop = underlineY - underlineH;

        // 内容区域的垂直中心
        float centerY = top + availableHeight / 2f;
        // 计算文本基线
        float textY = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2;

        String text = rawText != null ? rawText : "";
        RectF rectF = new RectF();

        // 绘制下划线
        for (int i = 0; i < length; i++) {
            // Slots start at the left padding and repeat every underlineW + spacing pixels.
            int underlineLeft = left + i * (underlineW + spacing);
            int underlineRight = underlineLeft + underlineW;
            
            // 计算当前下划线的中心位置
            float underlineCenterX = (underlineLeft + underlineRight) / 2f;
            
            // 判断是否在光标位置
            boolean isCursorPosition = (i == text.length());
            // 判断是否已填充
            boolean isFilled = (i < text.length());
            
            // 设置下划线颜色
            if (isFilled) {
                underlinePaint.setColor(underlineFilledColor);
            } else {
                underlinePaint.setColor(underlineColor);
            }
            
            // 绘制下划线
            rectF.set(underlineLeft, underlineTop, underlineRight, underlineY);
            if (radius > 0) {
                canvas.drawRoundRect(rectF, radius, radius, underlinePaint);
            } else {
                canvas.drawRect(rectF, underlinePaint);
            }
            
            // 绘制文本（如果已填充）
            if (isFilled) {
                String ch = String.valueOf(text.charAt(i));
                float charWidth = textPaint.measureText(ch);
                // 每个字符居中显示在下划线上方
                float textX = underlineCenterX - charWidth / 2f;
                canvas.drawText(ch, textX, textY, textPaint);
            }
            
            // 绘制光标（在光标位置）
            if (isCursorPosition && showCursor) {
                // The paint is created once and shared with drawCursor, so its color is fixed by
                // whichever path creates it first.
                if (cursorPaint == null) {
                    cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    cursorPaint.setColor(cursorColor != -1 ? cursorColor : getCurrentTextColor());
                }
                
                // The stroke is set again on every draw because drawCursor sets the same paint to
                // 8.
                cursorPaint.setStrokeWidth(5f);
                // 光标高度
                int cursorH = cursorHeight > 0 ? cursorHeight : (int) (availableHeight * 0.4f);
                float cursorTopY = centerY - cursorH / 2f;
                float cursorBottomY = centerY + cursorH / 2f;
                
                // 绘制光标线
                float cursorX = underlineCenterX;
                canvas.drawLine(cursorX, cursorTopY, cursorX, cursorBottomY, cursorPaint);
            }
        }
    }

    /**
     * 绘制光标的方法
     */
    private void drawCursor(Canvas canvas) {
        Layout layout = getLayout();
        // Nothing is drawn before layout exists or while the blink phase is hidden.
        if (layout == null || !showCursor) {
            return;
        }

        if (cursorPaint == null) {
            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (cursorColor != -1) {
                cursorPaint.setColor(cursorColor);
            } else {
                cursorPaint.setColor(getCurrentTextColor());
            }
        }
        cursorPaint.setStrokeWidth(8.0f);


        // 使用原始文本位置计算光标位置
        int rawPosition = rawText.length();
        int displayPosition = rawPosToDisplayPos(rawPosition);

        // 确保不超过显示文本长度
        CharSequence text = super.getText();
        if (text != null) {
            displayPosition = Math.min(displayPosition, text.length());
        }

        // The layout's horizontal offset is shifted by the compound left padding into view
        // coordinates.
        float x = layout.getPrimaryHorizontal(displayPosition) + getCompoundPaddingLeft();
        Rect lineBounds = new Rect();
        int line = layout.getLineForOffset(displayPosition);
        layout.getLineBounds(line, lineBounds);

        // Shifts the layout's line bounds by these padding terms so they line up vertically with
        // the drawn text.
        int yOffset = getCompoundPaddingTop() + getTotalPaddingTop() - getExtendedPaddingTop();
        int startY = lineBounds.top + yOffset;
        int stopY = lineBounds.bottom + yOffset;
        int offsetY = (startY + stopY) / 2;

        // A fixed height is centred on the line's middle; for a line from 10 to 60 with height 30,
        // that gives 20 to 50. Otherwise the line's full height is used, trimmed by 4 px at each
        // end.
        if (cursorHeight > 0) {
            startY = offsetY - cursorHeight / 2;
            stopY = offsetY + cursorHeight / 2;
        } else {
            startY += 4;
            stopY -= 4;
        }

        canvas.drawLine(x, startY, x, stopY, cursorPaint);
    }

    @Override
    public CharSequence getText() {
        // Callers see the text without separators, and "" before any text has been set;
        // super.getText holds the displayed form.
        return rawText != null ? rawText : "";
    }

    /**
     * 设置光标高度
     */
    public void setCursorHeight(int height) {
        // No invalidate is called, so the new height shows on the next draw.
        this.cursorHeight = height;
    }
}
