package com.dravavio.widget.ratioview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽高比例类ImageView布局
 * <p>
 * 属性：
 * 1. ratio: float 类型，表示宽/高
 * 2. ratioWidth: float 类型，与 ratioHeight 配合使用，表示比值中的宽
 * 3. ratioHeight: float 类型，与 ratioWidth 配合使用，表示比值中的高，默认值为1
 * <p>
 * 说明：
 * 1. ratio 有值时，使用 ratio，没有值时使用 ratioWidth/ratioHeight
 * 2. 不能在xml中设置宽高都wrap_content，如果想自适应，建议单边为AT_MOST，相对边为EXACTLY
 * <p>
 * 使用：
 * 1. 代码设置： ratioView.setRatio(16f/9) 或 ratioView.setRatio(16, 9)
 * 2. xml设置：
 * ratioWidth/ratioHeight: ratioView 原生标签中添加属性app:ratioWidth="16" app:ratioHeight="9"
 * <p>
 * ratio/ratioWidth/ratioHeight 都没有值时，表示没有宽高比例
 */
public class RatioImageView extends ImageView {

    private static final String TAG = RatioImageView.class.getSimpleName();

    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.dravavio.widget.R.styleable.RatioImageView, defStyleAttr, 0);

        ratio = ta.getFloat(com.dravavio.widget.R.styleable.RatioImageView_ratio, 0F);

        // A ratio of zero means unset, so the ratioWidth/ratioHeight pair is tried; with neither
        // set this gives 0/1 = 0, meaning no ratio.
        if (ratio == 0) {
            float ratioWidth = ta.getFloat(com.dravavio.widget.R.styleable.RatioImageView_ratioWidth, 0F);
            float ratioHeight = ta.getFloat(com.dravavio.widget.R.styleable.RatioImageView_ratioHeight, 1F);

            // A ratioHeight of zero gives Infinity or NaN, not zero, so the ratio check in
            // onMeasure still passes.
            ratio = ratioWidth / ratioHeight;
        }

        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int hPaddings = getPaddingLeft() + getPaddingRight();
        int vPaddings = getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec) - hPaddings;
        int height = MeasureSpec.getSize(heightMeasureSpec) - vPaddings;

        // Width takes priority: when both sides are EXACTLY, the height is recomputed from the
        // width, and when neither is, the specs pass through unchanged.
        if (ratio != 0) {
            if (wMode == MeasureSpec.EXACTLY) {
                //以宽为基准算高
                int vSpace = (int) (width / ratio + 0.5f);
                int vSize = vPaddings + vSpace;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(vSize, MeasureSpec.EXACTLY);

            } else if (hMode == MeasureSpec.EXACTLY) {
                //以高为基准算宽
                int hSpace = (int) (height * ratio + 0.5f);
                int hSize = hPaddings + hSpace;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param ratio 宽高比
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // A new ratio changes the size, so a new measure is asked for, not only a redraw.
        this.requestLayout();
    }

    /**
     * @param ratioWidth 比值中的宽
     * @param height     比值中的高
     */
    public void setRatio(float ratioWidth, float height) {
        // A height of zero divides to Infinity or NaN, which is stored as is.
        setRatio(ratioWidth / height);
        this.invalidate();
    }
}
