/*
 * Base class for text-to-speech actions. onEvent turns a start event into start(text, receiveId)
 * and a stop event into stop(). Subclasses answer through the two dispatch methods, which deliver
 * one event to the listener registered under receiveId and then drop that registration. It has no
 * input pipeline.
 */
package com.dravavio.abstractaction;

import com.dravavio.action.Action;
import com.dravavio.action.ActionManager;
import com.dravavio.action.InputPipeline;

public abstract class TTSAction extends Action{


    /**
     * The error fields go out as one array in the order code, uuid, error, detail; after
     * receiveComplete, later calls with the same id reach no listener.
     */
    public void dispatchOnSynthesisError(String receiveId, String code, String uuid, String error,String errorDetail){
        ActionManager.getInstance().receive(receiveId, EngineActionConstants.EVENT_ON_ERROR,new String[]{code,uuid,error,errorDetail});
        ActionManager.getInstance().receiveComplete(receiveId);
    }

    public void dispatchOnSynthesisResult(String receiveId, String bytes){
        ActionManager.getInstance().receive(receiveId, EngineActionConstants.EVENT_TTS_ON_SYNTHESIS_RESULT,bytes);
        ActionManager.getInstance().receiveComplete(receiveId);
    }

    @Override
    public String getAbility() {
        return EngineActionConstants.ABILITY_TTS;
    }

    @Override
    public InputPipeline createInputPipeline() {
        return null;
    }

    @Override
    public Object onEvent(String event, Object data, String receiveId) {
        if(EngineActionConstants.EVENT_TTS_START.equals(event)){
            // data must be a String; receiveId is null when send got no listener, and dispatches
            // with it then reach nobody.
            start((String) data, receiveId);
        }else if(EngineActionConstants.EVENT_TTS_STOP.equals(event)){
            stop();
        }
        return null;

    }

    public abstract void start(String text, String receiverId);

    public abstract void stop();

}
