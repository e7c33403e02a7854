/*
 * Base for animation groups. The constructor fills funMap with each annotated method of the
 * concrete subclass, keyed by annotation id, and subclasses dispatch on that map in
 * switchAnimation.
 */
package com.dravavio.android.animator.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dravavio.android.animator.FindAnimatorId;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置抽象类，包含了基本逻辑
 */
public abstract class BaseAnimation {

    // 声明Map集合，key用于存放id，value用于存放反射得到的方法
    public Map<String, Method> funMap;

    public BaseAnimation() {
        funMap = new HashMap<>();
        initConfig();
    }

    public abstract ObjectAnimator switchAnimation(String id, View view, String group_type);

    public abstract String getAnimationType();

    public void initConfig() {
        // getDeclaredMethods returns only the runtime class's own methods, not inherited ones. If
        // two methods share an id, the one seen later wins, and the array order isn't specified.
        Method[] methods = this.getClass().getDeclaredMethods();
        for (Method method : methods) {
            FindAnimatorId findAnimatorId = method.getAnnotation(FindAnimatorId.class);
            if (findAnimatorId != null) {
                String id = findAnimatorId.id();
                funMap.put(id, method);
            }
        }
    }
}
