/*
 * Debounces a View's click listener by replacing it, through reflection, with a proxy that drops
 * clicks arriving within delayTime milliseconds of the last accepted one. defendView and
 * defendViewGroup post work to the view's queue; that work reads the listener from the view's
 * ListenerInfo, wraps it, and writes the wrapper back to the same field. The time of the last
 * accepted click is kept as a tag on the view itself, and it is the only state shared between
 * clicks.
 */
package com.dravavio.tool.utils;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefendFastClickUtils {
    /**
     * Tag key for the last accepted click time in milliseconds, stored as a boxed Long.
     */
    private static final int TAG_LAST_CLICK_TIME = -15;

    private DefendFastClickUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Public members of public classes come back unchanged, anything else is made accessible
     * first, and null passes straight through.
     */
    private static <T extends AccessibleObject> T accessible(T accessible) {
        if (accessible == null) {
            return null;
        } else {
            if (accessible instanceof Member) {
                Member m = (Member)accessible;
                if (Modifier.isPublic(m.getModifiers()) && Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
                    return accessible;
                }
            }

            if (!accessible.isAccessible()) {
                accessible.setAccessible(true);
            }

            return accessible;
        }
    }

    /**
     * The hook runs later on the view's queue, so a listener set right after this call in the same
     * pass is already in place when it is read.
     */
    public static void defendView(final View view, final int delayTime) {
        view.post(new Runnable() {
            public void run() {
                DefendFastClickUtils.hookViewClickListener(view, delayTime);
            }
        });
    }

    /**
     * Only descendants that are clickable when the posted task runs are defended, each through
     * another post; the group itself is not included.
     */
    public static void defendViewGroup(final ViewGroup viewGroup, final int delayTime) {
        viewGroup.post(new Runnable() {
            public void run() {
                Iterator childViewIterator = DefendFastClickUtils.getAllEnableClickChildView(viewGroup).iterator();

                while (childViewIterator.hasNext()) {
                    View childView = (View) childViewIterator.next();
                    DefendFastClickUtils.defendView(childView, delayTime);
                }

            }
        });
    }

    /**
     * getField sees only public fields; the fallback checks each class up to the root and throws a
     * NoSuchFieldException with no message once the superclass is null.
     */
    private static Field getAccessibleField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        try {
            return accessible(clazz.getField(fieldName));
        } catch (NoSuchFieldException e) {
            // Fall back to declared fields, walking up the class hierarchy
            while (true) {
                try {
                    return accessible(clazz.getDeclaredField(fieldName));
                } catch (NoSuchFieldException undeclaredFieldException) {
                    clazz = clazz.getSuperclass();
                    if (clazz != null) {
                        continue;
                    }

                    throw new NoSuchFieldException();
                }
            }
        }
    }

    /**
     * Same search as getAccessibleField, for methods; a null paramTypes means a method with no
     * parameters.
     */
    private static Method getAccessibleMethod(Class<?> clazz, String name, Class[] paramTypes) throws NoSuchMethodException {
        try {
            return accessible(clazz.getMethod(name, paramTypes));
        } catch (NoSuchMethodException e) {
            // Fall back to declared methods, walking up the class hierarchy
            while (true) {
                try {
                    return accessible(clazz.getDeclaredMethod(name, paramTypes));
                } catch (NoSuchMethodException undeclaredMethodException) {
                    clazz = clazz.getSuperclass();
                    if (clazz != null) {
                        continue;
                    }

                    throw new NoSuchMethodException();
                }
            }
        }
    }

    /**
     * Depth first: a clickable child is added before its descendants, and a clickable ViewGroup is
     * both added and searched.
     */
    public static List<View> getAllEnableClickChildView(ViewGroup viewGroup) {
        ArrayList childEnableClickViews = new ArrayList();

        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View childView = viewGroup.getChildAt(i);
            if (childView.isClickable()) {
                childEnableClickViews.add(childView);
            }

            if (childView instanceof ViewGroup) {
                childEnableClickViews.addAll(getAllEnableClickChildView((ViewGroup) childView));
            }
        }

        return childEnableClickViews;
    }

    private static void hookViewClickListener(final View view, final int delayTime) {
        try {
            // 获得 ListenerInfo 对象
            Method getListenerInfo = getAccessibleMethod(view.getClass(), "getListenerInfo", null);
            // If View has no such method, or its result has no mOnClickListener field, the lookup
            // throws and the view is left alone.
            Object listenerInfo = getListenerInfo.invoke(view);

            // 获得 原始的 OnClickListener 对象
            Class listenerInfoClz = listenerInfo.getClass();
            Field mOnClickListener = getAccessibleField(listenerInfoClz, "mOnClickListener");
            final Object originOnClickListener = mOnClickListener.get(listenerInfo);
            // A view with no click listener is left as it is, and so is one already defended: a
            // proxy around the proxy would see its own stamp on the view and drop every click.
            if (originOnClickListener == null || Proxy.isProxyClass(originOnClickListener.getClass())) {
                return;
            }

            // 用 自定义的 OnClickListener 替换原始的 OnClickListener
            Object proxyOnClickListener = Proxy.newProxyInstance(view.getClass().getClassLoader(),
                    new Class[]{View.OnClickListener.class },
                    new InvocationHandler() {

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                            long currentTimeMillis = System.currentTimeMillis();
                            if (view.getTag(TAG_LAST_CLICK_TIME) != null) {
                                long lastTime = (Long) view.getTag(TAG_LAST_CLICK_TIME);
                                long diff = currentTimeMillis - lastTime;
                                // With delayTime 500, a first click at 1000 runs and stamps 1000;
                                // one at 1300 (diff 300) is dropped and the stamp stays 1000; one
                                // at 1600 (diff 600) runs and restamps. A diff exactly equal to
                                // delayTime is dropped.
                                if (diff > delayTime) {
                                    // The stamp is written before the call, so a listener that
                                    // throws still starts a new window.
                                    view.setTag(TAG_LAST_CLICK_TIME, currentTimeMillis);
                                    method.invoke(originOnClickListener, args);
                                }
                            }else{
                                view.setTag(TAG_LAST_CLICK_TIME, currentTimeMillis);
                                method.invoke(originOnClickListener, args);
                            }
                            return null;
                        }
                    });
            // From here on the view calls the proxy, and the original listener is reached only
            // through it.
            mOnClickListener.set(listenerInfo, proxyOnClickListener);
        } catch (Exception e) {
            // Every step that can throw comes at or before the set above, so on failure the
            // original listener stays in place.
            e.printStackTrace();
        }
    }
}
