/*
 * A RecyclerView whose top edge can fade while its bottom edge never does. The constructor turns
 * on vertical fading edges with a 50dp length. The overridden strength getters then return half
 * strength at the top only while the switch set through setIsNeedToOpenAlphaSwitch is on.
 */
package com.renberia.app.module.story.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FadingEdgeTopRecyclerView extends RecyclerView {

    /**
     * Converts dp to pixels using the display density, adding 0.5 so the int cast rounds to the
     * nearest pixel; for example, density 3 and 50dp give 150.
     */
    private int dp2px(int dpVal) {
        return (int) (getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    private boolean isNeedToOpenAlphaSwitch = false;

    public FadingEdgeTopRecyclerView(Context context) {
        this(context, null);
    }

    public FadingEdgeTopRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingEdgeTopRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(dp2px(50));
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return isNeedToOpenAlphaSwitch ? 0.5F : 0;
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 0;
    }

    public void setIsNeedToOpenAlphaSwitch(boolean isNeedToOpenAlphaSwitch) {
        this.isNeedToOpenAlphaSwitch = isNeedToOpenAlphaSwitch;
    }

}
