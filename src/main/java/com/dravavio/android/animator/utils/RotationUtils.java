/*
 * Creates rotation animators for a view; switchAnimation looks a type up in the inherited funMap
 * and invokes the matching method with the target. Every method resets the view to its parent's
 * top-left corner, brings it to the front and requests a layout before building the animator. The
 * pivots set by rotation_to_up and rotation_to_down stay on the view, so later animations that set
 * no pivot turn around that point. No duration is set here, so the animator keeps the platform
 * default unless the caller changes it.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.InvocationTargetException;

/**
 * 旋转动画
 */

public class RotationUtils extends BaseAnimation {


    /**
     * 大小旋转
     */
    @FindAnimatorId(id = "大小旋转")
    public ObjectAnimator rotation_to_big_small(View target) {
        float pivotX = target.getWidth() ;
        float pivotY = target.getHeight();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Three evenly spaced keyframes: at the midpoint the view is turned 180 degrees at double
        // size, and it ends upright at normal size. The capitalized names still reach setScaleX
        // and setScaleY, because the setter name is built by capitalizing the first letter.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("rotation", 0f,180f,360f),
                PropertyValuesHolder.ofFloat("ScaleX", 1, 2f,1),
                PropertyValuesHolder.ofFloat("ScaleY", 1, 2f,1));
        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
    }
    /**
     * 中心旋转
     */
    @FindAnimatorId(id = "中心旋转")
    public ObjectAnimator rotation_to_center(View target) {
        float pivotX = target.getWidth();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        ObjectAnimator rotationAnimator = ObjectAnimator
                .ofFloat(target, "rotation", 0f, 360f);
        // The accelerating interpolator makes the turn start slowly and run fastest as it reaches
        // 360 degrees, around whatever pivot the view already has.
        rotationAnimator.setInterpolator(new AccelerateInterpolator());
        return rotationAnimator;
    }
    /**
     * 上旋
     */
    @FindAnimatorId(id = "上旋")
    public ObjectAnimator rotation_to_up(View target) {
        float pivotX = target.getWidth();
        target.setX(0);
        target.setY(0);
        // For a 200 px wide view the pivot becomes (100, 0), so the view swings around the middle
        // of its top edge.
        target.setPivotX(pivotX * .5f);//相对于控件的X轴旋转中心位置为50%
        target.setPivotY(0);//相对于控件的Y轴旋转中心位置为顶部


        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局


        ObjectAnimator rotationAnimator = ObjectAnimator
                .ofFloat(target, "rotation", 0f, 360f);
        rotationAnimator.setInterpolator(new AccelerateInterpolator());
        return rotationAnimator;
    }

    /**
     * 下旋
     */
    @FindAnimatorId(id = "下旋")
    public ObjectAnimator rotation_to_down(View target) {
        float pivotX = target.getWidth();
        float pivotY = target.getHeight();

        target.setX(0);
        target.setY(0);

        target.setPivotX(pivotX * .5f);//相对于控件的X轴旋转中心位置为50%

        // For a view 80 px tall the pivot becomes (width/2, 80), the middle of the bottom edge.
        target.setPivotY(pivotY);//相对于控件的Y轴旋转中心位置为底部

        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局

        ObjectAnimator rotationAnimator = ObjectAnimator
                .ofFloat(target, "rotation", 0f, 360f);
        rotationAnimator.setInterpolator(new AccelerateInterpolator());
        return rotationAnimator;

    }

    /**
     * 小大旋转
     */
    @FindAnimatorId(id = "小大旋转")
    public ObjectAnimator rotation_to_small_big(View target) {
        float pivotX = target.getWidth() ;
        float pivotY = target.getHeight();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Uses the same timing as rotation_to_big_small, but the view shrinks to half size at 180
        // degrees before growing back.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("rotation", 0f,180f,360f),
                PropertyValuesHolder.ofFloat("ScaleX", 1, 0.5f,1),
                PropertyValuesHolder.ofFloat("ScaleY", 1, 0.5f,1));
        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
    }


    @Override
    public ObjectAnimator switchAnimation(String type, View target, String argumeng) {
        // An unknown type or a failed reflective call yields null, so callers must check the
        // result before starting it.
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
        return "旋转";
    }
}
