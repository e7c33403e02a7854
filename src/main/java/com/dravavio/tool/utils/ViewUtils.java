/*
 * Searches a view tree recursively: getAllSomeView creates the list, and collect fills it from
 * each view and then from that view's children.
 */
package com.dravavio.tool.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Every view of the given class in the tree under view, view itself included, in depth-first
     * order, so the first element is the topmost match.
     */
    public static <T extends View> List<T> getAllSomeView(View view, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        collect(view, clazz, result);
        return result;
    }

    private static <T extends View> void collect(View view, Class<T> clazz, List<T> result) {
        // isInstance also accepts subclasses, so asking for TextView also returns EditText and
        // Button views.
        if (clazz.isInstance(view)) {
            result.add(clazz.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, and each parent before its children, which
            // gives the depth-first order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), clazz, result);
            }
        }
    }
}
