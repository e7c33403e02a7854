/*
 * Only four ints read through getters; with no setters, the values come from the config parser,
 * and a side it does not set reads 0.
 */
package com.renberia.app.api.model;

/**
 * The app config field chatBackgroundPos {"top","right","bottom","left"}: where the chat
 * background image sits. A new instance is all zero.
 */
public class ChatBackgroundPos {
    private int top;
    private int right;
    private int bottom;
    private int left;

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }
}
