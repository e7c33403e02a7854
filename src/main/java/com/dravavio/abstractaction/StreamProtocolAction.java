/*
 * Abstract base for stream actions: onEvent maps the protocol start and stop strings to abstract
 * methods and ignores other events. Errors are reported under getAbility(), which subclasses such
 * as AECAudioFutureAction supply.
 */
package com.dravavio.abstractaction;

import com.dravavio.action.Action;
import com.dravavio.action.ActionManager;

/**
 * Title: StreamProtocolAction<br>
 * Description: 音频数据的模拟<br>
 */

public abstract class StreamProtocolAction extends Action{

    @Override
    public Object onEvent(String event, Object param, String actionName) {
        if(EngineActionConstants.PROTOCOL_EVENT_START.equals(event)){
            start();
        }else if(EngineActionConstants.PROTOCOL_EVENT_STOP.equals(event)){
            stop();
        }
        return null;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * dispatchOnError
     * @param errorCode 错误码
     * @param errorType 错误类型
     * @param errorMessage 错误描述
     * @param level 错误等级
     */
    public void dispatchOnError(String errorCode, String errorType, String errorMessage, String level) {
        // The payload order is code, type, message, level, as in the other error dispatchers.
        ActionManager.getInstance().report(getAbility(), getName(),
                EngineActionConstants.EVENT_ON_ERROR, new String[]{errorCode, errorType, errorMessage, level});
    }
}
