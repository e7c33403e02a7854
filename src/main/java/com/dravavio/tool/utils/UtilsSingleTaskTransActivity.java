/*
 * Adds no behaviour of its own: start passes this class to the base start, which still registers a
 * fresh delegate id for every call.
 */
package com.dravavio.tool.utils;

/**
 * The transparent delegate activity declared with launchMode singleTask: starting it again by its
 * class name brings the running instance back and hands the new intent to the delegate's
 * onNewIntent.
 */
public class UtilsSingleTaskTransActivity extends UtilsTransActivity {

    public static void start(TransActivityDelegate delegate) {
        start(delegate, UtilsSingleTaskTransActivity.class);
    }
}
