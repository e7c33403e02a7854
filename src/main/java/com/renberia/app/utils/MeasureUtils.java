/*
 * Pulls the mode and size out of a measure spec and picks the result by mode.
 */
package com.renberia.app.utils;

import android.view.View;

/**
 * Turns a measure spec into a size for a view whose wished size is given.
 */
public class MeasureUtils {

    /**
     * EXACTLY gives the spec size, AT_MOST the wished size capped by the spec size, UNSPECIFIED
     * the wished size.
     */
    public static int measureView(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            // For example, a wished size of 300 under AT_MOST 200 gives 200, and under AT_MOST 500
            // gives 300.
            return Math.min(defaultSize, size);
        }
        return defaultSize;
    }
}
