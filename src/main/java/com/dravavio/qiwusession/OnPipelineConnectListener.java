/*
 * Generic callback pair that takes a connector of type T, one method for connect and one for
 * disconnect.
 */
package com.dravavio.qiwusession;

public interface OnPipelineConnectListener<T> {
    void onConnected(T connector);
    void onDisconnected(T connector);
}
