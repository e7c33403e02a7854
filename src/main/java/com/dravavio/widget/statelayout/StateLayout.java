/*
 * Shows one child at a time. Each showView overload resolves its argument to a View, and the View
 * overload walks the direct children, making the matching child VISIBLE and every other child
 * GONE.
 */
package com.dravavio.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StateLayout extends FrameLayout {
    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 通过tag查找view
     */
    public void showView(String tag) {
        showView(findViewWithTag(tag));
    }

    public void showView(int id) {
        showView(findViewById(id));
    }

    /**
     * Matching is by identity against direct children only. If the view is null (for example, a
     * tag or id lookup found nothing) or is not a direct child, every child becomes GONE.
     */
    public void showView(View view) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt == view) {
                childAt.setVisibility(VISIBLE);
            } else {
                childAt.setVisibility(GONE);
            }
        }
    }
}
