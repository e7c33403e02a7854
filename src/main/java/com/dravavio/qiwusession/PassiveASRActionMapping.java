/*
 * Maps passive speech-recognition commands and reports onto the generic action layer under the
 * ABILITY_PASSIVE_ASR ability. Five command methods each send one event constant with a null
 * payload through the inherited send. The constructor registers a report listener that compares
 * the incoming event name with known constants and forwards to the matching OnPassiveASRListener
 * method, casting the extensions payload for volume, partial text and final text. Event names that
 * match none of the branches are dropped, and a null listener turns every report into a no-op.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.OnActionListener;

public class PassiveASRActionMapping extends BaseActionMapping {


    /**
     * Each command carries no payload; only the event constant tells the receiver which step is
     * meant.
     */
    public void startListener() {
        send(EngineActionConstants.EVENT_PASSIVE_ASR_START_LISTENER, null);
    }

    public void stopListener() {
        send(EngineActionConstants.EVENT_PASSIVE_ASR_STOP_LISTENER, null);
    }

    public void triggerStart() {
        send(EngineActionConstants.EVENT_PASSIVE_ASR_TRIGGER_START, null);
    }

    public void triggerStop() {
        send(EngineActionConstants.EVENT_PASSIVE_ASR_TRIGGER_STOP, null);
    }

    public void triggerSub() {
        send(EngineActionConstants.EVENT_PASSIVE_ASR_TRIGGER_SUB, null);
    }

    public PassiveASRActionMapping(final OnPassiveASRListener onPassiveASRListener) {
        super(EngineActionConstants.ABILITY_PASSIVE_ASR);
        // Registered once in the constructor, so the listener given here stays fixed for the life
        // of this mapping.
        registerReportListener(new OnActionListener() {
            @Override
            public void onAction(String ability, String action, String eventName, Object extensions) {
                if (EngineActionConstants.EVENT_PASSIVE_ASR_ON_START.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        onPassiveASRListener.onStart();
                    }
                } else if (EngineActionConstants.EVENT_PASSIVE_ASR_ON_STOP.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        onPassiveASRListener.onStop();
                    }
                } else if (EngineActionConstants.EVENT_PASSIVE_ASR_ON_SUB.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        onPassiveASRListener.onSub();
                    }
                } else if (EngineActionConstants.EVENT_PASSIVE_ASR_ON_SPEECH_BEGIN.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        onPassiveASRListener.onSpeechBegin();
                    }
                } else if (EngineActionConstants.EVENT_PASSIVE_ASR_ON_SPEECH_END.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        onPassiveASRListener.onSpeechEnd();
                    }
                } else if (EngineActionConstants.EVENT_PASSIVE_ASR_ON_VOLUME.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        // The payload must be a non-null Integer here: a null payload throws
                        // NullPointerException on unboxing, and another type throws
                        // ClassCastException.
                        int volume = (Integer)extensions;
                        onPassiveASRListener.onVolumeChanged(volume);
                    }
                } else if (EngineActionConstants.EVENT_PASSIVE_ASR_ON_RECOGNIZE_PARTIAL.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        // Partial text is passed on as it arrives, so a null payload reaches the
                        // listener as null.
                        String asr = (String)extensions;
                        onPassiveASRListener.onRecognizePartial(asr);
                    }
                } else if (EngineActionConstants.EVENT_PASSIVE_ASR_ON_RECOGNIZE_RESULT.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        String result = (String)extensions;
                        onPassiveASRListener.onRecognizeResult(result);
                    }
                } else if (EngineActionConstants.EVENT_ON_ERROR.equals(eventName)) {
                    if (onPassiveASRListener != null) {
                        // Errors use the shared EVENT_ON_ERROR constant rather than a passive-ASR
                        // one, and Utils.convertToErrorInfo turns the raw payload into the
                        // ErrorInfo.
                        onPassiveASRListener.onRecognizeError(Utils.convertToErrorInfo(extensions));
                    }
                }
            }
        });
    }

}
