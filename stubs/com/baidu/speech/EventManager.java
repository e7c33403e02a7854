// Stand-in for Baidu speech SDK (bdasr): an engine driven by named commands with JSON parameters.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
