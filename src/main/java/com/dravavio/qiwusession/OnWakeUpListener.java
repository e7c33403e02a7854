/*
 * Callback pair that delivers either an ErrorInfo for waking or a result string.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

public interface OnWakeUpListener {
    void onWakeError(ErrorInfo error);
    void onWakeResult(String result);
}
