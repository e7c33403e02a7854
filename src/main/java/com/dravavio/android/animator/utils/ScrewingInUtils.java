/*
 * Builds animators that fade a view in while turning it; switchAnimation picks the method for a
 * type from the inherited funMap and invokes it with the target. Each method first moves the view
 * to its parent's origin and sets its alpha to 0, so the view stays hidden between the call and
 * the animation's start. It then returns an animator that turns the view back to 0 degrees while
 * alpha climbs to 1. The variants differ only in the start angle and the pivot.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.InvocationTargetException;

/**
 * 旋入
 */

public class ScrewingInUtils extends BaseAnimation {

    @FindAnimatorId(id = "旋入1")
    public ObjectAnimator screwing_in_1(View target) {
        float pivotX = target.getWidth() ;
        float pivotY = target.getHeight();;
        target.setX(0);
        target.setY(0);
        target.setAlpha(0);//设置控件透明度为0
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Starts tilted 45 degrees counterclockwise, since positive rotation is clockwise on
        // Android, and turns back about the current pivot. Halfway through it is at -22.5 degrees
        // and half opaque.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
               target,
                PropertyValuesHolder.ofFloat("rotation",-45f,0),
                PropertyValuesHolder.ofFloat("alpha",0,1));
        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
    }
    //左下旋入
    @FindAnimatorId(id = "旋入11")
    public ObjectAnimator screwing_in_11(View target) {
        float pivotX = target.getWidth() ;
        float pivotY = target.getHeight();;
        target.setX(0);
        target.setY(0);
        target.setAlpha(0);//设置控件透明度为0
        // Puts the pivot at the bottom-left corner: for a 100 px tall view it is (0, 100), so the
        // view swings up into place around that corner.
        target.setPivotX(0);//旋转中心点为基于自身控件的左边
        target.setPivotY(pivotY);//旋转中心点为基于自身控件的底边
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("rotation",-45f,0),
                PropertyValuesHolder.ofFloat("alpha",0,1));
        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
    }


    @FindAnimatorId(id = "旋入12")
    public ObjectAnimator screwing_in_12(View target) {
        float pivotX = target.getWidth() ;
        float pivotY = target.getHeight();;
        target.setX(0);
        target.setY(0);
        target.setAlpha(0);//设置控件透明度为0
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Uses the same angles and fade as screwing_in_1, about the view's current pivot.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("rotation",-45f,0),
                PropertyValuesHolder.ofFloat("alpha",0,1));

        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
    }
    @FindAnimatorId(id = "旋入2")
    public ObjectAnimator screwing_in_2(View target) {
        float pivotX = target.getWidth() ;
        float pivotY = target.getHeight();;
        target.setX(0);
        target.setY(0);
        target.setAlpha(0);//设置控件透明度为0
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Mirrors screwing_in_1: it starts 45 degrees clockwise and turns back counterclockwise to
        // 0.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("rotation",45f,0),
                PropertyValuesHolder.ofFloat("alpha",0,1));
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
        return "旋入";
    }
}
