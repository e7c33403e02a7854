package com.dravavio.registry;

/**
 * listen to the property change
 */
public interface OnValueChangedListener {
    /**
     * Called with the changed key and its new value.
     */
    void onChange(String key, String value);
}
