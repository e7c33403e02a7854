/*
 * Infers whether the soft keyboard is shown by listening to layout passes on an activity's decor
 * view. When the visible display frame height changes, the covered height is the decor height
 * minus the visible height, less the navigation bar when one exists. Above 200 pixels counts as
 * open; the result is kept in heightDifference and isOpenKeyboard and reported to an optional
 * listener. The constructor registers the layout listener, and onDestroy must be called to remove
 * it.
 */
package com.renberia.app.module.story.chat.control;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.utils.BarUtils;

public class KeyboardManager {

    private static final String TAG = "KeyboardManager";

    public int heightDifference;

    /**
     * Starts at 0, so the first layout pass with a non-zero visible height always runs the check
     * and reports a state.
     */
    private int mUsableHeightPrevious;

    private OnKeyboardSateListener onKeyboardSateListener;

    private boolean isOpenKeyboard;

    private final Activity activity;

    public KeyboardManager(Activity activity) {
        this.activity = activity;
        View contentView = activity.getWindow().getDecorView();
        // Instance field initializers run before the constructor body, so onGlobalLayoutListener
        // is already built when it is registered here.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private int computeUsableHeight(View contentView) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        View contentView = activity.getWindow().getDecorView();
        int usableHeightNow = computeUsableHeight(contentView);
        // Layout passes that leave the visible height unchanged are ignored, so the listener fires
        // only when that height changes.
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getHeight();
            boolean navigationBarExist = BarUtils.isNavigationBarExist(activity);
            if (navigationBarExist) {
                heightDifference = usableHeightSansKeyboard - usableHeightNow
                        - BarUtils.getNavigationBarHeight(activity);
            } else {
                heightDifference = usableHeightSansKeyboard - usableHeightNow;
            }
            LogUtils.i(TAG, "heightDifference:" + heightDifference);
            // Example: decor height 2400, visible height 1500 and navigation bar 130 give 770,
            // above 200, so the keyboard is reported open with height 770.
            if (heightDifference > 200) {
                isOpenKeyboard = true;
                if (onKeyboardSateListener != null) {
                    onKeyboardSateListener.onOpenKeyboard(heightDifference);
                }
            } else {
                isOpenKeyboard = false;
                if (onKeyboardSateListener != null) {
                    onKeyboardSateListener.onCloseKeyboard();
                }
            }
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 获取当前键盘高度
     */
    public int getKeyboardHeight() {
        return heightDifference;
    }

    /**
     * 获取软键盘是否打开
     */
    public boolean isOpenKeyboard() {
        return isOpenKeyboard;
    }

    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            };

    /**
     * Removes the listener from the decor view of the activity passed in, so pass the same
     * activity given to the constructor.
     */
    public void onDestroy(Activity activity) {
        View contentView = activity.getWindow().getDecorView();
        ViewTreeObserver obs = contentView.getViewTreeObserver();
        obs.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void setOnKeyboardSateListener(OnKeyboardSateListener onKeyboardSateListener) {
        this.onKeyboardSateListener = onKeyboardSateListener;
    }

    public interface OnKeyboardSateListener {
        void onOpenKeyboard(int height);

        void onCloseKeyboard();
    }
}
