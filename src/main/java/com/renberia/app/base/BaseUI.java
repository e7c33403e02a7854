/*
 * Wraps an already inflated view, injects @AutoFindViewId fields from it, and runs initView,
 * initData and initEvent in that order from the constructor. The Lifecycle is only stored and
 * returned, and the one-argument constructor leaves it null.
 */
package com.renberia.app.base;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;

import androidx.lifecycle.Lifecycle;

import java.lang.reflect.Field;

public abstract class BaseUI {
    public View rootView;
    private static final String TAG = "BaseUI";
    private Lifecycle lifecycle;

    public BaseUI(View rootView, Lifecycle lifecycle) {
        this.rootView = rootView;
        this.lifecycle = lifecycle;
        LogUtils.i(TAG, "rootView:" + this.rootView);
        // This runs inside the super constructor, before subclass field initializers. A subclass
        // field with an initializer is reassigned afterwards, wiping an injected view or a value
        // set in initView.
        autoFindView(this);
        initView(this.rootView);
        initData();
        initEvent();
    }

    public BaseUI(View rootView) {
        this.rootView = rootView;
        LogUtils.i(TAG, "rootView:" + this.rootView);
        autoFindView(this);
        initView(this.rootView);
        initData();
        initEvent();
    }

    private void setRootVisibility(int visibility) {
        this.rootView.setVisibility(visibility);
    }

    private void autoFindView(BaseUI baseUI) {
        Class<?> clazz = baseUI.getClass();
        do {
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                if (View.class.isAssignableFrom(field.getType())) {
                    AutoFindViewId annotation = field.getAnnotation(AutoFindViewId.class);
                    if (annotation != null) {
                        int anId = annotation.id();
                        View viewById = getRootView().findViewById(anId);
                        if (viewById != null) {
                            field.setAccessible(true);
                            try {
                                field.set(baseUI, viewById);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && !clazz.getName().equals(BaseUI.class.getName()));
    }

    public void initData() {
    }

    public abstract void initEvent();

    public abstract void initView(View rootView);

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public View getRootView() {
        return rootView;
    }

    public void setVisibility(int visibility) {
        // Posting defers the change to the view's message queue, so this can be called off the UI
        // thread and applies on the UI thread later.
        rootView.post(() -> setRootVisibility(visibility));
    }
}
