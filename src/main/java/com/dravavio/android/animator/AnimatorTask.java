/*
 * Loads one background image with Glide into a hidden ImageView, fits it to the screen with a
 * matrix, then optionally plays an animation described by animationStr. playAnimator posts to the
 * view's queue and starts a Glide preload. onResourceReady applies the matrix and calls
 * startAnimator, and the animator's end callback finishes the task. Each stage reports to the
 * listener through the forwarding methods. stopAnimator only clears isRun and cancels a running
 * animator. Every later stage rechecks isRun, so a stopped task ends itself rather than starting
 * anything.
 */
package com.dravavio.android.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;

import androidx.annotation.Nullable;

public class AnimatorTask implements AnimatorTaskListener {
    /**
     * Receives every event this task reports; each callback below forwards to it unchanged.
     */
    public AnimatorTaskListener listener;
    public int id;
    public String url;
    public String animationStr;
    /**
     * Set true on the view thread once the animation has started and false when it ends;
     * stopAnimator cancels only while this is true.
     */
    private Boolean isPlayAnimator = false;
    /**
     * Cleared by stopAnimator and checked after the image loads, before the animator starts and
     * when it starts.
     */
    Boolean isRun = true;
    private ObjectAnimator current_animator;
    /**
     * Only whether each of these is zero matters; onResourceReady uses them as alignment flags.
     */
    int top = 0;
    int right = 0;
    int bottom = 0;
    int left = 0;

    public AnimatorTask(int id, String animationStr, String url, int top, int right, int bottom, int left, AnimatorTaskListener listener) {
        this.id = id;
        this.animationStr = animationStr;
        this.url = url;
        this.listener = listener;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    @Override
    public void loadImage(String result, ImageView current_image) {
        listener.loadImage(result, current_image);
    }

    @Override
    public void loadImageFail() {
        listener.loadImageFail();
    }

    @Override
    public void playAnimatorFail() {
        listener.playAnimatorFail();
    }

    @Override
    public void taskEnd(Boolean isEnd) {
        listener.taskEnd(isEnd);
    }

    @Override
    public void playAnimator(ObjectAnimator animator) {
        listener.playAnimator(animator);
    }

    @Override
    public void taskStart() {
        listener.taskStart();
    }


    /**
     * last_image receives the new picture, and fast_image's current drawable is Glide's error
     * fallback; all work runs in a Runnable posted to last_image.
     */
    public void playAnimator(ImageView last_image, ImageView fast_image) {
        LogUtils.d("加载url",url);
        last_image.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                // A null parse result ends the task with false, so the owner keeps the views as
                // they are.
                if (uri==null){
                    loadImageFail();
                    taskEnd(false);
                    return;
                }
                // Parks the view 100 px past the right screen edge so it stays hidden while
                // loading, and resets scale left over from an earlier animation.
                last_image.setX(ScreenUtils.getScreenWidth()+100);
                last_image.setScaleX(1);
                last_image.setScaleY(1);
                LogUtils.d("加载url 设置缩放",last_image.getScaleX(),last_image.getScaleY());
                // preload gives Glide no view target, so the drawable is applied by hand in
                // onResourceReady; override caps the decoded size at 2048, and the request times
                // out after 2000 ms.
                Glide.with(last_image).load(uri)
                        .override(2048)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .timeout(2000)
                        .error(fast_image.getDrawable())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                last_image.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Puts the view back at x 0 and ends with false, so the
                                        // owner does not treat this view as the one showing.
                                        last_image.setX(0);
                                        loadImageFail();
                                        taskEnd(false);
                                    }
                                });
                                // Returning false leaves Glide's own failure handling in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                last_image.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int screenWidth = ScreenUtils.getScreenWidth();
                                        int screenHeight = ScreenUtils.getScreenHeight();//屏幕的宽高
                                        int width = resource.getIntrinsicWidth();
                                        int height = resource.getIntrinsicHeight();//图片的宽高
                                        // Compares aspect ratios to choose the fitted side, e.g.
                                        // screen 1080x1920 gives 0.5625 and image 2000x1000 gives
                                        // 2.0, so the image is wider than the screen.
                                        float screen_o = screenWidth / (float) screenHeight;//屏幕的宽高比
                                        float bitmap_o = width / (float) height;//图片的宽高比
                                        LogUtils.d("屏幕宽高是",screenWidth,screenHeight,screen_o);
                                        LogUtils.d("图片宽高是",width,height,bitmap_o);
                                        Matrix matrix = new Matrix();
                                        if (screen_o < bitmap_o) {
                                            // Wider image: scales to screen height, e.g. 1920/1000
                                            // = 1.92 gives width 3840; both left and right set
                                            // centres it at (1080-3840)*.5 = -1380, right alone
                                            // aligns its right edge at -2760, otherwise the left
                                            // edge stays at 0.
                                            float scale = screenHeight / (float) height;
                                            int new_height = Math.round(height * scale);
                                            int new_width = Math.round(width * scale);
                                            matrix.setScale(scale, scale);
                                            if (right!=0 && left!=0){
                                                matrix.postTranslate((screenWidth-new_width)*.5f,0);
                                            }else if (right != 0) {
                                                matrix.postTranslate(screenWidth - new_width, 0);
                                            }
                                            LogUtils.d("新的宽高",new_width,new_height,scale);
                                        } else if (screen_o > bitmap_o) {
                                            // Taller image: scales to screen width; both top and
                                            // bottom set centres it vertically, bottom alone
                                            // aligns the bottom edge, otherwise the top edge stays
                                            // at 0.
                                            float scale = screenWidth / (float) width;
                                            int new_height = Math.round(height * scale);
                                            int new_width = Math.round(width * scale);
                                            matrix.setScale(scale, scale);
                                            if (bottom != 0 && top != 0) {
                                                matrix.postTranslate(0, (screenHeight - new_height) * .5f);
                                            }else if (bottom != 0) {
                                                matrix.postTranslate(0, screenHeight - new_height);
                                            }
                                            LogUtils.d("新的宽高",new_width,new_height,scale);
                                        } else {
                                            // Equal ratios: scaling to the width fills the screen
                                            // exactly.
                                            float scale = screenWidth / (float) width;
                                            matrix.setScale(scale, scale);
                                        }

                                        // setImageMatrix only takes effect with the MATRIX scale
                                        // type, so this must come before the matrix and drawable
                                        // are set.
                                        last_image.setScaleType(ImageView.ScaleType.MATRIX);
                                        last_image.setImageMatrix(matrix);
                                        last_image.setImageDrawable(resource);

                                        // The load is reported before isRun is checked, so the
                                        // owner hears about the picture even when the task was
                                        // stopped during loading.
                                        loadImage(url,last_image);
                                        // A task stopped while loading still shows its image and
                                        // ends with true, but plays no animation.
                                        if (!isRun){
                                            taskEnd(true);
                                            return;
                                        }
                                        // An empty animation string means a static image, so the
                                        // task ends as soon as it is shown.
                                        if (TextUtils.isEmpty(animationStr))
                                            //没有动画 直接结束任务
                                            taskEnd(true);
                                        else {
                                            startAnimator(last_image);
                                        }
                                    }
                                });
                                // Returning true tells Glide this listener has handled the loaded
                                // resource.
                                return true;
                            }
                        })
                        .preload();

            }
        });

    }

    /**
     * animationStr has the form type：value followed by optional parts split on the full width
     * colon: s for seconds of duration, d for seconds of delay, r for total plays. For example
     * "飘：x：s2.5：r3" gives 2500 ms and repeatCount 2. With fewer than two parts nothing plays and
     * the task ends at once.
     */
    final void startAnimator(ImageView last_image){
        // Follows the format in the comment above, parsing one part at a time.
        LogUtils.d("准备播放", animationStr);
        // Splits on the full-width colon only; a string using ASCII colons stays one part and
        // takes the failure branch below.
        String[] animators = animationStr.split("：");
        if (animators.length > 1) {
            // Default duration is 500 ms, raised to 5000 ms when the type contains 飘 or 缩放; an s
            // part overrides either.
            long duration = 500;
            if (animators[0].contains("飘") || animators[0].contains("缩放")) {
                duration = 5000;
            }
            long delay = 0;
            int repeatCount = 0;
            // Every part is tested, type and value included, for s, then d, then r; the first
            // letter found decides the branch, and substring(1) drops the first character whatever
            // it is.
            for (String a : animators) {
                LogUtils.d(a);
                if (a.contains("s")) {
                    try {
                        LogUtils.d("缩放", a);
                        float temp = Float.parseFloat(a.substring(1).trim());
                        // A part that fails to parse keeps the previous duration; e.g. s2.5 gives
                        // 2500.
                        duration = Math.round((double) (temp * 1000));
                    } catch (NumberFormatException e) {
                    }
                } else if (a.contains("d")) {
                    // Delay is reset before parsing, so a malformed d part gives no delay; e.g.
                    // d1.5 gives 1500 ms.
                    delay = 0;
                    try {
                        float temp = Float.parseFloat(a.substring(1).trim());
                        delay = Math.round((double) (temp * 1000));
                    } catch (NumberFormatException e) {
                    }
                } else if (a.contains("r")) {
                    try {
                        // r counts total plays while repeatCount counts extra plays, so r3 gives
                        // 2; r0, negatives and bad numbers all give 0.
                        int temp = Integer.parseInt(a.substring(1).trim()) - 1;
                        if (temp >= 0) repeatCount = temp;
                        else repeatCount = 0;
                    } catch (NumberFormatException e) {
                        repeatCount = 0;
                    }
                }
            }

            LogUtils.d("重复次数", repeatCount, "播放时间", duration);
            // The first part selects the animation kind and the second is its value; a null result
            // means no registered kind matched.
            current_animator = AnimationManager.getInstance().switchAnimation(animators[0], animators[1], last_image,url);

            // An unknown kind still ends with true, so the loaded image becomes the shown one
            // without animating.
            if (current_animator == null) {
                playAnimatorFail();
                taskEnd(true);
                return;
            }
            current_animator.setDuration(duration);
            current_animator.setRepeatCount(repeatCount);
            // Raises the animating view above the other image for the whole animation.
            last_image.bringToFront();
            current_animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    last_image.post(new Runnable() {
                        @Override
                        public void run() {
                            isPlayAnimator = false;
                            LogUtils.d("动画播放结束");
                            taskEnd(true);
                        }
                    });
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    last_image.post(new Runnable() {
                        @Override
                        public void run() {
                            // The owner is told about the start before the stop check runs.
                            playAnimator((ObjectAnimator) animation);
                            isPlayAnimator = true;
                            if (!isRun) {
                                LogUtils.d("动画被迫播放结束");
                                // Removing listeners before cancel keeps onAnimationEnd from
                                // calling taskEnd a second time after the explicit call below.
                                animation.removeAllListeners();
                                animation.cancel();
                                isPlayAnimator = false;
                                current_animator = null;
                                taskEnd(true);
                            }
                        }
                    });
                }
            });


            // stopAnimator does not cancel during the delay because isPlayAnimator is still false,
            // so the recheck of isRun when the delay ends is what stops the task.
            if (delay > 0) {
                last_image.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRun) {
                            taskEnd(true);
                            return;
                        }
                        current_animator.start();
                    }
                }, delay);
            }
            else {
                if (!isRun){
                    taskEnd(true);
                    return;
                }
                current_animator.start();
            }
        } else {
            // Fewer than two parts: the failure is reported, and the task ends with true so the
            // image stays shown.
            playAnimatorFail();
            taskEnd(true);
        }

    }

    /**
     * Marks the task stopped and cancels a running animator; the cancel leads to taskEnd through
     * onAnimationEnd, and every other stage ends itself when it sees isRun is false.
     */
    public void stopAnimator() {
        isRun = false;
        if (isPlayAnimator) {
            if (current_animator != null && current_animator.isRunning()) {
                current_animator.cancel();
                current_animator = null;
            }
        }
    }
}
