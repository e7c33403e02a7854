/*
 * Callback for events from send listeners and report subscribers.
 */
package com.dravavio.action;

public interface OnActionListener {

    void onAction(String ability,
                  String actionName,
                  String event,
                  Object data);
}
