/*
 * Bundles an ordered array of values into one object with element-wise equality, matching hashing
 * and a lenient ordering, so several values can act together as a key; the numbered subclasses add
 * typed getters over the same slots.
 */
package com.dravavio.tool.wrapper;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 用来做临时传递参数的对象，只在局部起作用的类。
 */

public class BaseWrapper implements Comparable<BaseWrapper>, Serializable {
    private Object[] values;

    public BaseWrapper(Object... values) {
        // The varargs array is kept as passed, not copied.
        this.values = values;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps a BaseWrapper and a Wrapper2
        // holding the same two values unequal.
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        BaseWrapper that = (BaseWrapper) obj;
        return Arrays.equals(this.values, that.values);
    }

    public Object get(int position) {
        return values[position];
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public int compareTo(BaseWrapper that) {
        // Walks only the shorter of the two lengths, so wrappers of different lengths with equal
        // leading values compare as equal.
        for (int i = 0; i < Math.min(values.length, that.values.length); i++) {
            // Mismatched positions are skipped, not decided: (1, "a") against ("x", "b") ignores
            // position 0 and returns "a" compared with "b".
            if (this.values[i] instanceof Comparable && that.values[i] != null &&
                    this.values[i].getClass().equals(that.values[i].getClass())) {
                int compareResult = ((Comparable) (this.values[i])).compareTo(that.values[i]);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }
        return 0;
    }
}
