/*
 * Callbacks for one recognition: speech boundaries, volume, partial and final text, and errors.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

public interface OnASRListener {
    void onSpeechBegin();
    void onSpeechEnd();
    void onVolumeChanged(int volume);
    void onRecognizePartial(String recognizePartial);
    void onRecognizeResult(String recognizeResult);
    void onRecognizeError(ErrorInfo errorInfo);
}
