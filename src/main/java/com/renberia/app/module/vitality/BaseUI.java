/*
 * Base for view wrappers built around an existing root view. The constructor first fills each
 * View-typed field that carries AutoFindViewId by looking up its id under the root. It then calls
 * initView, initData and initEvent in that order, so subclasses can use the injected fields in all
 * three.
 */
package com.renberia.app.module.vitality;

import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.base.AutoFindViewId;

import java.lang.reflect.Field;

public abstract class BaseUI {
  private static final String TAG = "BaseUI";

  public View rootView;

  /**
   * These steps run inside the superclass constructor, before subclass field initializers, so a
   * subclass field with an explicit initializer is reset after injection.
   */
  public BaseUI(View rootView) {
    this.rootView = rootView;
    LogUtils.i(TAG, "rootView:" + this.rootView);
    autoFindView(this);
    this.initView(rootView);
    this.initData();
    this.initEvent();
  }

  public abstract void initView(View rootView);

  public void initData() {
  }

  public abstract void initEvent();

  // 获取基布局
  public View getRootView() {
    return rootView;
  }

  /**
   * Scans the runtime class and each superclass up to, but not including, BaseUI. A field whose id
   * is not found under the root keeps its current value.
   */
  private void autoFindView(BaseUI baseUI) {
    Class<?> baseUIClass = baseUI.getClass();
    do {
      Field[] fields = baseUIClass.getDeclaredFields();
      for (Field field : fields) {
        if (View.class.isAssignableFrom(field.getType())) {
          AutoFindViewId autoFindViewId = field.getAnnotation(AutoFindViewId.class);
          if (autoFindViewId != null) {
            int id = autoFindViewId.id();  // 获取到id
            View view = getRootView().findViewById(id);

            if (view != null) { // 找到注解id对应的View就赋值，没找到就跳过
              // Lets the reflective set reach private fields.
              field.setAccessible(true);
              try {
                field.set(baseUI, view);// BaseUI实例
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
      // 往上寻找父类，到BaseUI为止
      baseUIClass = baseUIClass.getSuperclass();
    }
    while (baseUIClass != null && !baseUIClass.getName().equals(BaseUI.class.getName()));
  }
}
