/*
 * Two input modes; MobileAPI sends name() in portrait updates.
 */
package com.renberia.app.api;

import java.io.Serializable;

public enum InputMode implements Serializable {
    语音,
    文本;
}
