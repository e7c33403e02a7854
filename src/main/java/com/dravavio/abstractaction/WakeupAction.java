/*
 * Base class for wake-word actions, which push results through report to every listener subscribed
 * by this ability or action name, rather than to a per-call receiveId. onEvent maps the start and
 * stop events to the abstract start() and stop(). It has no output pipeline.
 */
package com.dravavio.abstractaction;

import com.dravavio.action.Action;
import com.dravavio.action.ActionManager;
import com.dravavio.action.OutputPipeline;

public abstract class WakeupAction extends Action {


    /**
     * The array order is code, uuid, message, detail; the same event constant is used by TTS
     * errors.
     */
    public void dispatchOnError(String code, String uuid, String errorMessage,String errorDetail){
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_ON_ERROR,new String[]{code,uuid,errorMessage,errorDetail});
    }

    public void dispatchOnWake(String word){
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_WAKEUP_ON_WAKE,word);
    }

    @Override
    public String getAbility() {
        return EngineActionConstants.ABILITY_WAKEUP;
    }

    @Override
    public OutputPipeline createOutputPipeline() {
        return null;
    }

    @Override
    public Object onEvent(String event, Object data, String receiveId) {
        if(EngineActionConstants.EVENT_WAKEUP_START.equals(event)){
            start();
        }else if(EngineActionConstants.EVENT_WAKEUP_STOP.equals(event)){
            stop();
        }
        return null;
    }

    public abstract void start();

    public abstract void stop();

}
