package com.raltezo.subtitle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.raltezo.subtitle.widget.Model.Shadow;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text view subtitles (and the player's styled labels) are drawn with. Besides a TextView it
 * draws the text's outer shadows and an outline (stroke) under the text, and clips to a
 * rectangle or to ASS drawing paths. Clip coordinates are in the parent's pixels; clip paths are
 * in script coordinates (playResX by playResY), scaled to the video size (videoWidth by
 * videoHeight).
 */
public class MySubtitleTextView extends AppCompatTextView {

    private final ArrayList<Shadow> outerShadows = new ArrayList<>();
    private float strokeWidth;
    private int strokeColor = Color.BLACK;

    private int playResX = 1920;
    private int playResY = 1080;
    private int videoWidth = 1920;
    private int videoHeight = 1080;

    private float[] clipRect;
    private String clipPath;
    private String clipPathOut;

    public MySubtitleTextView(Context context) {
        super(context);
    }

    public MySubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySubtitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The colour of the text itself (drawn above shadows and outline). */
    public void setMyTextColor(int color) {
        setTextColor(color);
    }

    public void addOuterShadow(float r, float dx, float dy, int color) {
        outerShadows.add(new Shadow(r, dx, dy, color));
        invalidate();
    }

    public ArrayList<Shadow> getOuterShadows() {
        return outerShadows;
    }

    /** An outline of width px in color around each glyph. */
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public int getPlayResX() {
        return playResX;
    }

    public void setPlayResX(int playResX) {
        this.playResX = playResX;
    }

    public int getPlayResY() {
        return playResY;
    }

    public void setPlayResY(int playResY) {
        this.playResY = playResY;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /** left, top, right, bottom in the parent's pixels; null: no clip. */
    public void setClipRect(float[] clipRect) {
        this.clipRect = clipRect;
    }

    /** ASS drawing commands ("m x y l x y ..."): only what lies inside is drawn; null: none. */
    public void setClipPath(String clipPath) {
        this.clipPath = clipPath;
    }

    /** ASS drawing commands: what lies inside is not drawn; null: none. */
    public void setClipPathOut(String clipPathOut) {
        this.clipPathOut = clipPathOut;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // clip coordinates are the parent's: move them into this view
        canvas.translate(-getLeft() - getTranslationX(), -getTop() - getTranslationY());
        if (clipRect != null && clipRect.length >= 4) {
            canvas.clipRect(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
        }
        if (clipPath != null) {
            canvas.clipPath(toPath(clipPath));
        }
        if (clipPathOut != null) {
            canvas.clipPath(toPath(clipPathOut), Region.Op.DIFFERENCE);
        }
        canvas.translate(getLeft() + getTranslationX(), getTop() + getTranslationY());

        Layout layout = getLayout();
        if (layout != null && (!outerShadows.isEmpty() || strokeWidth > 0)) {
            TextPaint paint = getPaint();
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            for (Shadow s : outerShadows) {
                paint.setShadowLayer(Math.max(s.r, 0.01f), s.dx, s.dy, s.color);
                paint.setColor(getCurrentTextColor());
                layout.draw(canvas);
            }
            paint.clearShadowLayer();
            if (strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                layout.draw(canvas);
            }
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            canvas.restore();
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    /** Where TextView puts the text block vertically, for the gravity. */
    private int verticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.TOP) {
            return 0;
        }
        int box = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        if (text >= box) {
            return 0;
        }
        return gravity == Gravity.BOTTOM ? box - text : (box - text) / 2;
    }

    private static final Pattern COMMAND = Pattern.compile("([mlb])([^mlb]*)");

    /** ASS drawing commands m (move), l (lines), b (cubic curves) as a Path in video pixels. */
    private Path toPath(String commands) {
        Path path = new Path();
        Matcher m = COMMAND.matcher(commands);
        while (m.find()) {
            String[] numbers = m.group(2).trim().split("\\s+");
            float[] p = new float[numbers.length];
            int count = 0;
            for (String n : numbers) {
                if (!n.isEmpty()) {
                    try {
                        p[count] = Float.parseFloat(n);
                        count++;
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            for (int i = 0; i < count; i += 2) {
                p[i] = p[i] * videoWidth / playResX;
                if (i + 1 < count) {
                    p[i + 1] = p[i + 1] * videoHeight / playResY;
                }
            }
            switch (m.group(1)) {
                case "m":
                    if (count >= 2) {
                        path.moveTo(p[0], p[1]);
                    }
                    break;
                case "l":
                    for (int i = 0; i + 1 < count; i += 2) {
                        path.lineTo(p[i], p[i + 1]);
                    }
                    break;
                case "b":
                    for (int i = 0; i + 5 < count; i += 6) {
                        path.cubicTo(p[i], p[i + 1], p[i + 2], p[i + 3], p[i + 4], p[i + 5]);
                    }
                    break;
            }
        }
        path.close();
        return path;
    }
}
