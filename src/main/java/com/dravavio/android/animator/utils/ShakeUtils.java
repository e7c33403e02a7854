/*
 * Builds shake animators for a view, chosen by type in switchAnimation through the inherited
 * funMap. The two linear shakes animate the absolute X or Y property around 0, with offsets scaled
 * to the view's own size. The two rocking shakes rotate the view a few degrees about its top or
 * bottom center. All four share one cubic Bézier interpolator, which shapes the overall fraction
 * across all keyframes rather than each segment.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dravavio.android.animator.FindAnimatorId;
import com.dravavio.android.animator.utils.Interpolator.CubicBezierInterpolator;

import java.lang.reflect.InvocationTargetException;

/**
 * 抖动动画
 */

public class ShakeUtils extends BaseAnimation {

    /**
     * 纵向抖动
     */
    @FindAnimatorId(id = "抖动纵向")
    public ObjectAnimator shake_up_to_down(View target) {
        float pivotY = target.getHeight();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Offsets are 2% of the height: for a 100 px tall view Y runs 0, -2, 2, -2, 1, -1, 0,
        // ending back at the origin set above.
        float[] a = new float[]{
                0, -0.02f * pivotY, 0.02f * pivotY,
                -0.02f * pivotY, 0.01f * pivotY, 0.01f * -pivotY,
                0};
        ObjectAnimator rotationAnimator
                = ObjectAnimator.ofFloat(target, "Y", a);
        rotationAnimator.setInterpolator(new CubicBezierInterpolator(0.455f, 0.03f, 0.515f, 0.955f));
        return rotationAnimator;
    }
    /**
     * 横向抖动
     */
    @FindAnimatorId(id = "抖动横向")
    public ObjectAnimator shake_left_to_right(View target) {
        float pivotX = target.getWidth();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Offsets are 5% and then 4% of the width: a 200 px wide view moves through X values 0,
        // -10, 10, -10, 8, -8, 0.
        float[] a = new float[]{
                0, -0.05f * pivotX, 0.05f * pivotX,
                -0.05f * pivotX, 0.04f * pivotX, -0.04f * pivotX,
                0};
        ObjectAnimator rotationAnimator
                = ObjectAnimator.ofFloat(target, "X", a);
        rotationAnimator.setInterpolator(new CubicBezierInterpolator(0.455f, 0.03f, 0.515f, 0.955f));
        return rotationAnimator;
    }
    /**
     * 抖动顶固
     */
    @FindAnimatorId(id = "抖动顶固")
    public ObjectAnimator shake_up(View target) {
        float pivotY = target.getHeight();
        float pivotX = target.getWidth();

        target.setX(0);
        target.setY(0);

        target.setPivotX(pivotX * .5f);//相对于控件的X轴旋转中心位置为50%
        target.setPivotY(0);//相对于控件的Y轴旋转中心位置为顶部

        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局

        // These are angles in degrees around the top-center pivot. The last value is 2, so the
        // view is left tilted 2 degrees when the animation ends.
        float[] a = new float[]{
                0, 2f, -4f, 4f, -4f, -2f, 2f};
        ObjectAnimator rotationAnimator
                = ObjectAnimator.ofFloat(target, "rotation", a);
        rotationAnimator.setInterpolator(new CubicBezierInterpolator(0.455f, 0.03f, 0.515f, 0.955f));
        return rotationAnimator;
    }
    /**
     * 抖动底固
     */
    @FindAnimatorId(id = "抖动底固")
    public ObjectAnimator shake_down(View target) {
        float pivotY = target.getHeight();
        float pivotX = target.getWidth();

        target.setX(0);
        target.setY(0);

        target.setPivotX(pivotX * .5f);//相对于控件的X轴旋转中心位置为50%
        // Uses a bottom-center pivot, for example (50, 80) for a 100x80 view, so the view rocks
        // about the middle of its bottom edge.
        target.setPivotY(pivotY);//相对于控件的Y轴旋转中心位置为底部

        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局

        float[] a = new float[]{
                0, 2f, -4f, 4f, -4f, -2f, 2f};
        ObjectAnimator rotationAnimator
                = ObjectAnimator.ofFloat(target, "rotation", a);
        rotationAnimator.setInterpolator(new CubicBezierInterpolator(0.455f, 0.03f, 0.515f, 0.955f));
        return rotationAnimator;
    }

    @Override
    public ObjectAnimator switchAnimation(String type, View target, String argumeng) {
        // Returns null for an unknown type or a failed reflective call.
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
        return "抖动";
    }
}
