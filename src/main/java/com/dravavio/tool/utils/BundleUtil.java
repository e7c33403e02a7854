/*
 * Lets callers build a Bundle in one expression: newBuilder gives a Builder whose put methods
 * write into one Bundle and return the builder for chaining.
 */
package com.dravavio.tool.utils;

import android.os.Bundle;

/**
 * Builds a Bundle through chained put calls.
 */
public final class BundleUtil {

    private BundleUtil() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * build returns this same Bundle, not a copy, so puts after build still change it; a
         * repeated key keeps the last value.
         */
        private final Bundle bundle = new Bundle();

        public Builder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        public Builder putStringArray(String key, String[] value) {
            bundle.putStringArray(key, value);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
