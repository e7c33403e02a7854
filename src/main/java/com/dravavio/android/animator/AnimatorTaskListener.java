/*
 * Callbacks through which an AnimatorTask reports image loading, animation start or failure, and
 * task end to its owner.
 */
package com.dravavio.android.animator;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

public interface AnimatorTaskListener {
    void loadImage(String result, ImageView current_image) ;
    void loadImageFail() ;
    void playAnimatorFail();
    void taskEnd(Boolean isEnd);
    void taskStart() ;
    void playAnimator(ObjectAnimator objectAnimator);
}
