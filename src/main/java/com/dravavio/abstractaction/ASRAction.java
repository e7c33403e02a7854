/*
 * Abstract speech-recognition action: onEvent turns the command strings start, sub, stop and
 * updateLexicon into calls to abstract methods that a subclass implements, and the subclass
 * reports back through the dispatch helpers. Every helper forwards to
 * ActionManager.getInstance().receive with the action name it is given, so an implementation must
 * keep the actionName it received in start or updateLexicon and pass it back. The result, error
 * and lexicon-outcome helpers also call receiveComplete. The begin, end, partial and volume
 * helpers do not, so those can be sent any number of times before one final event.
 */
package com.dravavio.abstractaction;

import com.dravavio.action.Action;
import com.dravavio.action.ActionManager;
import com.dravavio.action.OutputPipeline;

import java.util.List;
import java.util.Map;

/**
 * ASR抽象类，<br/>
 * 处理ASR的核心入口类<br/>
 */
public abstract class ASRAction extends Action {

    /**
     * Path-style keys kept as public constants; nothing in this class reads them.
     */
    public static final String QIWU_ASR_ENABLE_PTT = "/QiWu/ASR/EnablePTT";
    public static final String QIWU_ASR_VAD_FRONT_TIME_OUT = "/QiWu/ASR/VadFrontTimeOut";
    public static final String QIWU_ASR_VAD_BACK_TIME_OUT = "/QiWu/ASR/VadBackTimeOut";

    @Override
    public OutputPipeline createOutputPipeline() {
        // Returns null, so this action supplies no output pipeline of its own.
        return null;
    }

    @Override
    public Object onEvent(String event, Object param, String actionName) {
        // Events are matched by equals against the ASR constants. Any other event, including null,
        // falls through and is ignored, and the method always returns null.
        if (EngineActionConstants.EVENT_ASR_START.equals(event)) {
            start(actionName, param);
        } else if (EngineActionConstants.EVENT_ASR_SUB.equals(event)) {
            sub();
        } else if (EngineActionConstants.EVENT_ASR_STOP.equals(event)) {
            stop();
        } else if (EngineActionConstants.EVENT_ASR_UPDATE_LEXICON.equals(event)) {
            // Unchecked cast: a param that is not a Map throws ClassCastException here, while a
            // null param reaches updateLexicon as null.
            updateLexicon((Map<String, List<String>>) param, actionName);
        }
        return null;
    }

    public abstract void start(String actionName, Object param);

    public abstract void sub();

    public abstract void stop();

    public abstract void updateLexicon(Map<String, List<String>> lexicon, String actionName);


    /**
     * 分发引擎ASR开始事件
     *
     * @param actionName 当前action的名称
     */
    public void dispatchOnSpeechBegin(String actionName) {
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ASR_ON_SPEECH_BEGIN, null);
    }

    /**
     * 分发引擎ASR结束事件
     *
     * @param actionName 当前action的名称
     */
    public void dispatchOnSpeechEnd(String actionName) {
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ASR_ON_SPEECH_END, null);
    }

    /**
     * 分发识别中间结果
     *
     * @param actionName 当前action的名称
     * @param result     识别中间结果
     */
    public void dispatchOnRecognizePartial(String actionName, String result) {
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ASR_ON_RECOGNIZE_PARTIAL, result);
    }

    /**
     * 分发识别结果
     *
     * @param actionName 当前action的名称
     * @param result     识别结果
     */
    public void dispatchOnRecognizeResult(String actionName, String result) {
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ASR_ON_RECOGNIZE_RESULT, result);
        // receiveComplete is sent right after the result for the same actionName, so any partial
        // results must be dispatched before this call.
        ActionManager.getInstance().receiveComplete(actionName);
    }

    /**
     * 分发错误事件
     *
     * @param actionName   当前action的名称
     * @param errorCode    错误码
     * @param errorType    错误类别
     * @param errorMessage 错误的描述
     * @param level        错误等级
     */
    public void dispatchOnRecognizeError(String actionName, String errorCode, String errorType, String errorMessage, String level) {
        // The error payload is a four-element String array in the fixed order code, type, message,
        // level; keep it in step with the other error dispatchers.
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ON_ERROR,
                new String[]{errorCode, errorType, errorMessage, level});
        ActionManager.getInstance().receiveComplete(actionName);
    }

    /**
     * 分发更新成功事件
     *
     * @param actionName 当前action的名称
     */
    public void dispatchOnUpdateLexiconSuccess(String actionName) {
        // Success carries no payload and, like an error, is followed by receiveComplete.
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ON_SUCCESS, null);
        ActionManager.getInstance().receiveComplete(actionName);
    }

    /**
     * 分发更新错误事件
     *
     * @param actionName   当前action的名称
     * @param errorCode    错误码
     * @param errorType    错误类别
     * @param errorMessage 错误的描述
     * @param level        错误等级
     */
    public void dispatchOnUpdateLexiconError(String actionName, String errorCode, String errorType, String errorMessage, String level) {
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ON_ERROR,
                new String[]{errorCode, errorType, errorMessage, level});
        ActionManager.getInstance().receiveComplete(actionName);
    }

    /**
     * 分发当前声音分贝大小
     *
     * @param actionName     当前action的名称
     * @param volumeDecibels 分贝值
     */
    public void dispatchOnVolume(String actionName, int volumeDecibels) {
        // The int is autoboxed to an Integer payload.
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ASR_ON_VOLUME, volumeDecibels);
    }

    @Override
    public String getAbility() {
        return EngineActionConstants.ABILITY_ASR;
    }
}
