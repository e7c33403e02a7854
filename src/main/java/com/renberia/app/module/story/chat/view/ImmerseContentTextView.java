/*
 * Paints decorations under its text and can scroll that text over a timed animation. onSizeChanged
 * records the size. onDraw uses it to stretch a background bitmap over the view, draw a line
 * bitmap at the top and, unless in aside mode, near the bottom, and tile pairs of a small bitmap
 * down both sides. The lines and tiles are shifted by the current scroll value. setDuration must
 * run after layout, when height and line count are known, so that startAnimation has a distance
 * and duration to animate.
 */
package com.renberia.app.module.story.chat.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImmerseContentTextView extends AppCompatTextView {

    private static final String TAG = "ImmerseContentTextView";

    /**
     * 空出{@link #spaceHeightRatio}份随着 TextView 内容滚动出去
     */
    private final float spaceHeightRatio = 3F;

    private Resources mRes;

    private Paint mPaint;

    private final Bitmap mBitmapBackground;
    private final Rect mBitmapBackgroundRect;
    private RectF mBackgroundDst;


    private Bitmap mBitmapLine;
    private Matrix mMatrixLine;

    private final Bitmap mBitmapDiamond;
    private final Matrix mMatrixDiamond;

    /**
     * wight and height hold the last size from onSizeChanged; top holds the animated scroll value
     * that drawLine and drawDiamond offset by; setDuration overwrites delayMilliseconds with
     * milliseconds per pixel of distance.
     */
    private int wight, height, top,delayMilliseconds = 300;

    // 动画相关
    private boolean isStartScroll,isAside;

    /**
     * Kept so that startAnimation can cancel a previous run before creating a new one, and
     * stopAnimation can end the current one.
     */
    @SuppressLint("Recycle")
    private ValueAnimator mAnimator;

    //总长度
    private int distance, duration;

    public ImmerseContentTextView(@NonNull Context context) {
        this(context, null);
    }

    public ImmerseContentTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmerseContentTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRes = context.getResources();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // The source rectangle covers the whole bitmap, so drawBackground scales the entire image
        // into the view bounds.
        mBitmapBackground = BitmapFactory.decodeResource(mRes, R.mipmap.img_chenjin_juese_bg3);
        mBitmapBackgroundRect = new Rect(0, 0, mBitmapBackground.getWidth(), mBitmapBackground.getHeight());

        mBitmapLine = BitmapFactory.decodeResource(mRes, R.mipmap.img_chenjin_juese_bg1);
        mBitmapDiamond = BitmapFactory.decodeResource(mRes, R.mipmap.img_chenjin_juese_bg_2);

        mMatrixLine = new Matrix();
        mMatrixDiamond = new Matrix();

    }

    /**
     * In aside mode no background is drawn, leaving only the top line and the side tiles.
     */
    private void drawBackground(Canvas canvas) {
        if(isAside){
            return;
        }
        canvas.drawBitmap(mBitmapBackground, mBitmapBackgroundRect, mBackgroundDst, mPaint);
    }

    private void drawDiamond(Canvas canvas) {
        canvas.save();
        // Translating by top, which equals the value passed to scrollTo while animating, counters
        // the scroll offset, so the tiles stay put while the text moves.
        canvas.translate(0, top);

        // Dividing the padding by 3 gives the gaps; for example, 60px of top padding starts the
        // first tile row 20px down plus the line bitmap height.
        float topSpaceHeight = getPaddingTop() / spaceHeightRatio;
        float bottomSpaceHeight = getPaddingBottom() / spaceHeightRatio;

        int scrollY = (int) topSpaceHeight + mBitmapLine.getHeight();

        // Each pass draws one tile at the left and a copy rotated 180 degrees about its centre at
        // the right, inside the right padding, then moves down one tile height. The loop continues
        // while the next tile would end above height minus a third of the bottom padding. The
        // do-while draws at least one pair.
        do {
            // top 画
            int saveCount = canvas.save();
            canvas.translate(0, scrollY);
            mMatrixDiamond.setRotate(0);
            canvas.drawBitmap(mBitmapDiamond, mMatrixDiamond, mPaint);

            // bottom 画
            mMatrixDiamond.setRotate(180f, mBitmapDiamond.getWidth() / 2f,
                    mBitmapDiamond.getHeight() / 2f);
            int rightSaveCount = canvas.save();
            canvas.translate(wight - mBitmapDiamond.getWidth() - getPaddingRight(), 0);
            canvas.drawBitmap(mBitmapDiamond, mMatrixDiamond, mPaint);
            canvas.restoreToCount(rightSaveCount);

            canvas.restoreToCount(saveCount);
            scrollY += mBitmapDiamond.getHeight();
        } while (scrollY + mBitmapDiamond.getHeight() <= height - bottomSpaceHeight);

        canvas.restore();
    }

    private void drawLine(Canvas canvas) {
        canvas.save();
        float paddingTop = getPaddingTop() / spaceHeightRatio;

        canvas.translate(0, paddingTop+top);
        // Scales the line bitmap only horizontally, so it spans the full width at its own height.
        mMatrixLine.setScale(wight * 1.0f / mBitmapLine.getWidth(), 1);
        canvas.drawBitmap(mBitmapLine, mMatrixLine, mPaint);
        if(!isAside){
            float paddingBottom = getPaddingBottom() / spaceHeightRatio;
            // This is relative to the first line. It places the second line so it ends two thirds
            // of the bottom padding above the bottom. For example, height 300, line height 10 and
            // bottom padding 60 put it 250px below the first line.
            canvas.translate(0, height - mBitmapLine.getHeight() - (getPaddingBottom() - paddingBottom));
            canvas.drawBitmap(mBitmapLine, mMatrixLine, mPaint);
        }
        canvas.restore();
    }

    /**
     * Decorations are drawn before super.onDraw so that the text is painted over them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        drawBackground(canvas);
        drawLine(canvas);
        drawDiamond(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wight = w;
        height = h;
        // Rebuilt on each size change so that the background always stretches to the current
        // bounds.
        mBackgroundDst = new RectF(0, 0, wight, height);
    }

    public void setAside(boolean aside) {
        isAside = aside;
    }

    /**
     * The distance is the full text height minus the view height plus the dp_20 dimension. For
     * example, 20 lines of 50px with 40px of padding in a 600px view give 440px plus dp_20. The
     * argument is in seconds and is stored as milliseconds.
     */
    public void setDuration(int mDuration) {
        int textHeight = getLineHeight() * getLineCount() + getPaddingTop() + getPaddingBottom();
        distance=  (int)(textHeight - height + mRes.getDimension(R.dimen.dp_20));

        LogUtils.i(TAG,"textHeight:" + textHeight + "  distance:" + distance);
        this.duration = mDuration*1000;
        // For example, 10 seconds over 500px gives 20ms per pixel.
        delayMilliseconds = (int)(mDuration*1000*1f/distance);
        LogUtils.i(TAG, "delayMilliseconds:" + delayMilliseconds);
    }

    /**
     * Restarts from the top using the distance and duration from setDuration. The accelerate
     * interpolator makes the scroll start slowly and speed up. On the final value, top is reset to
     * 0 without calling scrollTo.
     */
    public void startAnimation(){
        top = 0;
        isStartScroll = true;
        if(mAnimator!=null){
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(1, distance);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                top = (int) animation.getAnimatedValue();
                if(top == distance){
                    top = 0;
                }else {
                    scrollTo(0, top);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Resets both top and the scroll position so that the text and its decorations return to their
     * starting place.
     */
    public void stopAnimation(){
        if(mAnimator!=null&&mAnimator.isRunning()){
            mAnimator.cancel();
        }
        top = 0;
        scrollTo(0, 0);
    }
}
