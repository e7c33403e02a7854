/*
 * Synthesis outcome: a URL that the queue then plays, or an ErrorInfo.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

public interface OnTTSListener {
    void onSynthesisError(ErrorInfo error);
    void onSynthesisResult(String url);
}
