/*
 * Offers two ways to show a utilcodex toast. The static show calls go straight to showShort. The
 * instance returned by make wraps one utilcodex toast, and each setter forwards to it and returns
 * this, so calls chain as make().setGravity(...).setBgColor(...).customShow(text). No state is
 * kept here beyond the wrapped toast, so whatever a made instance carries lives in that object.
 */
package com.dravavio.tool.utils;

/**
 * Short toasts through static show calls, and a made toast whose gravity and colours are set
 * before customShow; the toast itself is utilcodex's.
 */
public final class ToastUtils {

    private final com.blankj.utilcode.util.ToastUtils toast;

    private ToastUtils(com.blankj.utilcode.util.ToastUtils toast) {
        this.toast = toast;
    }

    public static ToastUtils make() {
        return new ToastUtils(com.blankj.utilcode.util.ToastUtils.make());
    }

    public ToastUtils setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public ToastUtils setBgColor(int backgroundColor) {
        toast.setBgColor(backgroundColor);
        return this;
    }

    public ToastUtils setTextColor(int color) {
        toast.setTextColor(color);
        return this;
    }

    /**
     * Shows the text with the gravity and colours set on this toast.
     */
    public void customShow(CharSequence text) {
        toast.show(text);
    }

    public static void show(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }

    public static void show(int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }

    /**
     * A single String argument resolves to show(CharSequence), since Java tries non-varargs
     * overloads first; this overload is picked only when args follow the format.
     */
    public static void show(String format, Object... args) {
        com.blankj.utilcode.util.ToastUtils.showShort(format, args);
    }
}
