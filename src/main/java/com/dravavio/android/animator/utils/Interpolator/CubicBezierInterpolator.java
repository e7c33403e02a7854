/*
 * Maps animation progress through cubic polynomials built from the y1 and y2 values:
 * getInterpolation expands them into two coefficient sets, and solve runs Newton steps on the
 * first set to find a parameter tx, then evaluates the second set at tx.
 */
package com.dravavio.android.animator.utils.Interpolator;

import android.view.animation.Interpolator;

/**
 * 贝塞尔插值器
 *
 */
public class CubicBezierInterpolator implements Interpolator {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Runs at most eight Newton steps on a cubic in tx, with tx clamped to the range 0 to 1, and
     * returns the cubic in c3, c4 and c5 evaluated at tx.
     */
    private static float solve(float x, float c0, float c1, float c2, float c3, float c4, float c5) {
        // The Newton target is the cube of the input, so the root sought satisfies c0·tx³ + c1·tx²
        // + c2·tx = x³.
        float x2 = x * x * x;
        float tx = x;
        int count = 8;
        // Starting at 1 means a first step that lands on tx = 1 ends the loop at once.
        float tLast = 1.0f;
        for (int i = 0; i < count; i++) {
            float temp = tx * tx;
            float fx = tx * temp * c0 + temp * c1 + tx * c2 - x2;
            float fpx = 3 * c0 * temp + 2 * c1 * tx + c2;
            if (Math.abs(fx) < 0.0001f) {
                return tx * temp * c3 + temp * c4 + tx * c5;
            }
            tx -= fx / fpx;
            if (tx < 0) {
                tx = 0;
            } else if (tx > 1) {
                tx = 1;
            }
            if (Math.abs(fpx) < 0.0001f || Math.abs(tx - tLast) < 0.0001f) {
                break;
            }
            tLast = tx;
        }
        return tx * tx * tx * c3 + tx * tx * c4 + tx * c5;
    }

    @Override
    public float getInterpolation(float t) {
        float a0, a1, a2, a3, a4, a5;
        // Power form of a cubic Bézier through 0, y1, y2, 1, and a3 to a5 repeat it with y2 and 1
        // as the middle values. Each set sums to 1, so t = 1 gives fx = 0 and returns 1, and t = 0
        // returns 0.
        a2 = 3 * y1;
        a1 = 3 * (y2 - y1) - a2;
        a0 = 1 - a2 - a1;
        a5 = 3 * y2;
        a4 = 3 * (1 - y2) - a5;
        a3 = 1 - a5 - a4;
        return solve(t, a0, a1, a2, a3, a4, a5);
    }
}
