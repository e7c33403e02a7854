/*
 * Callbacks for passive recognition: lifecycle, speech bounds, volume, partial and final text, and
 * errors, each forwarded from one report event.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

public interface OnPassiveASRListener {
    void onRecognizeError(ErrorInfo errorInfo);

    void onRecognizePartial(String data);

    void onRecognizeResult(String result);

    void onSpeechBegin();

    void onSpeechEnd();

    void onStart();

    void onStop();

    void onSub();

    void onVolumeChanged(int volume);
}
