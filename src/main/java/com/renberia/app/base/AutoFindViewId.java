/*
 * Annotates a View field with a layout id. Runtime retention lets BaseActivity read it through
 * reflection and assign the matching view.
 */
package com.renberia.app.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * xml的控件会自动实例化赋值
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoFindViewId {
    int id();
}
