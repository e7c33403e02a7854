/*
 * Mutable row holder with untyped data. Readers switch on type and cast data themselves, so a type
 * and data that do not match fail only at that cast.
 */
package com.renberia.app.module.main.home;

/**
 * One row of the popular list: type 1 is a title (data is its String), type 2 a horizontal group
 * (data is a List of StoryListItem), type 3 a single story (data is a StoryListItem).
 */
public class RecommendItem {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
