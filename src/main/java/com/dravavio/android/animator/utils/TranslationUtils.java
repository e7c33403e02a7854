/*
 * Builds slide-in animators that bring a view to its parent's top-left corner from one of four
 * sides; switchAnimation looks the type up in the inherited funMap and invokes the method with the
 * target. Each method offsets the view by its own width or height from that corner. It then
 * animates the absolute X or Y back to 0 with a decelerating interpolator, so the view moves fast
 * at first and slows to a stop.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.InvocationTargetException;

/**
 * 移动动画
 */

public class TranslationUtils extends BaseAnimation {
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


    /**
     * 下上滑入
     */
    @FindAnimatorId(id = "下上滑入")
    public ObjectAnimator translation_down_to_up(View target) {
        float pivotY = target.getHeight();
//        pivotY系数表示底部位置
        target.setY(pivotY);
        target.setX(0);
        target.bringToFront();
        target.forceLayout();
        // Reading back getY gives the value just set, so for a view 120 px tall Y runs from 120 to
        // 0. A view not yet laid out has height 0 and does not move.
        float[] a = new float[]{target.getY(), target.getY() - pivotY};
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, "Y", a);
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        return translationAnimator;
    }


    /**
     * 上下滑入
     */
    @FindAnimatorId(id = "上下滑入")
    public ObjectAnimator translation_up_to_down(View target) {
        float pivotY = target.getHeight();
        // Starts one height above the origin: a 120 px tall view slides Y from -120 to 0.
        target.setY(-1 * pivotY);
        target.setX(0);
        target.bringToFront();
        target.forceLayout();
        float[] a = new float[]{target.getY(), target.getY() + pivotY};
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, "Y", a);
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        return translationAnimator;
    }

    /**
     * 左右滑入
     */
    @FindAnimatorId(id = "左右滑入")
    public ObjectAnimator
    translation_left_to_right(View target) {

        float pivotX = target.getWidth();
        // A 200 px wide view slides X from -200 to 0.
        target.setX(-1 * pivotX);
        target.setY(0);
        target.bringToFront();
        target.forceLayout();
        float[] a = new float[]{target.getX(), target.getX() + pivotX};
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, "X", a);
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        return translationAnimator;
    }

    /**
     * 右左滑入
     */
    @FindAnimatorId(id = "右左滑入")
    public ObjectAnimator
    translation_right_to_left(View target) {
        float pivotX = target.getWidth();
        // Starts one width to the right, so X runs from the width down to 0.
        target.setX(pivotX);
        target.setY(0);
        target.bringToFront();
        target.forceLayout();
        float[] a = new float[]{target.getX(), target.getX() - pivotX};
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, "X", a);
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        return translationAnimator;
    }

    @Override
    public String getAnimationType() {
        return "滑入";
    }
}
