/*
 * Receives the outcome of one chat request: an ErrorInfo on failure, or a ChatMessage on success.
 */
package com.dravavio.qiwusession;

import com.dravavio.chatapi.ChatMessage;
import com.dravavio.qiwuservice.ErrorInfo;

public interface OnNLUListener {
    void onUnderstandError(ErrorInfo error);
    void onUnderstandResult(ChatMessage message);
}
