/*
 * Produces pulsing scale animators for a view. switchAnimation selects them by type and invokes
 * the matching method from the inherited funMap with the target. Both methods reset the view to
 * its parent's origin, raise it and request a layout, then scale around the view's current pivot.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.InvocationTargetException;

/**
 * 缩放
 */

public class ScaleUtils extends BaseAnimation {

    @FindAnimatorId(id = "缩放1")
    public ObjectAnimator scale_1(View target) {
        float pivotX = target.getWidth() ;
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Twelve evenly spaced keyframes give eleven segments, each 1/11 of the duration under the
        // linear interpolator. The last value is 1.1, so the view stays slightly enlarged when the
        // animation ends.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("ScaleY", 1.3f,1.6f,1.4f,1.2f,1.0f,1.2f,1.4f,1.5f,1.6f,1.5f,1.3f,1.1f),
                PropertyValuesHolder.ofFloat("ScaleX", 1.3f,1.6f,1.4f,1.2f,1.0f,1.2f,1.4f,1.5f,1.6f,1.5f,1.3f,1.1f)
        );
        scaleAnimator.setInterpolator(new LinearInterpolator());
        return scaleAnimator;
    }
    @FindAnimatorId(id = "缩放2")
    public ObjectAnimator scale_2(View target) {
        float pivotY = target.getHeight();;
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Shrinks from triple size to normal size in two equal segments, passing 2x at the halfway
        // point.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("ScaleY", 3f,2.0f,1.0f),
                PropertyValuesHolder.ofFloat("ScaleX", 3f,2.0f,1.0f)
        );
        scaleAnimator.setInterpolator(new LinearInterpolator());
        return scaleAnimator;
    }



    @Override
    public ObjectAnimator switchAnimation(String type, View target, String argumeng) {
        // Returns null for an unknown type or a failed invocation.
        if (funMap.containsKey(type)) {
            try {
                return (ObjectAnimator) funMap.get(type).invoke(this, target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    @Override
    public String getAnimationType() {
        return "缩放";
    }

}
