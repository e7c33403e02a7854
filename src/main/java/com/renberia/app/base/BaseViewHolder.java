/*
 * Holds a root view, injects @AutoFindViewId fields from it at construction, and caches each id
 * lookup in a map so repeat lookups skip the view-tree search.
 */
package com.renberia.app.base;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseViewHolder {
    public Map<Integer, View> mIntegerViewMap = new HashMap<>();
    public View rootView;
    private static final String TAG = "BaseUI";

    public BaseViewHolder(View rootView) {
        this.rootView = rootView;
        // Runs before subclass field initializers, so an injected field that also has an
        // initializer is overwritten afterwards.
        autoFindView(this);
    }

    private void autoFindView(BaseViewHolder viewHolder) {
        Class<?> clazz = viewHolder.getClass();
        do {
            Field[] declaredFields = clazz.getDeclaredFields();
            LogUtils.i(TAG, "fields:" + declaredFields);
            for (Field field : declaredFields) {
                if (View.class.isAssignableFrom(field.getType())) {
                    AutoFindViewId annotation = field.getAnnotation(AutoFindViewId.class);
                    if (annotation != null) {
                        int anId = annotation.id();
                        View viewById = findViewById(anId);
                        if (viewById != null) {
                            field.setAccessible(true);
                            try {
                                field.set(viewHolder, viewById);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && !clazz.getName().equals(BaseViewHolder.class.getName()));
    }

    public View findViewById(int id) {
        // Null results are cached too: an id that is missing on the first call is stored as null
        // and returned as null later, even if the view appears afterwards. A found id, say 5, is
        // searched once and then served from the map.
        if (!mIntegerViewMap.containsKey(id)) {
            View viewById = rootView.findViewById(id);
            LogUtils.i(TAG, "id:" + id + "  viewById:" + viewById);
            mIntegerViewMap.put(id, viewById);
            return viewById;
        }
        return mIntegerViewMap.get(id);
    }
}
