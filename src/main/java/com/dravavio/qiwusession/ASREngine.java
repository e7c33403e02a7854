/*
 * Wraps ASRActionMapping with a working flag and ties the ASR provider's input pipeline to the
 * shared audio source for the length of one recognition. start sets the flag, sends the start
 * event with a wrapping listener, then connects the pipeline. Speech end, final result, error,
 * stop and sub each disconnect it; result, error and stop also clear the flag. The connect
 * listener can be replaced, and by default it joins or leaves AudioProvider's consumer list.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.InputPipeline;
import com.dravavio.qiwuservice.ErrorInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ASREngine {
    public ASRActionMapping asrActionMapping = new ASRActionMapping();

    public AtomicBoolean isWorking = new AtomicBoolean(false);
    /**
     * Remembers the last state reported to the listener, so repeated disconnects (for example
     * onSpeechEnd followed by onRecognizeResult) reach the listener only once.
     */
    private boolean pipelineConnectedState = false;

    private void setPipelineConnectedState(boolean connectedState) {
        // Only a real transition reaches the listener, and the pipeline is looked up again from
        // the mapping each time.
        if (this.pipelineConnectedState != connectedState) {
            this.pipelineConnectedState = connectedState;
            if (connectedState) {
                onPipelineConnectListener.onConnected(asrActionMapping.getInputPipeline());
            } else {
                onPipelineConnectListener.onDisconnected(asrActionMapping.getInputPipeline());
            }
        }
    }

    public boolean enable() {
        return asrActionMapping.enable();
    }

    public boolean isWorking() {
        return isWorking.get();
    }

    public OnPipelineConnectListener<InputPipeline> onPipelineConnectListener = new OnPipelineConnectListener<InputPipeline>() {
        @Override
        public void onConnected(InputPipeline inputPipeline) {
            AudioProvider.getInstance().connectInputPipeline(inputPipeline);
        }

        @Override
        public void onDisconnected(InputPipeline inputPipeline) {
            AudioProvider.getInstance().disconnectInputPipeline(inputPipeline);
        }
    };

    /**
     * Replacing the listener while connected means the later disconnect goes to the new listener,
     * not to the one that received the connect.
     */
    public void setOnPipelineConnectListener(OnPipelineConnectListener<InputPipeline> onPipelineConnectListener) {
        this.onPipelineConnectListener = onPipelineConnectListener;
    }

    public void start(OnASRListener onASRListener) {
        isWorking.set(true);
        asrActionMapping.start(new OnASRListener() {
            @Override
            public void onSpeechBegin() {
                if (onASRListener != null) {
                    onASRListener.onSpeechBegin();
                }
            }

            @Override
            public void onSpeechEnd() {
                // Audio stops flowing at speech end, but isWorking stays true until a result or
                // error arrives.
                setPipelineConnectedState(false);
                if (onASRListener != null) {
                    onASRListener.onSpeechEnd();
                }
            }

            @Override
            public void onVolumeChanged(int volume) {
                if (onASRListener != null) {
                    onASRListener.onVolumeChanged(volume);
                }
            }

            @Override
            public void onRecognizePartial(String recognizePartial) {
                if (onASRListener != null) {
                    onASRListener.onRecognizePartial(recognizePartial);
                }
            }

            @Override
            public void onRecognizeResult(String recognizeResult) {
                isWorking.set(false);
                setPipelineConnectedState(false);
                if (onASRListener != null) {
                    onASRListener.onRecognizeResult(recognizeResult);
                }
            }

            @Override
            public void onRecognizeError(ErrorInfo errorInfo) {
                isWorking.set(false);
                setPipelineConnectedState(false);
                if (onASRListener != null) {
                    onASRListener.onRecognizeError(errorInfo);
                }
            }
        });
        // The pipeline is connected only after the start event has been sent, so audio is routed
        // to the provider after it was told to start.
        setPipelineConnectedState(true);
    }

    public void stop() {
        setPipelineConnectedState(false);
        asrActionMapping.stop();
        isWorking.set(false);
    }

    public void sub() {
        // Unlike stop, sub leaves isWorking unchanged; it only detaches the audio and sends the
        // sub event.
        setPipelineConnectedState(false);
        asrActionMapping.sub();
    }

    public void updateLexicon(Map<String, List<String>> lexicon, OnSuccessListener onSuccessListener) {
        asrActionMapping.updateLexicon(lexicon, onSuccessListener);
    }
}
