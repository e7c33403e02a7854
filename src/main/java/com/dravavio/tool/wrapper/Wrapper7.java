/*
 * Typed seven-value holder over BaseWrapper; each getTk reads slot k-1 through get and casts it
 * unchecked to Tk.
 */
package com.dravavio.tool.wrapper;

public class Wrapper7<T1, T2, T3, T4, T5, T6, T7> extends BaseWrapper {
    public Wrapper7(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7) {
        super(t1, t2, t3, t4, t5, t6, t7);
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

    public T4 getT4() {
        return (T4) get(3);
    }

    public T5 getT5() {
        return (T5) get(4);
    }

    public T6 getT6() {
        return (T6) get(5);
    }

    public T7 getT7() {
        // The cast is unchecked, so a wrong element type fails only where the caller uses the
        // result.
        return (T7) get(6);
    }
}
