/*
 * Gives every item the same pixel offsets with no check of position, so the last column and the
 * last row get the gap too.
 */
package com.renberia.app.module.pay;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a fixed gap to the right of and below every item.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public CommonItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Left and top stay 0, so between two neighbours there is exactly one gap.
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
