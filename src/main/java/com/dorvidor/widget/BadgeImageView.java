/*
 * Draws an unread-count badge on top of the image. setBadgeCount stores the count and asks for a
 * redraw. onDraw first lets the superclass paint the image, then paints the badge pill and its
 * centred text over it.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Focus-scaling icon with an unread badge: a red circle in the top-end corner holding the count
 * ("99+" above 99). No badge is drawn for a count of 0 or less.
 */
public class BadgeImageView extends ScaleImageView {

    private int badgeCount;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeImageView(Context context) {
        this(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setColor(Color.parseColor("#FF3B30"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setBadgeCount(int count) {
        // An unchanged count skips the redraw.
        if (badgeCount == count) return;
        badgeCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount <= 0) return;
        String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        // The radius is a fifth of the shorter side: a 100×80 view gives 16 px, so the pill is 32
        // px tall and touches the top edge. A view with no size yet gives 0, and nothing is drawn.
        float radius = Math.min(getWidth(), getHeight()) * 0.2f;
        if (radius <= 0) return;
        // The three-character "99+" gets smaller text (0.9 × radius) than one or two digits (1.2 ×
        // radius), so it fits the pill.
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.2f));
        float textWidth = textPaint.measureText(text);
        // The half-width is never less than the radius, so a single digit gives a circle. Wider
        // text stretches the shape into a pill with 0.4 × radius on each side: with radius 16 and
        // text 30 px wide, 15 + 6.4 = 21.4.
        float halfWidth = Math.max(radius, textWidth / 2 + radius * 0.4f);
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // In right-to-left layouts the badge sits against the left edge instead of the right.
        float cx = rtl ? halfWidth : getWidth() - halfWidth;
        float cy = radius;
        canvas.drawRoundRect(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius, radius, radius, badgePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent + descent puts the glyphs' vertical centre on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
