package com.dorvidor.sinzartv.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Voice-input wave: a few sine lines that flow sideways while listening; their height follows the
 * microphone volume (0-100) and eases toward each new value.
 */
public class WaveView extends View {

    private static final int LINES = 3;
    private static final float[] LINE_ALPHA = {1f, 0.6f, 0.35f};
    private static final float[] LINE_SPEED = {1f, 0.8f, 1.25f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float phase;
    /** Amplitude shown, 0..1, moving toward targetAmplitude each frame. */
    private float amplitude = 0.1f;
    private float targetAmplitude = 0.1f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Starts the flowing animation (idempotent). */
    public void startAnim() {
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            amplitude += (targetAmplitude - amplitude) * 0.15f;
            invalidate();
        });
        animator.start();
    }

    /** Stops the animation and flattens the wave. */
    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        amplitude = targetAmplitude = 0.1f;
        invalidate();
    }

    /** Microphone level, 0 (silence) to 100 (loudest); values outside are clamped. */
    public void setVolume(float volume) {
        float v = Math.max(0f, Math.min(100f, volume)) / 100f;
        targetAmplitude = 0.1f + 0.9f * v;
        if (animator == null) {
            amplitude = targetAmplitude;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint.setShader(new LinearGradient(0, 0, w, 0,
                new int[]{Color.parseColor("#00C7FCD3"), Color.parseColor("#C7FCD3"), Color.parseColor("#00C7FCD3")},
                null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float centerY = getPaddingTop() + h / 2f;
        float maxAmp = h / 2f - paint.getStrokeWidth();
        float step = Math.max(2f, w / 120f);
        for (int line = 0; line < LINES; line++) {
            path.reset();
            float amp = maxAmp * amplitude * (1f - line * 0.25f);
            float linePhase = phase * LINE_SPEED[line] + line * 0.9f;
            for (float x = 0; x <= w; x += step) {
                float t = x / w;
                // The envelope pins both ends to the centre line.
                float envelope = (float) Math.sin(Math.PI * t);
                float y = centerY + (float) Math.sin(t * 4 * Math.PI + linePhase) * amp * envelope;
                if (x == 0) path.moveTo(getPaddingLeft() + x, y);
                else path.lineTo(getPaddingLeft() + x, y);
            }
            paint.setAlpha((int) (255 * LINE_ALPHA[line]));
            canvas.drawPath(path, paint);
        }
    }
}
