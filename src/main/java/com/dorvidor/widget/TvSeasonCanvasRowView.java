/*
 * bindData copies the list, and measureItems lays the pills out in content coordinates (itemStarts
 * and itemWidths running from 0, with no direction). Each draw maps them to the screen through
 * scrollOffset in itemLeft, which mirrors them for right-to-left languages. Left and right keys,
 * whether they come from onKeyDown or from a screen's HorizontalFocusInterceptor, go through
 * moveFocus. It updates focusedIndex, scrolls with animateScrollTo and calls the focus listener. A
 * scroll asked for before the view has a width waits in pendingScrollIndex until onSizeChanged.
 * The wave animator runs only while the view is attached and wavePlaying is set.
 */
package com.dorvidor.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.dorvidor.HorizontalFocusInterceptor;
import com.dorvidor.language.LangManager;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One row of seasons, variants, episodes or episode groups on the detail and player screens,
 * drawn on a single canvas as a strip of pills that scrolls sideways.
 *
 * Three positions are kept apart: the focused pill (moved with left/right while the row has
 * focus), the selected pill (highlighted while the row is not focused) and the playing pill
 * (which shows moving bars while setWavePlaying(true)). OK on the focused pill reports it to the
 * tag-clicked listener; moving onto a pill reports it to the tag-focus listener. Pills carry the
 * item's badges: trailer, VIP or price corner, and a custom tag from the server.
 */
public class TvSeasonCanvasRowView extends View implements HorizontalFocusInterceptor {

    /**
     * itemStarts and itemWidths run parallel to items and are rebuilt by measureItems on every
     * bindData. contentWidth is the span from the first pill's start to the last pill's end.
     */
    private final List<SeasonCanvasItem> items = new ArrayList<>();
    private float[] itemStarts = new float[0];
    private float[] itemWidths = new float[0];
    private float contentWidth;

    /**
     * Stays 0 for an empty list; with data it is kept inside the list by bindData and
     * setFocusedIndex.
     */
    private int focusedIndex = 0;
    /**
     * -1 means no pill is selected; playingIndex uses -1 the same way.
     */
    private int selectIndex = -1;
    private int playingIndex = -1;
    /** the pill to scroll to once the view has a size, or -1 */
    private int pendingScrollIndex = -1;
    private boolean wavePlaying;

    private Function2<? super Integer, ? super SeasonCanvasItem, Unit> onTagClickedListener;
    private Function2<? super Integer, ? super SeasonCanvasItem, Unit> onTagFocusListener;

    /**
     * Distance scrolled, in content pixels, kept between 0 and contentWidth − width by
     * clampScroll.
     */
    private float scrollOffset;
    private ValueAnimator scrollAnimator;
    private ValueAnimator waveAnimator;
    private ObjectAnimator shakeAnimator;
    /**
     * Runs from 0 to 2π; drawWave turns it into bar heights.
     */
    private float wavePhase;

    /**
     * Pixel sizes derived from dp once in the constructor.
     */
    private final float density;
    private final float itemGap;
    private final float itemPaddingH;
    private final float minItemWidth;
    private final float radius;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tagPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF barRect = new RectF();

    /**
     * Corner badge drawables, each loaded only the first time a pill needs it.
     */
    private final Lazy<Drawable> vipDefault;
    private final Lazy<Drawable> vipPriceCn;
    private final Lazy<Drawable> vipPriceUg;
    private final Lazy<Drawable> yugaoCn;
    private final Lazy<Drawable> yugaoUg;
    private final Lazy<FrescoUtils> badgeFresco = LazyKt.lazy(TvSeasonCanvasRowViewBadgeFrescoClosure.INSTANCE);
    /**
     * Maps a tag image URL to its bitmap. A null value means the load has started, or it returned
     * no bitmap.
     */
    private final Map<String, Bitmap> tagImages = new HashMap<>();

    public TvSeasonCanvasRowView(Context context) {
        this(context, null);
    }

    public TvSeasonCanvasRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvSeasonCanvasRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        // At density 2 this gives a 20 px gap, 32 px side padding, a 128 px minimum pill width and
        // a 10 px corner radius.
        itemGap = 10 * density;
        itemPaddingH = 16 * density;
        minItemWidth = 64 * density;
        radius = 5 * density;
        // The row itself takes D-pad focus; the pills are only drawn, not views.
        setFocusable(true);
        setFocusableInTouchMode(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        tagPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, context.getResources().getDisplayMetrics()));
        tagPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * density);
        barPaint.setColor(Color.parseColor("#C7FCD3"));
        vipDefault = LazyKt.lazy(new TvSeasonCanvasRowViewDrawableVipDefaultClosure(context));
        vipPriceCn = LazyKt.lazy(new TvSeasonCanvasRowViewDrawableVipPriceCnClosure(context));
        vipPriceUg = LazyKt.lazy(new TvSeasonCanvasRowViewDrawableVipPriceUgClosure(context));
        yugaoCn = LazyKt.lazy(new TvSeasonCanvasRowViewDrawableYugaoCnClosure(context));
        yugaoUg = LazyKt.lazy(new TvSeasonCanvasRowViewDrawableYugaoUgClosure(context));
    }

    // ==================== data ====================

    public void bindData(List<SeasonCanvasItem> list) {
        items.clear();
        if (list != null) items.addAll(list);
        // The focus survives new data when it is still in range; otherwise it goes back to the
        // first pill.
        if (focusedIndex >= items.size() || focusedIndex < 0) focusedIndex = 0;
        // A selection or playing mark past the end of the new list is dropped; -1 passes through
        // unchanged.
        if (selectIndex >= items.size()) selectIndex = -1;
        if (playingIndex >= items.size()) playingIndex = -1;
        // Must run before clampScroll, which reads the new contentWidth.
        measureItems();
        for (SeasonCanvasItem item : items) {
            // Each distinct URL starts one load; URLs already in tagImages are skipped.
            loadTagImage(item.getTagBgImage());
        }
        // A shorter list can leave the old offset past the new end, so the offset is clamped
        // again.
        scrollOffset = clampScroll(scrollOffset);
        requestLayout(); // the measured width follows the pills' width
        invalidate();
    }

    /** The item at index, or null outside the list. */
    public SeasonCanvasItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getFocusedIndex() {
        return focusedIndex;
    }

    /** Moves the focus mark (no listener call, no scroll). */
    public void setFocusedIndex(int index) {
        // With no items the index is only stored, negatives becoming 0. bindData keeps it only if
        // the list that arrives is long enough.
        if (items.isEmpty()) {
            focusedIndex = Math.max(index, 0);
        } else {
            // Clamped into the list: index 7 on 5 items gives 4, and -2 gives 0.
            focusedIndex = Math.max(0, Math.min(index, items.size() - 1));
        }
        invalidate();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Not range-checked; an index outside the list simply matches no pill when drawing.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
        invalidate();
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int index) {
        playingIndex = index;
        invalidate();
    }

    /** Animates the bars on the playing pill, or stops them. */
    public void setWavePlaying(boolean playing) {
        // The flag is kept even while detached, so onAttachedToWindow can start the bars later.
        wavePlaying = playing;
        if (playing && isAttachedToWindow()) {
            startWave();
        } else if (!playing) {
            stopWave();
        }
        invalidate();
    }

    public void setOnTagClickedListener(Function2<? super Integer, ? super SeasonCanvasItem, Unit> listener) {
        onTagClickedListener = listener;
    }

    public void setOnTagFocusListener(Function2<? super Integer, ? super SeasonCanvasItem, Unit> listener) {
        onTagFocusListener = listener;
    }

    /** Scrolls so that the pill at index is centred where possible; focus stays where it is. */
    public void scrollToIndex(int index, boolean smooth) {
        // Indexes outside the list are ignored.
        if (index < 0 || index >= items.size()) return;
        if (getWidth() == 0) {
            // Not laid out yet: scroll once the size is known (onSizeChanged).
            pendingScrollIndex = index;
            return;
        }
        // Centres the pill in content coordinates. A pill starting at 300 and 100 wide in a 400 px
        // view gives 350 − 200 = 150 before clamping. itemLeft mirrors the offset, so the same
        // value works for right-to-left.
        float target = clampScroll(itemStarts[index] + itemWidths[index] / 2f - getWidth() / 2f);
        animateScrollTo(target, smooth);
    }

    /** Moves the focus mark to index and scrolls it into view, without calling the listeners. */
    public void forceFocusToIndex(int index, boolean smooth) {
        // With no items there is nothing to mark or scroll to.
        if (items.isEmpty()) return;
        setFocusedIndex(index);
        // Uses the index after setFocusedIndex has clamped it.
        scrollToIndex(focusedIndex, smooth);
    }

    // ==================== keys and focus ====================

    @Override
    public void handleHorizontalFocus(int keyCode) {
        // The screen-level interceptor ignores whether the move happened.
        moveFocus(keyCode);
    }

    /** Moves the focus one pill in the key's direction; at either end the row shakes. */
    private boolean moveFocus(int keyCode) {
        if (items.isEmpty()) return false;
        boolean rtl = isRtl();
        int step;
        // In right-to-left languages pill 0 is on the right, so the right key moves to a lower
        // index.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) step = rtl ? -1 : 1;
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) step = rtl ? 1 : -1;
        else return false;
        int next = focusedIndex + step;
        if (next < 0 || next >= items.size()) {
            // Turns the step back into a screen direction, so the row always shakes toward the
            // pressed key: the right key gives +1 in both directions.
            shake(step * (isRtl() ? -1 : 1));
            // false lets onKeyDown pass the key on, so focus can leave the row at its ends.
            return false;
        }
        focusedIndex = next;
        // Scrolls before calling the listener.
        ensureFocusedVisible(true);
        invalidate();
        notifyFocus();
        return true;
    }

    /** A short sideways shake: there is nothing further that way. */
    private void shake(int sign) {
        // A shake already running is not restarted by repeated presses.
        if (shakeAnimator != null && shakeAnimator.isRunning()) return;
        float d = 6 * density * sign;
        // A damped swing: at density 2 it moves 12, −9.6, 7.2 and −4.8 px, then returns to 0 over
        // 400 ms.
        shakeAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, d, -d * 0.8f, d * 0.6f, -d * 0.4f, 0f);
        shakeAnimator.setDuration(400);
        shakeAnimator.start();
    }

    private void notifyFocus() {
        SeasonCanvasItem item = getItem(focusedIndex);
        if (item != null && onTagFocusListener != null) {
            onTagFocusListener.invoke(focusedIndex, item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Handled here when no screen intercepts the key first; at an end focus may leave.
                if (moveFocus(keyCode)) return true;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                // Confirm keys are always consumed, even with no items or no listener.
                SeasonCanvasItem item = getItem(focusedIndex);
                if (item != null && onTagClickedListener != null) {
                    onTagClickedListener.invoke(focusedIndex, item);
                }
                return true;
            }
            default:
                break;
        }
        // Other keys, and left or right that could not move, get View's default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Entering the row scrolls to the remembered pill and reports it, so the listener learns
        // which pill the focus landed on.
        if (gainFocus && !items.isEmpty()) {
            ensureFocusedVisible(true);
            notifyFocus();
        }
        // Redraws on loss as well, because the focused pill is drawn differently.
        invalidate();
    }

    private void ensureFocusedVisible(boolean smooth) {
        // Before layout there is no width to measure visibility against.
        if (focusedIndex < 0 || focusedIndex >= items.size() || getWidth() == 0) return;
        // Scrolls only when the pill comes within 60 dp of an edge. At density 1, in a 400 px view
        // at offset 0, a pill spanning 380–460 gives 460 − 0 > 340, so the target becomes 460 −
        // 400 + 60 = 120.
        float margin = 60 * density;
        float start = itemStarts[focusedIndex];
        float end = start + itemWidths[focusedIndex];
        float target = scrollOffset;
        if (start - target < margin) target = start - margin;
        if (end - target > getWidth() - margin) target = end - getWidth() + margin;
        animateScrollTo(clampScroll(target), smooth);
    }

    // ==================== layout and scrolling ====================

    private boolean isRtl() {
        // Direction comes from LangManager, not from the view's layout direction.
        return LangManager.getInstance().isRtl();
    }

    private void measureItems() {
        itemStarts = new float[items.size()];
        itemWidths = new float[items.size()];
        float x = 0;
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i).getName();
            // Text width plus padding on both sides, at least the minimum: 40 px of text at
            // density 1 gives 40 + 32 = 72, which is raised to 64 only if it were below it.
            float w = Math.max(minItemWidth, textPaint.measureText(name) + itemPaddingH * 2);
            itemStarts[i] = x;
            itemWidths[i] = w;
            x += w + itemGap;
        }
        // Drops the gap added after the last pill: pills 72 and 64 wide with a 10 px gap end at x
        // = 156, so the content is 146.
        contentWidth = items.isEmpty() ? 0 : x - itemGap;
    }

    private float clampScroll(float value) {
        // When the content fits in the view the maximum is 0, and the offset is pinned there.
        float max = Math.max(0, contentWidth - getWidth());
        return Math.max(0, Math.min(value, max));
    }

    private void animateScrollTo(float target, boolean smooth) {
        // Cancelled first so that two animators never write scrollOffset at once.
        if (scrollAnimator != null) scrollAnimator.cancel();
        // Jumps directly when not smooth or when the distance is under one pixel.
        if (!smooth || Math.abs(target - scrollOffset) < 1) {
            scrollOffset = target;
            invalidate();
            return;
        }
        // Starts from the current offset, so an interrupted scroll carries on from where it
        // stopped.
        scrollAnimator = ValueAnimator.ofFloat(scrollOffset, target);
        scrollAnimator.setDuration(250);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(a -> {
            scrollOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        scrollAnimator.start();
    }

    /** Left edge on screen of the pill at index, mirrored for right-to-left languages. */
    private float itemLeft(int index) {
        // Mirrored: pill 0 sits at the right edge, and a larger offset moves the pills rightward.
        // In a 400 px view, a pill starting at 0 and 72 wide has its left at 328 when the offset
        // is 0.
        if (isRtl()) return getWidth() - itemStarts[index] - itemWidths[index] + scrollOffset;
        return itemStarts[index] - scrollOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 44 dp of height and the full content width, unless the parent's spec limits
        // them.
        int h = resolveSize((int) (44 * density), heightMeasureSpec);
        int w = resolveSize((int) contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The maximum scroll depends on the width, so the offset is clamped again.
        scrollOffset = clampScroll(scrollOffset);
        // Replays the parked scroll once the view has a width, without animation. It is cleared
        // first, so it runs only once.
        if (w > 0 && pendingScrollIndex >= 0) {
            int index = pendingScrollIndex;
            pendingScrollIndex = -1;
            scrollToIndex(index, false);
        }
    }

    // ==================== wave ====================

    private void startWave() {
        // A running animator is kept, so there is never a second one.
        if (waveAnimator != null) return;
        // One full sine cycle every 900 ms, repeated forever at constant speed.
        waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        waveAnimator.setDuration(900);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(a -> {
            wavePhase = (float) a.getAnimatedValue();
            // Redraws only when some pill is marked as playing.
            if (playingIndex >= 0) invalidate();
        });
        waveAnimator.start();
    }

    private void stopWave() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            // Cleared so that startWave can build a new animator later.
            waveAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the bars if they were playing when the view was detached.
        if (wavePlaying) startWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animators so they no longer redraw a detached view; wavePlaying is kept for
        // the next attach.
        stopWave();
        if (scrollAnimator != null) scrollAnimator.cancel();
        super.onDetachedFromWindow();
    }

    // ==================== badges ====================

    private void loadTagImage(String url) {
        // Empty URLs and URLs already requested are skipped.
        if (TextUtils.isEmpty(url) || tagImages.containsKey(url)) return;
        // The null entry marks the request, so later bindData calls do not load it again.
        tagImages.put(url, null);
        badgeFresco.getValue().getBitmap(getContext(), url, bitmap -> {
            // A null result leaves the marker, and the pill falls back to its colours.
            if (bitmap != null) {
                tagImages.put(url, bitmap);
                invalidate();
            }
        });
    }

    private Drawable cornerBadge(SeasonCanvasItem item) {
        boolean ug = LangManager.getInstance().isUg();
        // A trailer badge wins over VIP. A VIP item with a price gets the Ug or Cn price badge,
        // chosen by LangManager.isUg; without a price it gets the default badge.
        if (item.isYugao()) return ug ? yugaoUg.getValue() : yugaoCn.getValue();
        if (item.getRequireVip()) {
            if (item.getVipPrice() > 0) return ug ? vipPriceUg.getValue() : vipPriceCn.getValue();
            return vipDefault.getValue();
        }
        return null;
    }

    // ==================== drawing ====================

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) return;
        boolean rowFocused = hasFocus();
        // The 6 dp gap above the pills leaves room for badges, which start 6 dp above a pill's
        // top, at the view's top edge.
        float top = 6 * density;
        float bottom = getHeight() - 2 * density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Puts the text's vertical centre midway between the pill's top and bottom.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float left = itemLeft(i);
            float right = left + itemWidths[i];
            // Pills fully outside the view are not drawn.
            if (right < 0 || left > getWidth()) continue;
            SeasonCanvasItem item = items.get(i);
            rect.set(left, top, right, bottom);
            boolean focused = rowFocused && i == focusedIndex;
            boolean selected = i == selectIndex;
            if (focused) {
                // With a shader set, the paint's colour only supplies the alpha, so an opaque
                // colour draws the gradient at full strength.
                bgPaint.setColor(Color.BLACK);
                bgPaint.setShader(new LinearGradient(0, top, 0, bottom,
                        Color.parseColor("#F1F6FA"), Color.parseColor("#C7FCD3"), Shader.TileMode.CLAMP));
                canvas.drawRoundRect(rect, radius, radius, bgPaint);
                // Cleared so later fills use plain colours.
                bgPaint.setShader(null);
                textPaint.setColor(Color.BLACK);
            } else {
                bgPaint.setColor(0x1AFFFFFF);
                canvas.drawRoundRect(rect, radius, radius, bgPaint);
                // The selected outline shows only when the pill is not drawn as focused.
                if (selected) {
                    strokePaint.setColor(Color.parseColor("#C7FCD3"));
                    canvas.drawRoundRect(rect, radius, radius, strokePaint);
                    textPaint.setColor(Color.parseColor("#C7FCD3"));
                } else {
                    textPaint.setColor(0xCCFFFFFF);
                }
            }
            float textX = rect.centerX();
            // The playing pill's text moves by half the bars' width toward its end, away from the
            // bars.
            if (i == playingIndex && playingIndex >= 0) {
                float barsW = drawWave(canvas, rect, focused);
                textX += isRtl() ? -barsW / 2f : barsW / 2f;
            }
            // Text wider than the pill less one padding is cut with an ellipsis.
            float avail = itemWidths[i] - itemPaddingH;
            CharSequence shown = TextUtils.ellipsize(item.getName(), textPaint, avail, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), textX, baseline, textPaint);
            drawBadges(canvas, item, rect);
        }
    }

    /** Three bars at the pill's start; returns the width they take. */
    private float drawWave(Canvas canvas, RectF pill, boolean focused) {
        float barW = 2.5f * density;
        float gap = 1.5f * density;
        float maxH = pill.height() * 0.4f;
        // Width reserved for the text shift: at density 2 it is 3 × 5 + 2 × 3 + 12 = 33 px.
        float total = barW * 3 + gap * 2 + 6 * density;
        barPaint.setColor(focused ? Color.BLACK : Color.parseColor("#C7FCD3"));
        // The first bar sits 8 dp in from the pill's start edge. In right-to-left the next bars
        // step leftward from it.
        float start = isRtl() ? pill.right - 8 * density - barW : pill.left + 8 * density;
        // The bars share one bottom just below the centre and grow upward.
        float bottom = pill.centerY() + maxH / 2f;
        for (int b = 0; b < 3; b++) {
            // While playing, each bar's height swings between 35% and 100% of maxH, with bars 1.7
            // rad out of step. When paused, all bars stand at half height.
            float level = wavePlaying
                    ? 0.35f + 0.65f * (float) ((Math.sin(wavePhase + b * 1.7) + 1) / 2)
                    : 0.5f;
            float h = maxH * level;
            float l = isRtl() ? start - b * (barW + gap) : start + b * (barW + gap);
            barRect.set(l, bottom - h, l + barW, bottom);
            canvas.drawRoundRect(barRect, barW / 2, barW / 2, barPaint);
        }
        return total;
    }

    private void drawBadges(Canvas canvas, SeasonCanvasItem item, RectF pill) {
        boolean rtl = isRtl();
        // Corner badge (trailer / VIP / price) over the top end corner.
        Drawable badge = cornerBadge(item);
        if (badge != null) {
            float bh = 14 * density;
            // The width keeps the drawable's aspect ratio at 14 dp tall, so a 40×20 image becomes
            // 28 dp wide. Without an intrinsic height it is twice as wide as tall.
            float bw = badge.getIntrinsicHeight() > 0 ? bh * badge.getIntrinsicWidth() / badge.getIntrinsicHeight() : bh * 2;
            // Hangs 2 dp past the pill's end edge and 6 dp above its top.
            float l = rtl ? pill.left - 2 * density : pill.right - bw + 2 * density;
            float t = pill.top - 6 * density;
            badge.setBounds((int) l, (int) t, (int) (l + bw), (int) (t + bh));
            badge.draw(canvas);
        }
        // The server's own tag over the top start corner.
        String tagText = item.getTagText();
        if (TextUtils.isEmpty(tagText)) return;
        Paint.FontMetrics fm = tagPaint.getFontMetrics();
        // The tag's size comes from its text: the line height plus 2 dp, and the text width plus 8
        // dp.
        float th = fm.descent - fm.ascent + 2 * density;
        float tw = tagPaint.measureText(tagText) + 8 * density;
        float l = rtl ? pill.right - tw + 2 * density : pill.left - 2 * density;
        float t = pill.top - 6 * density;
        RectF tagRect = new RectF(l, t, l + tw, t + th);
        // The server radius is in dp; 0 or less gives 3 dp.
        float r = item.getTagBgRadius() > 0 ? item.getTagBgRadius() * density : 3 * density;
        Bitmap image = item.getTagBgImage() != null ? tagImages.get(item.getTagBgImage()) : null;
        // A loaded bitmap that has not been recycled replaces the coloured background, stretched
        // over the tag.
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, null, tagRect, null);
        } else {
            int[] colors = item.getTagBgColors();
            // With two or more colours the gradient runs through the centre along the given angle:
            // 0° goes left to right across the width, 90° top to bottom.
            if (colors != null && colors.length >= 2) {
                double angle = Math.toRadians(item.getTagBgDeg());
                float dx = (float) (Math.cos(angle) * tagRect.width() / 2);
                float dy = (float) (Math.sin(angle) * tagRect.height() / 2);
                bgPaint.setColor(Color.BLACK);
                bgPaint.setShader(new LinearGradient(tagRect.centerX() - dx, tagRect.centerY() - dy,
                        tagRect.centerX() + dx, tagRect.centerY() + dy, colors, null, Shader.TileMode.CLAMP));
            } else {
                bgPaint.setShader(null);
                // A single colour of 0 falls back to the default purple.
                bgPaint.setColor(item.getTagBgColor() != 0 ? item.getTagBgColor() : Color.parseColor("#9D8CF0"));
            }
            canvas.drawRoundRect(tagRect, r, r, bgPaint);
            // Cleared so the next pill's background is not drawn with this gradient.
            bgPaint.setShader(null);
        }
        // A text colour of 0 means white.
        tagPaint.setColor(item.getTagTextColor() != 0 ? item.getTagTextColor() : Color.WHITE);
        canvas.drawText(tagText, tagRect.centerX(), tagRect.centerY() - (fm.ascent + fm.descent) / 2f, tagPaint);
    }
}
