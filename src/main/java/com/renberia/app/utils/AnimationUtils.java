/*
 * Fade helpers that run an alpha animation on a view and set its final visibility at once, rather
 * than when the animation ends. Fade-outs only act on VISIBLE views and disable them, while
 * fade-ins act on any view that is not VISIBLE. Only the one-argument fadeIn re-enables the view,
 * so a view hidden with fadeOut and shown again with a duration-taking fadeIn stays disabled.
 */
package com.renberia.app.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.util.Consumer;

import com.app.hubert.guide.listener.AnimationListenerAdapter;

public class AnimationUtils {
  // 将dp单位数值转化为px单位数值
  private static int dp2px(float dpValue, Resources resources) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
  }

  /**
   * Enables the view even when the fade was skipped because the view was already visible.
   */
  public static void fadeIn(final View view) {
    fadeIn(view, 300);
    view.setEnabled(true);
  }

  public static void fadeOut(final View view) {
    if (view.getVisibility() != View.VISIBLE)
      return;

    view.setEnabled(false);
    Animation anim = new AlphaAnimation(1f, 0f);
    anim.setDuration(300);
    view.startAnimation(anim);

    // The visibility changes right after the animation starts and does not wait for it to finish.
    view.setVisibility(View.GONE);
  }

  public static void fadeIn(final View view, long duration) {
    // Both INVISIBLE and GONE views pass this check and fade in.
    if (view.getVisibility() == View.VISIBLE) return;
    Animation anim = new AlphaAnimation(0f, 1f);
    // 渐变时间
    anim.setDuration(duration);
    view.startAnimation(anim);

    view.setVisibility(View.VISIBLE);
  }

  /**
   * The consumer is called with null when the animation ends. If the view was not VISIBLE, nothing
   * runs and the consumer is never called.
   */
  public static void fadeOut(final View view, Consumer<Void> consumer) {
    fadeOut(view, 300, consumer);
  }


  public static void fadeOut(final View view, long duration, Consumer<Void> consumer) {
    if (view.getVisibility() != View.VISIBLE)
      return;

    view.setEnabled(false);
    Animation anim = new AlphaAnimation(1f, 0f);
    anim.setDuration(duration);
    view.startAnimation(anim);
    anim.setAnimationListener(new AnimationListenerAdapter() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        if (consumer != null)
          consumer.accept(null);
      }

    });
    view.setVisibility(View.GONE);
  }


  /**
   * The same skip rule applies: a view that is already VISIBLE returns early and the consumer is
   * not called.
   */
  public static void fadeIn(final View view, long duration, Consumer<Void> consumer) {
    if (view.getVisibility() == View.VISIBLE) return;

    Animation anim = new AlphaAnimation(0f, 1f);
    // 渐变时间
    anim.setDuration(duration);
    view.startAnimation(anim);
    anim.setAnimationListener(new AnimationListenerAdapter() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        if (consumer != null)
          consumer.accept(null);
      }
    });
    view.setVisibility(View.VISIBLE);
  }
}
