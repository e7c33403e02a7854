/*
 * Wraps an ad container and keeps adViewGroup as the target for visibility and background changes.
 * These changes are posted to the view's message queue, so they are applied later on the UI
 * thread. adViewGroup stays null until initView or setAdLayout(3) assigns it, so those must run
 * before any setter.
 */
package com.renberia.app.module.story.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renberia.app.base.BaseUI;

public class AdUI extends BaseUI {

    private ViewGroup adViewGroup;
    public FrameLayout flAdContent3;


    public AdUI(View rootView) {
        super(rootView);
    }

    private void setRootVisibility(int visibility) {
        adViewGroup.setVisibility(visibility);
    }

    private void setAdBackgroundColor(int color) {
        adViewGroup.setBackgroundColor(color);
    }

    public ViewGroup getAdView() {
        return adViewGroup;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView(View rootView) {
        adViewGroup = flAdContent3;
    }


    /**
     * Only layout value 3 has an effect: it hides flAdContent3 and selects it as the target again.
     * Any other value leaves both unchanged.
     */
    public void setAdLayout(int layout) {
        if (layout == 3) {
            flAdContent3.setVisibility(View.GONE);
            adViewGroup = flAdContent3;
        }
    }


    public void setBackgroundColor(int color) {
        // View.post defers the change, so callers on other threads do not touch the view directly.
        adViewGroup.post(() -> setAdBackgroundColor(color));
    }

    @Override
    public void setVisibility(int visibility) {
        adViewGroup.post(() -> setRootVisibility(visibility));
    }
}
