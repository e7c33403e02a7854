/*
 * Detaches a view from its ViewGroup parent. When the view has no parent, getParent returns null,
 * the instanceof test fails and nothing happens.
 */
package com.renberia.app.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Takes the view out of its parent, so it can be added somewhere else.
     */
    public static void removeParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
