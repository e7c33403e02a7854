/*
 * Builds floating animations for a View. One bobs it up and down at 1.2× scale, and the others
 * grow it from 1.0 to 1.2× about a pivot placed near an edge or corner so the growth leans that
 * way. Every method pins the view at (0, 0), sets its starting scale, raises it in drawing order
 * and flags it for layout, then returns an unstarted ObjectAnimator with a LinearInterpolator.
 * Methods are reached through their @FindAnimatorId ids in funMap via switchAnimation. Pivot
 * values set here stay on the view afterward.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.InvocationTargetException;

/**
 * 飘动
 */
public class FlutterUtils extends BaseAnimation {

    @FindAnimatorId(id = "上下飘")
    public ObjectAnimator flutter_up_to_down(View view) {
        int height = view.getHeight();
        view.setX(0);
        view.setY(0);
        // The 1.2× scale is set directly rather than animated, so it stays on the view after the
        // animation ends.
        view.setScaleY(1.2f);
        view.setScaleX(1.2f);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*Y轴方向上的位置*/
                PropertyValuesHolder.ofFloat("Y", 0, height * 0.1f, 0, height * -0.1f, 0)
        );
        // LinearInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }


    @FindAnimatorId(id = "放大偏下")
    public ObjectAnimator flutter_amplifier_to_down(View view) {
        int height = view.getHeight();
        int width = view.getWidth();
        view.setX(0);
        view.setY(0);
        view.setScaleY(1.0f);
        // Resetting scale to 1 first means the 1.0 to 1.2 range starts from the same size on every
        // call, whatever an earlier animation left behind.
        view.setScaleX(1.0f);

        //设置 pivotY pivotX
        view.setPivotY(height - width * 0.2f);
        // The pivot is centered horizontally, and pivotY is the height minus a fifth of the width.
        // Width 300 and height 500 give (150, 440), so the view grows mostly upward from near its
        // bottom.
        view.setPivotX(width * 0.5f);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*Y轴方向上缩放比例*/
                PropertyValuesHolder.ofFloat("ScaleY", 1.0f, 1.2f),
                PropertyValuesHolder.ofFloat("ScaleX", 1.0f, 1.2f)
        );

        // LinearInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    @FindAnimatorId(id = "放大偏上")
    public ObjectAnimator flutter_amplifier_to_up(View view) {
        int height = view.getHeight();
        int width = view.getWidth();
        view.setX(0);
        view.setY(0);
        view.setScaleY(1.0f);
        view.setScaleX(1.0f);

        //设置 pivotY pivotX
        view.setPivotY(width * 0.2f);
        // Here pivotY is a fifth of the width down from the top. Width 300 gives (150, 60), so the
        // growth spreads mostly downward.
        view.setPivotX(width * 0.5f);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*Y轴方向上缩放比例*/
                PropertyValuesHolder.ofFloat("ScaleY", 1.0f, 1.2f),
                PropertyValuesHolder.ofFloat("ScaleX", 1.0f, 1.2f)
        );
        // LinearInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    @FindAnimatorId(id = "放大偏左上")
    public ObjectAnimator flutter_amplifier_to_up_left(View view) {
        int height = view.getHeight();
        int width = view.getWidth();
        view.setX(0);
        view.setY(0);
        view.setScaleY(1.0f);
        view.setScaleX(1.0f);

        //设置 pivotY pivotX
        view.setPivotY(width * 0.2f);
        // The pivot is (0.2·width, 0.2·width), so width 300 gives (60, 60), near the top-left.
        // Lowercase scaleX and scaleY reach the same setters as ScaleX and ScaleY, because
        // ObjectAnimator capitalizes the first letter when looking them up.
        view.setPivotX(width * 0.2f);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*X轴方向上缩放比例*/
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f)
        );
        // LinearInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    @FindAnimatorId(id = "放大偏左下")
    public ObjectAnimator flutter_amplifier_to_down_left(View view) {
        int height = view.getHeight();
        int width = view.getWidth();
        view.setX(0);
        view.setY(0);
        view.setScaleY(1.0f);
        view.setScaleX(1.0f);

        //设置 pivotY pivotX
        view.setPivotY(height - width * 0.2f);
        // Width 300 and height 500 give pivot (60, 440), near the bottom-left corner.
        view.setPivotX(width * 0.2f);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*X轴方向上缩放比例*/
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f)
        );
        // LinearInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    @FindAnimatorId(id = "放大偏右下")
    public ObjectAnimator flutter_amplifier_to_down_right(View view) {
        int height = view.getHeight();
        int width = view.getWidth();
        view.setX(0);
        view.setY(0);
        view.setScaleY(1.0f);
        view.setScaleX(1.0f);

        //设置 pivotY pivotX
        view.setPivotY(height - width * 0.2f);
        // Width 300 and height 500 give pivot (240, 440), near the bottom-right corner.
        view.setPivotX(width * 0.8f);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*X轴方向上缩放比例*/
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f)
        );
        // LinearInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    @FindAnimatorId(id = "放大偏右上")
    public ObjectAnimator flutter_amplifier_to_up_right(View view) {
        int height = view.getHeight();
        int width = view.getWidth();
        view.setX(0);
        view.setY(0);
        view.setScaleY(1.0f);
        view.setScaleX(1.0f);

        //设置 pivotY pivotX
        view.setPivotY(width * 0.2f);
        // Width 300 gives pivot (240, 60), near the top-right corner.
        view.setPivotX(width * 0.8f);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*X轴方向上缩放比例*/
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f)
        );
        // LinearInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    @Override
    public ObjectAnimator switchAnimation(String idCode, View view, String group_type) {
        // This is the same dispatch as the arc group. It returns null for an unknown id or a
        // failed reflective call.
        if (funMap.containsKey(idCode)) {
            try {
                return (ObjectAnimator) funMap.get(idCode).invoke(this, view);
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
        // Category label shared by every entry in this group.
        return "飘";
    }
}
