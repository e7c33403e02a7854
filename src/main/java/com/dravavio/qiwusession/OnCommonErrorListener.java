/*
 * Receives errors an ability reports outside any single request.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

public interface OnCommonErrorListener {
    void onError(ErrorInfo errorInfo);
}
