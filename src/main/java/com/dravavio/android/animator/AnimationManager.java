/*
 * Holds one shared registry of animation kinds and turns a type string into a ready ObjectAnimator
 * for a view. switchAnimation tries each registered BaseAnimation in list order. The first one
 * whose type string occurs inside the requested type builds the animator from the value string.
 * When nothing matches it returns null, which AnimatorTask treats as a failed animation.
 */
package com.dravavio.android.animator;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dravavio.android.animator.utils.ArcUtils;
import com.dravavio.android.animator.utils.BaseAnimation;
import com.dravavio.android.animator.utils.FlutterUtils;
import com.dravavio.android.animator.utils.GhostUtils;
import com.dravavio.android.animator.utils.RotationUtils;
import com.dravavio.android.animator.utils.ScaleUtils;
import com.dravavio.android.animator.utils.ScrewingInUtils;
import com.dravavio.android.animator.utils.ShakeUtils;
import com.dravavio.android.animator.utils.TranslationUtils;
import com.dravavio.android.animator.utils.TurnUtils;
import com.dravavio.android.animator.utils.UnfoldUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimationManager {

    private final static AnimationManager instance = new AnimationManager();
    private List<BaseAnimation> animations = new ArrayList<>();

    /**
     * Order is precedence: matching uses contains, so if one kind's type string is part of
     * another, the earlier entry wins.
     */
    public AnimationManager() {
        animations.add(new TranslationUtils());//移动
        animations.add(new FlutterUtils());//飞舞
        animations.add(new ShakeUtils());//晃动
        animations.add(new ScaleUtils());//缩放
        animations.add(new RotationUtils());//旋转
        animations.add(new ScrewingInUtils());//螺旋
        animations.add(new UnfoldUtils());//变高 变矮 展开 收缩
        animations.add(new TurnUtils());//上下翻转
        animations.add(new GhostUtils());//抖动
        animations.add(new ArcUtils());//电弧
    }

    public static AnimationManager getInstance() {
        return instance;
    }

    /**
     * animationType must be non-null because contains is called on it; the view and resultTitle
     * are passed through untouched.
     */
    public ObjectAnimator switchAnimation(String animationType, String animationValue, View view,String resultTitle) {
        for (BaseAnimation animation : animations) {
            if (animationType.contains(animation.getAnimationType())) {
                return animation.switchAnimation(animationValue, view,resultTitle);
            }
        }
        return null;
    }
}
