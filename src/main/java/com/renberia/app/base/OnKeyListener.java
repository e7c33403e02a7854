package com.renberia.app.base;

/**
 * Key events passed down fragments; returning true stops the passing.
 */
public interface OnKeyListener {
    enum EventType {
        OnKeyDown,
        OnKeyUp
    }

    enum Key {
        /**
         * 其余键
         */
        Unknown,
        /**
         * 确定键
         */
        Ok,
    }

    /**
     * @param eventType 事件类型
     * @param key       按键区别
     * @return 是否被消费
     */
    boolean onKeyEvent(EventType eventType, Key key);
}
