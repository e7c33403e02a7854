package com.renberia.app.base;

/**
 * Back handler chained through fragments.
 */
public interface OnBackListener {
    /**
     * 返回处理
     *
     * @return 是否可以返回
     */
    boolean onBack();
}
