/*
 * Fans passive-recognition reports out to any number of registered listeners and forwards commands
 * to a single PassiveASRActionMapping. The mapping is built with an inner listener whose callbacks
 * each iterate a snapshot copy of the listener set, so a listener may register or unregister
 * during dispatch without a ConcurrentModificationException. Such a change takes effect from the
 * next event. Command methods such as startListener and triggerStart just delegate to the mapping.
 * The set is a LinkedHashSet, so callbacks run in registration order, and registering the same
 * listener twice has no effect.
 */
package com.dravavio.qiwusession;

import com.dravavio.qiwuservice.ErrorInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PassiveASREngine {

    public PassiveASRActionMapping passiveASRActionMapping = new PassiveASRActionMapping(new OnPassiveASRListener() {

        @Override
        public void onRecognizeError(ErrorInfo errorInfo) {
            // The same ErrorInfo instance is handed to each listener in turn, so a listener that
            // changes it affects the ones after it.
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                onPassiveASRListener.onRecognizeError(errorInfo);
            }
        }

        @Override
        public void onRecognizePartial(String data) {
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                onPassiveASRListener.onRecognizePartial(data);
            }
        }

        @Override
        public void onRecognizeResult(String result) {
            // Copies the set as for errors, so listeners can register or unregister from inside
            // onRecognizeResult.
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                onPassiveASRListener.onRecognizeResult(result);
            }
        }

        @Override
        public void onSpeechBegin() {
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                onPassiveASRListener.onSpeechBegin();
            }
        }

        @Override
        public void onSpeechEnd() {
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                onPassiveASRListener.onSpeechEnd();
            }
        }

        @Override
        public void onStart() {
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                onPassiveASRListener.onStart();
            }
        }

        @Override
        public void onStop() {
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                onPassiveASRListener.onStop();
            }
        }

        @Override
        public void onSub() {
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                onPassiveASRListener.onSub();
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            for(OnPassiveASRListener onPassiveASRListener : new ArrayList<>(onPassiveASRListeners)) {
                // The volume value is passed unchanged to each listener, with no scaling or
                // clamping.
                onPassiveASRListener.onVolumeChanged(volume);
            }
        }
    });
    
    /**
     * Insertion-ordered and free of duplicates; removal needs an equal instance. It has no
     * locking, so the snapshot copy only covers changes made during dispatch on the same thread.
     */
    private final Set<OnPassiveASRListener> onPassiveASRListeners = new LinkedHashSet<>();
    
    public boolean enable() {
        // Returns whatever the mapping's enable reports; the listener set is not touched.
        return passiveASRActionMapping.enable();
    }

    public void registerOnPassiveASRListener(OnPassiveASRListener onPassiveASRListener) {
        onPassiveASRListeners.add(onPassiveASRListener);
    }

    public void startListener() {
        passiveASRActionMapping.startListener();
    }

    public void stopListener() {
        passiveASRActionMapping.stopListener();
    }

    public void triggerStart() {
        passiveASRActionMapping.triggerStart();
    }

    public void triggerStop() {
        passiveASRActionMapping.triggerStop();
    }

    public void triggerSub() {
        passiveASRActionMapping.triggerSub();
    }

    public void unregisterOnPassiveASRListener(OnPassiveASRListener onPassiveASRListener) {
        onPassiveASRListeners.remove(onPassiveASRListener);
    }
    
}
