/*
 * Callback pair that reports either an ErrorInfo failure or a plain success with no payload.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

public interface OnSuccessListener {
    void onError(ErrorInfo error);
    void onSuccess();
}
