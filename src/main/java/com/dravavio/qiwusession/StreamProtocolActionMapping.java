/*
 * Action mapping for an ability chosen by the caller: it sends start and stop protocol events with
 * no payload. Of the reports, only EVENT_ON_ERROR is handled, converted to ErrorInfo and passed to
 * the given listener; other events are ignored.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.OnActionListener;

public class StreamProtocolActionMapping extends BaseActionMapping {

    public void start() {
        send(EngineActionConstants.PROTOCOL_EVENT_START, null);
    }

    public void stop() {
        send(EngineActionConstants.PROTOCOL_EVENT_STOP, null);
    }

    public StreamProtocolActionMapping(String ability, final OnCommonErrorListener onCommonErrorListener) {
        super(ability);
        registerReportListener(new OnActionListener() {
            @Override
            public void onAction(String abilityName, String action, String eventName, Object extensions) {
                if (EngineActionConstants.EVENT_ON_ERROR.equals(eventName)) {
                    // There is no null check here, so the error listener must be non-null by the
                    // time an error arrives.
                    onCommonErrorListener.onError(Utils.convertToErrorInfo(extensions));
                }
            }
        });
    }
}
