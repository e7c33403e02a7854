/*
 * Builds reveal animators that scale a view up from an edge or from half size, chosen by a string
 * id. switchAnimation looks the id up in the inherited funMap and invokes the matching method
 * reflectively with the view. Each builder first moves the view to (0, 0), sets its start scale
 * and pivot and brings it to front. It then returns an unstarted linear ObjectAnimator that scales
 * the view to 1.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.InvocationTargetException;

public class UnfoldUtils  extends BaseAnimation{
    @Override
    public ObjectAnimator switchAnimation(String animatorId, View child,String animationType) {
        // Unknown ids and failed reflective calls both yield null, so callers must check the
        // result.
        if(funMap.containsKey(animatorId)){
            try {
                return (ObjectAnimator) funMap.get(animatorId).invoke(this,child);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @FindAnimatorId(id = "下方展开")
    public ObjectAnimator unfold_down(View child) {
        // w and h come from the last layout pass, so on a view not yet laid out both are 0 and the
        // pivot lands at the top-left corner.
        float w = child.getWidth();
        float h = child.getHeight();
        // Start values are applied at once, so the view sits at half scale even before the caller
        // starts the returned animator, and stays that way if it is never started.
        child.setX(0);
        child.setY(0);
        child.setScaleX(0.5f);
        child.setScaleY(0.5f);
        // Bottom-centre pivot: with h = 200 the view first covers y 100 to 200, then grows upward
        // to cover 0 to 200.
        child.setPivotX(w * 0.5f);
        child.setPivotY(h);
        child.bringToFront();
        child.forceLayout();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f)
        );
        // No duration is set, so the ObjectAnimator default applies unless the caller sets one.
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
    @FindAnimatorId(id = "下上拉伸")
    public ObjectAnimator unfold_down_up_stretch(View child) {
        float w = child.getWidth();
        float h = child.getHeight();
        child.setX(0);
        child.setY(0);
        // Starts collapsed to zero height, and the bottom pivot makes it stretch upward from its
        // lower edge.
        child.setScaleY(0f);
        child.setPivotX(w / 2);
        child.setPivotY(h);
        child.bringToFront();
        child.forceLayout();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        );
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @FindAnimatorId(id = "左右拉伸")
    public ObjectAnimator unfold_lef_right_stretch(View child) {
        float w = child.getWidth();
        float h = child.getHeight();
        child.setX(0);
        child.setY(0);
        child.setScaleX(0f);
        // The pivot on the left edge makes the width grow rightward; pivotY is left as it was
        // since only scaleX changes.
        child.setPivotX(0);
        child.bringToFront();
        child.forceLayout();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        );
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
    @FindAnimatorId(id = "上下展开")
    public ObjectAnimator unfold_up_down(View child) {
        float w = child.getWidth();
        float h = child.getHeight();
        child.setX(0);
        child.setY(0);
        child.setScaleX(0.5f);
        child.setScaleY(0.5f);
        child.setPivotX(w / 2);
        // Top-centre pivot: the half-size view hangs from the top edge and grows down and outward.
        child.setPivotY(0);
        child.bringToFront();
        child.forceLayout();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f)
        );
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @FindAnimatorId(id = "上下拉伸")
    public ObjectAnimator unfold_up_down_stretch(View child) {
        float w = child.getWidth();
        float h = child.getHeight();
        child.setX(0);
        child.setY(0);
        child.setScaleY(0f);
        child.setPivotX(w / 2);
        // Top pivot: the height grows downward from the upper edge.
        child.setPivotY(0);
        child.bringToFront();
        child.forceLayout();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(child,
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        );
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }


    @Override
    public String getAnimationType() {
        // Category label this class reports for its animators.
        return "展开";
    }
}
