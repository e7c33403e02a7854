/*
 * Builds full-turn flip animators for a view. switchAnimation selects them by type and invokes the
 * matching method from the inherited funMap with the target. Both methods reset the view to its
 * parent's origin, raise it and request a layout, then spin it one full turn at constant speed
 * about its current pivot.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.InvocationTargetException;

/**
 * 翻转动画
 */

public class TurnUtils extends BaseAnimation {

    /**
     * 左右翻
     */
    @FindAnimatorId(id = "左右翻")
    public ObjectAnimator unfold_up_down(View target) {
        float pivotX = target.getWidth() ;
        float pivotY = target.getHeight();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局

        // Turns around the vertical axis, so the view is edge-on at 90 and 270 degrees and
        // mirrored at 180.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("rotationY", 0f,360f));

        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
    }

    /**
     * 右斜翻
     */
    @FindAnimatorId(id = "右斜翻")
    public ObjectAnimator unfold_down(View target) {
        float pivotX = target.getWidth() ;
        float pivotY = target.getHeight();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局

        // Turns 360 degrees in the screen plane rather than around an axis in depth.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("rotation", 0f,360f));

        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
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
        return "翻转";
    }

}
