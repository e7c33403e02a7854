// Stand-in for Aliyun Sophix hot-patch SDK: creates the @SophixEntry application and hands the app's start to it.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Class<?> entry = findEntry(getClass());
        if (entry == null) {
            return;
        }
        try {
            realApplication = (Application) entry.getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(realApplication, base);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + entry.getName(), e);
        }
    }

    private static Class<?> findEntry(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Application.class; c = c.getSuperclass()) {
            SophixEntry own = c.getAnnotation(SophixEntry.class);
            if (own != null) {
                return own.value();
            }
            for (Class<?> nested : c.getDeclaredClasses()) {
                SophixEntry annotation = nested.getAnnotation(SophixEntry.class);
                if (annotation != null) {
                    return annotation.value();
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication != null) {
            realApplication.onCreate();
        }
    }
}
