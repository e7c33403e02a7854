/*
 * Fills its area with a grid of tiled bitmaps drawn beneath the text. onSizeChanged stores the
 * size that drawDiamond reads. onDraw draws the grid before super.onDraw so the text appears on
 * top.
 */
package com.renberia.app.module.story.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renberia.app.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImmerseUserSpeakTextView extends AppCompatTextView {

    /**
     * 空出{@link #spaceHeightRatio}份用作绘制装饰品
     */
    private final float spaceHeightRatio = 2F;

    private final Resources mRes;

    private final Paint mPaint;

    private int wight;
    private int height;

    private final Bitmap mBitmapDiamond;

    public ImmerseUserSpeakTextView(@NonNull Context context) {
        this(context, null);
    }

    public ImmerseUserSpeakTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmerseUserSpeakTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRes = context.getResources();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mBitmapDiamond = BitmapFactory.decodeResource(mRes, R.mipmap.img_chenjin_juese_bg_1);
    }


    /**
     * Rows start at half the top padding and step down one tile height, continuing while a row's
     * start is within the height, so the last row may run past the bottom. For example, height
     * 100, top padding 20 and tile height 30 give rows at 10, 40, 70 and 100. Within a row, tiles
     * start at dp_5 and continue only while the next tile fits fully within the width.
     */
    private void drawDiamond(Canvas canvas) {
        float topSpaceHeight = getPaddingTop() / spaceHeightRatio;
        float bottomSpaceHeight = getPaddingBottom() / spaceHeightRatio;

        int scrollY = (int) topSpaceHeight;

        do {
            int width = mBitmapDiamond.getWidth();
            int saveCount = canvas.save();
            canvas.translate(0, scrollY);
            int scrollX = (int) mRes.getDimension(R.dimen.dp_5);
            do {
                canvas.drawBitmap(mBitmapDiamond, scrollX, 0, mPaint);
                scrollX += width;
            } while (scrollX + width <= wight);
            canvas.restoreToCount(saveCount);

            scrollY += mBitmapDiamond.getHeight();
        } while (scrollY <= height);

    }

    @Override
    public void onDraw(Canvas canvas) {
        drawDiamond(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        wight = w;
        height = h;

    }
}
