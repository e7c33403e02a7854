/*
 * Typed three-value holder over BaseWrapper; each getTk returns slot k-1 cast unchecked to its
 * type parameter.
 */
package com.dravavio.tool.wrapper;

public class Wrapper3<T1, T2, T3> extends BaseWrapper {
    public Wrapper3(T1 t1, T2 t2, T3 t3) {
        super(t1, t2, t3);
    }

    public T1 getT1() {
        return (T1) get(0);
    }

    public T2 getT2() {
        return (T2) get(1);
    }

    public T3 getT3() {
        return (T3) get(2);
    }
}
