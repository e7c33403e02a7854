/*
 * A FrameLayout that can size itself as a fraction of the display's width and height instead of
 * its parent's space. The two fractions are read once from XML in the constructor, and each
 * measure pass uses them to override the layout params and the incoming specs. A dimension whose
 * fraction is not positive keeps the normal FrameLayout measuring.
 */
package com.dravavio.widget.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dravavio.widget.R;

/**
 * 宽高百分比布局
 */
public class PercentLayout extends FrameLayout {

    /**
     * Fraction of the display width, or -1 when the attribute is absent; public, so code can
     * change it, and it is read on the next measure.
     */
    public float widthPercent;
    public float heightPercent;

    public PercentLayout(Context context) {
        this(context, null);
    }

    public PercentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributeSet(attrs);
    }

    private void initAttributeSet(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PercentLayout);

        // With base and pbase both 1, a value such as "50%" or "50%p" gives 0.5; the -1 default
        // marks the attribute as unset.
        widthPercent = typedArray.getFraction(R.styleable.PercentLayout_widthPercent, 1, 1, -1);

        heightPercent = typedArray.getFraction(R.styleable.PercentLayout_heightPercent, 1, 1, -1);

        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The window size below rewrites the layout params and the measure specs, so the new width
        // or height takes effect in this measure pass.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();

        // The size comes from the whole default display, so the percentages ignore the parent's
        // size and padding.
        wm.getDefaultDisplay().getSize(size);

        // Example: a display 1080 wide with widthPercent 0.5 gives width (int)(1080 * 0.5) = 540,
        // measured EXACTLY; a 0 or -1 fraction skips this branch.
        if (widthPercent > 0) {
            getLayoutParams().width = (int) (size.x * widthPercent);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getLayoutParams().width, MeasureSpec.EXACTLY);
        }

        if (heightPercent > 0) {
            getLayoutParams().height = (int) (size.y * heightPercent);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
