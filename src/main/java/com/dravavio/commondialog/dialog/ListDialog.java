/*
 * Adds popup placement to the list dialog. When an anchor view is set, onCreate moves the window
 * so it opens right under the anchor with right edges aligned. setPopupMenuLayoutStyle swaps in
 * the menu layouts and a translucent theme.
 */
package com.dravavio.commondialog.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dravavio.commondialog.R;
import com.dravavio.commondialog.dialog.base.BaseListDialog;

/**
 * The ready-to-use list dialog; it can also drop down from a view as a popup menu.
 */
public class ListDialog extends BaseListDialog<ListDialog> {

    private View popupFromView;

    public ListDialog(Context context) {
        super(context);
    }

    /**
     * Menu look: a wrap-sized translucent window with the menu layouts. A later setCustomView
     * replaces the layouts.
     */
    public ListDialog setPopupMenuLayoutStyle() {
        // This two-argument form also resets the choice mode to none. The style only takes effect
        // if it is set before the dialog is first shown or created.
        setCustomView(R.layout.layout_listdialog_menu, R.layout.item_classical);
        setStyle(R.style.TranslucentDialog);
        return this;
    }

    /**
     * Opens the dialog just below the view, its right edge lined up with the view's right edge.
     */
    public ListDialog setPopupFromView(View popupFromView) {
        // Read only in onCreate, which runs once, so the anchor must be set before the first show
        // or create.
        this.popupFromView = popupFromView;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (popupFromView == null) {
            return;
        }
        Window window = getWindow();
        int[] location = new int[2];
        popupFromView.getLocationOnScreen(location);
        // Window offsets count from the visible frame, which starts below the status bar.
        Rect frame = new Rect();
        popupFromView.getWindowVisibleDisplayFrame(frame);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.END;
        // With END gravity, x counts leftward from the frame's right edge. An anchor at x 100 with
        // width 200 and a frame right of 1080 gives 780, which puts the window's right edge at
        // 300.
        params.x = frame.right - (location[0] + popupFromView.getWidth());
        // An anchor top of 150, height 60 and frame top 50 give 160, so the window's top lands at
        // screen y 210, the anchor's bottom.
        params.y = location[1] + popupFromView.getHeight() - frame.top;
        window.setAttributes(params);
    }
}
