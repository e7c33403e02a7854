/*
 * Wraps the wakeup ability: a report listener registered at construction forwards wake and error
 * events to a single listener. start and stop send their events with no data.
 */
package com.dravavio.qiwusession;

import com.dravavio.action.OnActionListener;

public class WakeupActionMapping extends BaseActionMapping {

    public WakeupActionMapping(final OnWakeUpListener onWakeUpListener) {
        super(EngineActionConstants.ABILITY_WAKEUP);
        // The listener is registered once here, not passed with each send as the TTS start does,
        // so it stays in place for every report the ability delivers. Unmatched events are
        // ignored, and a null listener makes all of them no-ops.
        registerReportListener(new OnActionListener() {
            @Override
            public void onAction(String ability, String action, String event, Object data) {
                if (EngineActionConstants.EVENT_WAKEUP_ON_WAKE.equals(event)) {
                    if (onWakeUpListener != null) {
                        onWakeUpListener.onWakeResult((String) data);
                    }
                } else if (EngineActionConstants.EVENT_ON_ERROR.equals(event)) {
                    if (onWakeUpListener != null) {
                        onWakeUpListener.onWakeError(Utils.convertToErrorInfo(data));
                    }
                }

            }
        });
    }

    public void start() {
        send(EngineActionConstants.EVENT_WAKEUP_START, null);
    }

    public void stop() {
        send(EngineActionConstants.EVENT_WAKEUP_STOP, null);
    }
}
