/*
 * Runs wake-word detection on top of WakeupActionMapping and fans its events out to registered
 * listeners. start sets the working flag, starts the mapping and connects its input pipeline
 * through onPipelineConnectListener. stop reverses those steps and drops pending one-shot ids. An
 * error from the mapping also clears the working flag and disconnects the pipeline. startOneShot
 * wraps a caller's listener so that it hears at most one result or error, guarded by an id kept in
 * oneShotIds.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.InputPipeline;
import com.dravavio.qiwuservice.ErrorInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class WakeupEngine {
    /**
     * Static, so ids are unique across all engines; incrementAndGet makes the first id 1.
     */
    private final static AtomicInteger ID = new AtomicInteger(0);
    private static int nextID() {
        return ID.incrementAndGet();
    }

    /**
     * Set by start and cleared by stop and by a wake error; a wake result leaves it set.
     */
    public AtomicBoolean isWorking = new AtomicBoolean(false);
    /**
     * Relays each mapping event to a copy of onWakeUpListeners taken under the lock. Listeners may
     * therefore unregister themselves during the loop, as the one-shot wrappers do.
     */
    private WakeupActionMapping wakeupActionMapping
            = new WakeupActionMapping(new OnWakeUpListener() {

        @Override
        public void onWakeError(ErrorInfo errorInfo) {
            // The working flag and pipeline are reset before listeners are told. A listener that
            // calls start from here therefore reconnects the pipeline instead of having it undone.
            isWorking.set(false);
            setPipelineConnectedState(false);
            List<OnWakeUpListener> listeners;
            synchronized (onWakeUpListeners) {
                listeners = new ArrayList<>(onWakeUpListeners);
            }
            for (OnWakeUpListener onWakeUpListener : listeners)  {
                onWakeUpListener.onWakeError(errorInfo);
            }
        }

        @Override
        public void onWakeResult(String wordAndScore) {
            List<OnWakeUpListener> listeners;
            synchronized (onWakeUpListeners) {
                listeners = new ArrayList<>(onWakeUpListeners);
            }
            for (OnWakeUpListener onWakeUpListener : listeners) {
                onWakeUpListener.onWakeResult(wordAndScore);
            }
        }
    });

    /**
     * Ids of one-shot requests still waiting; a wrapper delivers only if it can remove its own id
     * here.
     */
    private final List<String> oneShotIds = new ArrayList<>();
    /**
     * Insertion order sets delivery order; adding the same listener twice has no effect.
     */
    public final Set<OnWakeUpListener> onWakeUpListeners = new LinkedHashSet<>();
    public OnPipelineConnectListener<InputPipeline> onPipelineConnectListener
            = new OnPipelineConnectListener<InputPipeline>() {
        @Override
        public void onConnected(InputPipeline pipeline) {
            AudioProvider.getInstance().connectInputPipeline(pipeline);
        }

        @Override
        public void onDisconnected(InputPipeline pipeline) {
            AudioProvider.getInstance().disconnectInputPipeline(pipeline);
        }
    };

    private boolean pipelineConnectedState = false;

    /**
     * The hook fires only when the state actually changes. For example, start, start, stop gives
     * one onConnected and one onDisconnected.
     */
    private void setPipelineConnectedState(boolean connected) {
        if (this.pipelineConnectedState != connected) {
            this.pipelineConnectedState = connected;
            if (connected) {
                onPipelineConnectListener.onConnected(wakeupActionMapping.getInputPipeline());
            } else {
                onPipelineConnectListener.onDisconnected(wakeupActionMapping.getInputPipeline());
            }
        }
    }

    public boolean enable() {
        return wakeupActionMapping.enable();
    }

    public boolean isWorking() {
        return isWorking.get();
    }

    public void registerOnWakeupListener(OnWakeUpListener onWakeUpListener) {
        synchronized (onWakeUpListeners) {
            onWakeUpListeners.add(onWakeUpListener);
        }
    }

    public void setOnPipelineConnectListener(
            OnPipelineConnectListener<InputPipeline> onPipelineConnectListener) {
        this.onPipelineConnectListener = onPipelineConnectListener;
    }

    public void start() {
        isWorking.set(true);
        wakeupActionMapping.start();
        setPipelineConnectedState(true);
    }

    /**
     * Each call gets a fresh id. This calls start even if the engine is already working.
     */
    public void startOneShot(final OnWakeUpListener onWakeUpListener) {
        final String id = String.valueOf(nextID());
        synchronized (oneShotIds) {
            oneShotIds.add(id);
        }
        registerOnWakeupListener(new OnWakeUpListener() {
            @Override
            public void onWakeError(ErrorInfo errorInfo) {
                // The wrapper unregisters on its first event of either kind, so it never forwards
                // a second one.
                unregisterOnWakeupListener(this);
                if (containWithRemoveId()) {
                    onWakeUpListener.onWakeError(errorInfo);
                }
            }

            // Returns true only for the first claim of this id, and false once stop has cleared
            // it.
            private boolean containWithRemoveId() {
                synchronized (oneShotIds) {
                    if (oneShotIds.contains(id)) {
                        return oneShotIds.remove(id);
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void onWakeResult(String result) {
                unregisterOnWakeupListener(this);
                if (containWithRemoveId()) {
                    onWakeUpListener.onWakeResult(result);
                }
            }
        });
        start();
    }

    /**
     * Clearing the ids means wrappers still registered drop their next event and unregister
     * without notifying their callers.
     */
    public void stop() {
        setPipelineConnectedState(false);
        wakeupActionMapping.stop();
        isWorking.set(false);
        synchronized (oneShotIds) {
            oneShotIds.clear();
        }
    }

    public void unregisterOnWakeupListener(OnWakeUpListener onWakeUpListener) {
        synchronized (onWakeUpListeners) {
            onWakeUpListeners.remove(onWakeUpListener);
        }
    }
}
