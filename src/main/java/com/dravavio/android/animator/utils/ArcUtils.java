/*
 * Builds entry animations for a View that slide or scale it into place at (0, 0), each ending with
 * a BounceInterpolator so it settles with bounces. Every method sets the start state on the view
 * and returns an ObjectAnimator without starting it. BaseAnimation's constructor indexes each
 * @FindAnimatorId method by its id, and switchAnimation calls the matching one by reflection. The
 * slide entries leave scale and pivot untouched, so values left on the view by earlier calls still
 * apply.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.InvocationTargetException;

/**
 * 弧线移动
 */
public class ArcUtils extends BaseAnimation {

    @FindAnimatorId(id = "头部掉入")
    public ObjectAnimator arc_up(View view) {
        // The offset is the view's own height, read before the move. A view not yet laid out
        // reports 0, so start and end coincide and nothing moves.
        int parentHeight = view.getHeight();
        int negativeHeight = (-1 * parentHeight);
        view.setX(0);
        // With Y = -height the view sits just above the parent's top edge. For height 200, Y runs
        // from -200 to 0 and bounces as it lands.
        view.setY(negativeHeight);

        // Raises the view above its siblings in the parent's drawing order so it passes over them,
        // and flags it for layout on the next pass.
        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*Y轴方向上的位置*/
                PropertyValuesHolder.ofFloat("Y", negativeHeight, 0)
        );
        // BounceInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }

    @FindAnimatorId(id = "下方掉入")
    public ObjectAnimator arc_down(View view) {
        int parentWidth = view.getWidth();
        int parentHeight = view.getHeight();
        view.setX(0);
        // This mirrors arc_up. For height 200 the view starts at Y = 200 and lifts to 0.
        view.setY(parentHeight);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*Y轴方向上的位置*/
                PropertyValuesHolder.ofFloat("Y", parentHeight, 0)
        );
        // BounceInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }

    @FindAnimatorId(id = "左侧掉入")
    public ObjectAnimator arc_left(View view) {
        int parentWidth = view.getWidth();
        int parentHeight = view.getHeight();
        // For width 300 the view starts at X = -300, fully left of its final spot, and slides
        // right to 0, with Y pinned at 0.
        view.setX(-1 * parentWidth);
        view.setY(0);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*X轴方向上的位置*/
                PropertyValuesHolder.ofFloat("X", -1 * parentWidth, 0)
        );
        // BounceInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }

    @FindAnimatorId(id = "右侧掉入")
    public ObjectAnimator arc_right(View view) {
        int parentWidth = view.getWidth();
        int parentHeight = view.getHeight();
        // The view starts at X = width, for example 300 for a 300-wide view, and slides left to 0.
        view.setX(parentWidth);
        view.setY(0);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*X轴方向上的位置*/
                PropertyValuesHolder.ofFloat("X", parentWidth, 0)
        );
        // BounceInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }

    @FindAnimatorId(id = "前方掉入")
    public ObjectAnimator arc_forward(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        view.setX(0);
        view.setY(0);
        // Scale 0 hides the view before the first frame. The values 0, 0.8 and 1 become keyframes
        // at fractions 0, 0.5 and 1, and the bounce output walks through them.
        view.setScaleY(0);
        view.setScaleX(0);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*Y轴方向上，中心点缩放比例*/
                PropertyValuesHolder.ofFloat("ScaleY",0, 0.8f, 1),
                /*X轴方向上，中心点缩放比例*/
                PropertyValuesHolder.ofFloat("ScaleX",0, 0.8f, 1)
        );
        // BounceInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }

    @FindAnimatorId(id = "后方掉入")
    public ObjectAnimator arc_back(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        view.setX(0);
        view.setY(0);
        // The view starts at double size and shrinks to 1. Scaling uses whatever pivot the view
        // already has, since this method sets none.
        view.setScaleY(2);
        view.setScaleX(2);

        view.bringToFront();
        view.forceLayout();

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                /*Y轴方向上，中心点缩放比例*/
                PropertyValuesHolder.ofFloat("ScaleY",2, 1),
                /*X轴方向上，中心点缩放比例*/
                PropertyValuesHolder.ofFloat("ScaleX",2, 1)
        );
        // BounceInterpolator 创建 Interpolator 对象
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }

    @Override
    public ObjectAnimator switchAnimation(String idCode, View view, String group_type) {
        // Returns null when the id has no entry, and also when the reflective call throws either
        // checked exception, after printing its stack trace.
        if (funMap.containsKey(idCode)) {
            try {
                // The target must take exactly one View and return an ObjectAnimator. Otherwise an
                // unchecked IllegalArgumentException or ClassCastException escapes these catches.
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
        return "弧线移动";
    }
}
