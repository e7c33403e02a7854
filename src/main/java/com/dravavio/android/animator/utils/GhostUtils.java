/*
 * Builds ObjectAnimators for the ghost category, whose type string getAnimationType returns.
 * switchAnimation looks the requested type up in the inherited funMap and invokes the matching
 * method with the target view. Each animation method first moves the view to its parent's top-left
 * corner, raises it above its siblings and requests a layout. It then returns an animator that the
 * caller still has to start.
 */
package com.dravavio.android.animator.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dravavio.android.animator.FindAnimatorId;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.lang.reflect.InvocationTargetException;

public class GhostUtils extends BaseAnimation {
    /**
     * Returns null for a type missing from funMap and also when the reflective call fails; the
     * invoked method receives only the target.
     */
    @Override
    public ObjectAnimator switchAnimation(String type, View target, String argumeng) {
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
        return "虚影";
    }
    /**
     * 虚影冒出
     */
    @FindAnimatorId(id = "虚影冒出")
    public ObjectAnimator unfold_up_down(View target) {
        float pivotX = target.getWidth();
        float pivotY = target.getHeight();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Scale falls from 2 to 1 while alpha rises from 0 to 1. Under the linear interpolator,
        // the view is at 1.5 times its size and half opaque halfway through.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("scaleX", 2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 2f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1));
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LogUtils.d("动画开始");
                // Runs on the UI thread 500 ms after the animation starts and only writes a log
                // line.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("清空");
            }
        }, 500);}});

        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
    }

    /**
     * 右斜翻
     */
    @FindAnimatorId(id = "右斜翻")
    public ObjectAnimator unfold_down(View target) {
        float pivotX = target.getWidth();
        float pivotY = target.getHeight();
        target.setX(0);
        target.setY(0);
        target.bringToFront();//将控件放置布局顶部，避免遮挡
        target.forceLayout();//强制重新布局
        // Makes one clockwise turn in the view's plane about its current pivot, which stays
        // wherever an earlier animation left it.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("rotation", 0f, 360f));
        rotationAnimator.setInterpolator(new LinearInterpolator());
        return rotationAnimator;
    }
}
