/*
 * Maps animation progress through a cubic Bézier timing curve from (0,0) to (1,1) with two control
 * points. The constructor stores polynomial coefficients for x(t) and y(t). getInterpolation finds
 * the curve parameter t whose x equals the input, by Newton iteration and then bisection, and
 * returns y at that t.
 */
package com.dorvidor.newblocks;

import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

    private static final float EPSILON = 0.001f;

    private final float cx, bx, ax;
    private final float cy, by, ay;
    public BezierInterpolator(float c1x, float c1y,
                              float c2x, float c2y) {
        // These are power-basis coefficients: for controls (0.25,0.1) and (0.25,1), cx=0.75,
        // bx=-0.75 and ax=1, so x(1)=ax+bx+cx=1.
        cx = 3 * c1x;
        bx = 3 * (c2x - c1x) - cx;
        ax = 1 - cx - bx;

        cy = 3 * c1y;
        by = 3 * (c2y - c1y) - cy;
        ay = 1 - cy - by;
    }

    @Override
    public float getInterpolation(float input) {
        return sampleCurveY(getTForX(input, EPSILON));
    }
    private float getXDerivate(float t){
        return 3 * ax * t * t + 2 * bx * t + cx;
    }
    public float sampleCurveX(float t) {
        return ((ax * t + bx) * t + cx) * t;
    }

    public float sampleCurveY(float t) {
        return ((ay * t + by) * t + cy) * t;
    }


    /**
     * Takes up to eight Newton steps from t=x and stops early when the slope is below 1e-6. If
     * that does not settle, inputs outside [0,1] clamp to 0 or 1, and bisection over [0,1] narrows
     * until x(t) is within epsilon of x.
     */
    private float getTForX(float x, float epsilon){
        float t = x;
        for (int i = 0; i < 8; i++) {
            final float currentX = sampleCurveX(t) - x;
            if(Math.abs(currentX) < epsilon)
                return t;

            final float xDerivate = getXDerivate(t);
            if(Math.abs(xDerivate) < 1e-6)
                break;
            t -= currentX / xDerivate;
        }

        float t0 = 0f;
        float t1 = 1f;
        if(x < t0)
            return t0;
        if(x > t1)
            return t1;
        t =  x;
        while(t0 < t1) {
            float currentX = sampleCurveX(t);
            if(Math.abs(currentX - x) < epsilon)
                return t;
            if(x > currentX) {
                t0 = t;
            }else {
                t1 = t;
            }
            t = (t1 - t0) * .5f + t0;
        }
        return t;
    }

}
