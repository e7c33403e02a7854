/*
 * Controls the AudioRecord ability's default provider with the generic protocol start and stop
 * events, and passes any error it reports to the given listener.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.OnActionListener;

import static com.dravavio.qiwusession.EngineActionConstants.*;
import static com.dravavio.qiwusession.Utils.convertToErrorInfo;

public class AudioRecordActionMapping extends BaseActionMapping {
    public AudioRecordActionMapping(final OnCommonErrorListener onCommonErrorListener) {
        super(ABILITY_AUDIO_RECORD);
        // Registered per ability at construction, so errors are caught whether or not start was
        // called; other reported events are ignored.
        this.registerReportListener(new OnActionListener() {
            @Override
            public void onAction(String ability, String provider, String event, Object data) {
                if (EVENT_ON_ERROR.equals(event)) {
                    onCommonErrorListener.onError(convertToErrorInfo(data));
                }
            }
        });
    }

    public void start() {
        send(PROTOCOL_EVENT_START, null);
    }

    public void stop() {
        send(PROTOCOL_EVENT_STOP, null);
    }
}
