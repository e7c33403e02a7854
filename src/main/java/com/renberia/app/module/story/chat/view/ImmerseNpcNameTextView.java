/*
 * Paints a layered backdrop under its text: a background bitmap stretched over the view, a star
 * bitmap near the top-left and another near the top-right, and a row of small bitmaps tiled across
 * the vertical middle. The constructor decodes the bitmaps and fixes the left star from dimension
 * resources. onSizeChanged stores the size and places the right star relative to the width. onDraw
 * draws these layers in that order, then lets the superclass draw the text on top.
 */
package com.renberia.app.module.story.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renberia.app.R;

import androidx.annotation.Nullable;

public class ImmerseNpcNameTextView extends AppCompatTextView {

    private static final String TAG = "ImmerseNpcNameTextView";

    private Resources mRes;

    private Paint mPaint;

    private int wight;
    private int height;

    private final Bitmap mBitmapBackground;
    private final Rect mBitmapBackgroundRect;
    private RectF mBackgroundDst;

    private Bitmap mStarBitmap;
    private Rect mStarRect;
    private RectF mStarRectFStart;
    private RectF mStarRectFEnd;

    private Bitmap mBitmapDiamond;
    private Rect mDiamondRect;

    public ImmerseNpcNameTextView(Context context) {
        this(context, null);
    }

    public ImmerseNpcNameTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmerseNpcNameTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRes = context.getResources();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mBitmapBackground = BitmapFactory.decodeResource(mRes, R.mipmap.img_chenjin_juese_bg);
        mBitmapBackgroundRect = new Rect(0, 0, mBitmapBackground.getWidth(), mBitmapBackground.getHeight());

        mStarBitmap = BitmapFactory.decodeResource(mRes, R.mipmap.img_chenjin_xingxing2);
        mStarRect = new Rect(0, 0, mStarBitmap.getWidth(), mStarBitmap.getHeight());
        // The left star is a dp_10 square whose top-left corner is dp_11 in from the left and
        // dp_17 down.
        float leftDimension = mRes.getDimension(R.dimen.dp_11);
        float topDimension = mRes.getDimension(R.dimen.dp_17);
        float sizeDimension = mRes.getDimension(R.dimen.dp_10);
        mStarRectFStart = new RectF(leftDimension, topDimension,
                leftDimension + sizeDimension, topDimension + sizeDimension);

        mBitmapDiamond = BitmapFactory.decodeResource(mRes, R.mipmap.img_chenjin_juese_bg_3);
        mDiamondRect = new Rect(0, 0, mBitmapDiamond.getWidth(), mBitmapDiamond.getHeight());

    }

    private void drawBackground(Canvas canvas) {
        canvas.drawBitmap(mBitmapBackground, mBitmapBackgroundRect, mBackgroundDst, mPaint);
    }


    private void drawDiamond(Canvas canvas) {
        canvas.save();
        // Moving to the vertical centre and drawing each tile at minus half its height centres the
        // row on the middle line.
        canvas.translate(0, height / 2f);
        int width = mBitmapDiamond.getWidth();
        int top = (int) (mBitmapDiamond.getHeight() / 2f);
        int left = (int) mRes.getDimension(R.dimen.dp_5);
        int scrollX = left;

        // Tiles start dp_5 from the left, and the loop continues while the next tile would end
        // short of dp_5 from the right edge; at least one tile is always drawn. For example, width
        // 200, tile width 20 and a 5px inset draw tiles at 5, 25 and so on up to 155, with the
        // last one ending at 175.
        do {
            canvas.drawBitmap(mBitmapDiamond, scrollX, -top, mPaint);
            scrollX += width;
        } while (scrollX + width < wight - left);
        canvas.restore();
    }

    private void drawStar(Canvas canvas) {
        // Both stars scale the whole bitmap into their rectangles; the right-hand rectangle comes
        // from onSizeChanged.
        canvas.drawBitmap(mStarBitmap, mStarRect, mStarRectFStart, mPaint);
        canvas.drawBitmap(mStarBitmap, mStarRect, mStarRectFEnd, mPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        drawBackground(canvas);
        drawStar(canvas);
        drawDiamond(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        wight = w;
        height = h;
        mBackgroundDst = new RectF(0, 0, wight, height);

        // The right star is a dp_15 square at height dp_0, with its right edge dp_26 in from the
        // view's right, so it follows the width.
        float dimension = mRes.getDimension(R.dimen.dp_26);
        float topDimension = mRes.getDimension(R.dimen.dp_0);
        float sizeDimension = mRes.getDimension(R.dimen.dp_15);
        mStarRectFEnd = new RectF(wight - dimension - sizeDimension, topDimension, wight - dimension,
                topDimension + sizeDimension);

    }
}
