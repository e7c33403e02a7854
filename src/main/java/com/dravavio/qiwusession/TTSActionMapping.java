/*
 * Wraps the TTS ability: start sends a start event carrying the text and passes synthesis-result
 * and error events back to the caller's listener. stop sends a stop event with no data.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.OnActionListener;

public class TTSActionMapping extends BaseActionMapping {
    public TTSActionMapping() {
        super(EngineActionConstants.ABILITY_TTS);
    }

    public void start(String text, final OnTTSListener onTTSListener) {
        send(EngineActionConstants.EVENT_TTS_START, text, new OnActionListener() {
            @Override
            public void onAction(String ability, String action, String event, Object data) {
                // Events other than a synthesis result or an error are ignored, and a null
                // listener turns every event into a no-op. Result data is cast to String; error
                // data is unpacked by Utils.convertToErrorInfo.
                if (EngineActionConstants.EVENT_TTS_ON_SYNTHESIS_RESULT.equals(event)) {
                    if (onTTSListener != null) {
                        onTTSListener.onSynthesisResult((String) data);
                    }
                } else if (EngineActionConstants.EVENT_ON_ERROR.equals(event)) {
                    if (onTTSListener != null) {
                        onTTSListener.onSynthesisError(
                                Utils.convertToErrorInfo(data));
                    }
                }
            }
        });
    }

    public void stop() {
        send(EngineActionConstants.EVENT_TTS_STOP, null);
    }
}
