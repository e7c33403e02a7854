/*
 * Time curves for animations. ZInterpolator normalises 1 - f/(f + t) so that input 0 maps to 0 and
 * input 1 maps to 1. InverseZInterpolator mirrors that curve. ZoomInInterpolator passes the
 * mirrored curve, with focal length 0.35, through a DecelerateInterpolator of factor 3.
 */
package com.renberia.app.module.story.chat.view;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

public class Interpolator {
    /**
     * Z字形变化曲线
     */
    public static class ZInterpolator implements TimeInterpolator {
        private float focalLength;

        public ZInterpolator(float focalLength) {
            this.focalLength = focalLength;
        }

        @Override
        public float getInterpolation(float input) {
            // Dividing by the value at input 1 makes the output end at exactly 1. For example,
            // with focal length 1 and input 0.5: (1 - 1/1.5) / (1 - 1/2) = 0.667, so the curve
            // rises quickly at first.
            return (1.0f - focalLength / (focalLength + input)) / (1.0f - focalLength / (focalLength + 1.0f));
        }
    }

    /**
     * 倒Z字形变化曲线
     */
    public static class InverseZInterpolator implements TimeInterpolator {
        private ZInterpolator zInterpolator;

        public InverseZInterpolator(float focalLength) {
            zInterpolator = new ZInterpolator(focalLength);
        }

        @Override
        public float getInterpolation(float input) {
            // Flipping both input and output mirrors the curve, so it rises slowly at first and
            // quickly at the end.
            return 1.0f - zInterpolator.getInterpolation(1.0f - input);
        }
    }

    public static class ZoomInInterpolator implements TimeInterpolator {

        private final InverseZInterpolator inverseZInterpolator = new InverseZInterpolator(0.35f);

        private final DecelerateInterpolator decelerate = new DecelerateInterpolator(3.f);

        @Override
        public float getInterpolation(float input) {
            return decelerate.getInterpolation(inverseZInterpolator.getInterpolation(input));
        }
    }

}
