/*
 * Translates speech-recognition calls into events sent to the default provider of the ASR ability,
 * and turns the events that provider reports back into OnASRListener callbacks. start attaches one
 * action listener that dispatches on the event name. stop and sub send bare events with no data.
 * updateLexicon sends the lexicon map as its payload and reports success or failure to its own
 * listener.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.OnActionListener;

import java.util.List;
import java.util.Map;

import static com.dravavio.qiwusession.EngineActionConstants.*;
import static com.dravavio.qiwusession.Utils.convertToErrorInfo;

public class ASRActionMapping extends BaseActionMapping {
    public ASRActionMapping() {
        super(ABILITY_ASR);
    }

    public void start(OnASRListener onASRListener) {
        // The listener may be null: each branch checks it, so a start without a listener still
        // starts recognition but drops every report. Events other than the six matched here are
        // ignored.
        send(EVENT_ASR_START, null, new OnActionListener() {
            @Override
            public void onAction(String ability, String provider, String event, Object data) {
                if (EVENT_ASR_ON_SPEECH_BEGIN.equals(event)) {
                    if (onASRListener != null) {
                        onASRListener.onSpeechBegin();
                    }
                } else if (EVENT_ASR_ON_SPEECH_END.equals(event)) {
                    if (onASRListener != null) {
                        onASRListener.onSpeechEnd();
                    }
                } else if (EVENT_ASR_ON_VOLUME.equals(event)) {
                    if (onASRListener != null) {
                        // Volume data arrives boxed and is cast to Integer, then unboxed for the
                        // int callback; partial and final text are cast to String.
                        onASRListener.onVolumeChanged((Integer) data);
                    }
                } else if (EVENT_ASR_ON_RECOGNIZE_PARTIAL.equals(event)) {
                    if (onASRListener != null) {
                        onASRListener.onRecognizePartial((String) data);
                    }
                } else if (EVENT_ASR_ON_RECOGNIZE_RESULT.equals(event)) {
                    if (onASRListener != null) {
                        onASRListener.onRecognizeResult((String) data);
                    }
                } else if (EVENT_ON_ERROR.equals(event)) {
                    if (onASRListener != null) {
                        // Error payloads are not cast directly but converted to ErrorInfo through
                        // the shared helper.
                        onASRListener.onRecognizeError(convertToErrorInfo(data));
                    }
                }
            }
        });
    }

    public void stop() {
        send(EVENT_ASR_STOP, null);
    }

    public void sub() {
        send(EVENT_ASR_SUB, null);
    }

    public void updateLexicon(Map<String, List<String>> lexicon, OnSuccessListener onSuccessListener) {
        send(EVENT_ASR_UPDATE_LEXICON, lexicon, new OnActionListener() {
            @Override
            public void onAction(String ability, String provider, String event, Object data) {
                if (EVENT_ON_SUCCESS.equals(event)) {
                    onSuccessListener.onSuccess();
                } else if (EVENT_ON_ERROR.equals(event)) {
                    onSuccessListener.onError(convertToErrorInfo(data));
                }
            }
        });
    }
}
