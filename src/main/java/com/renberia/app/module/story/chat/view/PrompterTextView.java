/*
 * Draws its text over two overlapping slanted quadrilaterals. The back shape uses one colour
 * resource; the front shape, with the opposite slant and shifted right by dp_3, uses another.
 * onSizeChanged stores the size. On each draw, onDraw reads dp_1, dp_2 and dp_3 and draws both
 * shapes through the shared Path and Paint, resetting the path each time, before the superclass
 * draws the text.
 */
package com.renberia.app.module.story.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renberia.app.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class PrompterTextView extends AppCompatTextView {

    private Resources mRes;

    private Paint mPaint;
    private Matrix mMatrix;
    @SuppressLint("DrawAllocation")
    private Rect mRectBottom;
    private Rect mRectFront;
    private Path mPath;

    private int width;
    private int height;

    public PrompterTextView(@NonNull Context context) {
        this(context, null);
    }

    public PrompterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrompterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRes = context.getResources();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Paint.setColor also sets the alpha, so the alpha carried by the colour resources applied
        // in each draw method is the one actually used.
        mPaint.setAlpha(80);

        mMatrix = new Matrix();
        mPath = new Path();

    }


    /**
     * Corners run clockwise from the inset top-left. For a 100x40 view with offsets 1, 2 and 3
     * they are (1,0), (97,2), (96,40) and (0,38): the top edge slopes down to the right and the
     * bottom edge slopes up to the left.
     */
    private void drawBackgroundRect(Canvas canvas, int offTop, int slant, int offRight) {
        mPath.reset();
        mPath.moveTo(offTop, 0);
        mPath.lineTo(width - offRight, slant);
        mPath.lineTo(width - offTop - offRight, height);
        mPath.lineTo(0, height - slant);
        mPath.close();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_80FFE9BF));
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * This is the opposite slant. With the same 100x40 example the corners are (0,2), (96,0),
     * (97,38) and (1,40), before the translate in onDraw.
     */
    private void drawFrontRect(Canvas canvas, int offTop, int slant, int offRight) {
        mPath.reset();
        mPath.moveTo(0, slant);
        mPath.lineTo(width - offTop - offRight, 0);
        mPath.lineTo(width - offRight, height - slant);
        mPath.lineTo(offTop, height);
        mPath.close();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_99FFFFFF));
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        int offTop = (int) mRes.getDimension(R.dimen.dp_1);
        int slant = (int) mRes.getDimension(R.dimen.dp_2);
        int offRight = (int) mRes.getDimension(R.dimen.dp_3);


        drawBackgroundRect(canvas, offTop, slant, offRight);

        // Shifting right by offRight puts the front shape's rightmost point, width - offRight, on
        // the view's right edge, so it overlaps the back shape with an offset.
        canvas.translate(offRight, 0);

        drawFrontRect(canvas, offTop, slant, offRight);

        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}
