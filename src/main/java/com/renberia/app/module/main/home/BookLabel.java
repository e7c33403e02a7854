/*
 * Holds a label's name and the flag f, which HomeClassifyFragment's setChecknum sets to pick the
 * highlighted text colour.
 */
package com.renberia.app.module.main.home;

public class BookLabel {
    private String name;
    private boolean f=false;

    public String getName() {
        return name;
    }

    public boolean isF() {
        return f;
    }

    public void setF(boolean f) {
        this.f = f;
    }

    public void setName(String name) {
        this.name = name;
    }
}
