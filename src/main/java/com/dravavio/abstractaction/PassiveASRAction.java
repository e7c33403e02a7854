/*
 * Abstract passive speech-recognition action: its listener and trigger commands arrive through
 * onEvent and map to five abstract methods, and both param and actionName are ignored. Every
 * callback is pushed with ActionManager.report, tagged with this action's ability and name, not
 * routed to a caller-supplied action name. None of the callbacks signals completion; start, sub
 * and stop are reported through their own onStart, onSub and onStop events.
 */
package com.dravavio.abstractaction;

import com.dravavio.action.Action;
import com.dravavio.action.ActionManager;
import com.dravavio.action.InputPipeline;
import com.dravavio.action.OutputPipeline;

/**
 * Title: PassiveASRAction<br>
 * Description: 语音识别拖拽模式<br>
 */

public abstract class PassiveASRAction extends Action {

    @Override
    public InputPipeline createInputPipeline() {
        // Both pipeline factories return null.
        return null;
    }

    @Override
    public OutputPipeline createOutputPipeline() {
        return null;
    }

    @Override
    public Object onEvent(String event, Object param, String actionName) {
        // Only the five command strings are matched; any other event is dropped, and the method
        // always returns null.
        if (EngineActionConstants.EVENT_PASSIVE_ASR_START_LISTENER.equals(event)) {
            startListener();
        } else if (EngineActionConstants.EVENT_PASSIVE_ASR_STOP_LISTENER.equals(event)) {
            stopListener();
        } else if (EngineActionConstants.EVENT_PASSIVE_ASR_TRIGGER_START.equals(event)) {
            triggerStart();
        } else if (EngineActionConstants.EVENT_PASSIVE_ASR_TRIGGER_SUB.equals(event)) {
            triggerSub();
        } else if (EngineActionConstants.EVENT_PASSIVE_ASR_TRIGGER_STOP.equals(event)) {
            triggerStop();
        }
        return null;
    }

    public abstract void startListener();

    public abstract void stopListener();

    public abstract void triggerStart();

    public abstract void triggerStop();

    public abstract void triggerSub();

    @Override
    public String getAbility() {
        return EngineActionConstants.ABILITY_PASSIVE_ASR;
    }

    /**
     * 分发引擎ASR开始事件
     */
    public void dispatchOnSpeechBegin() {
        // Reports under getAbility(), which is ABILITY_PASSIVE_ASR unless a subclass overrides it.
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_PASSIVE_ASR_ON_SPEECH_BEGIN, null);
    }

    /**
     * 分发引擎ASR结束事件
     */
    public void dispatchOnSpeechEnd() {
        // Uses the ASR constant, whose value onSpeechEnd equals the passive one, so the reported
        // string is the same.
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_ASR_ON_SPEECH_END, null);
    }

    /**
     * 分发识别中间结果
     *
     * @param result 识别中间结果
     */
    public void dispatchOnRecognizePartial(String result) {
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_ASR_ON_RECOGNIZE_PARTIAL, result);
    }

    /**
     * 分发识别结果
     *
     * @param result 识别结果
     */
    public void dispatchOnRecognizeResult(String result) {
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_ASR_ON_RECOGNIZE_RESULT, result);
    }

    /**
     * 分发错误事件
     *
     * @param errorCode    错误码
     * @param errorType    错误类别
     * @param errorMessage 错误的描述
     * @param level        错误等级
     */
    public void dispatchOnRecognizeError(String errorCode, String errorType, String errorMessage, String level) {
        // Four-string payload in the order code, type, message, level, matching the other error
        // dispatchers.
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_ON_ERROR,
                new String[]{errorCode, errorType, errorMessage, level});
    }

    /**
     * 分发当前声音分贝大小
     *
     * @param volumeDecibels 分贝值
     */
    public void dispatchOnVolume(int volumeDecibels) {
        // The decibel value is autoboxed to Integer.
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_PASSIVE_ASR_ON_VOLUME, volumeDecibels);
    }

    /**
     * These three send no payload, and their event names onStart, onStop and onSub mirror the
     * trigger commands.
     */
    public void dispatchOnStart() {
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_PASSIVE_ASR_ON_START, null);
    }

    public void dispatchOnStop() {
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_PASSIVE_ASR_ON_STOP, null);
    }

    public void dispatchOnSub() {
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_PASSIVE_ASR_ON_SUB, null);
    }

}
