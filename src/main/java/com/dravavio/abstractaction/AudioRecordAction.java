/*
 * Abstract recorder action: onEvent maps start and stop to abstract methods. Errors are reported
 * through ActionManager.report under this action's own ability and name, not under a
 * caller-supplied action name.
 */
package com.dravavio.abstractaction;

import com.dravavio.action.Action;
import com.dravavio.action.ActionManager;
import com.dravavio.action.InputPipeline;

/**
 * 录音抽象类
 */
public abstract class AudioRecordAction extends Action {
    /**
     * Path-style keys that this class defines but does not read.
     */
    public static final String QIWU_AUDIO_RECORD_FORMAT = "/QiWu/AudioRecord/Format";
    public static final String QIWU_AUDIO_RECORD_CHANNEL = "/QiWu/AudioRecord/Channel";
    public static final String QIWU_AUDIO_RECORD_SAMPLE_RATE = "/QiWu/AudioRecord/SampleRate";

    @Override
    public InputPipeline createInputPipeline() {
        // Returns null, so no input pipeline is provided here.
        return null;
    }

    @Override
    public Object onEvent(String event, Object param, String actionName) {
        if (EngineActionConstants.EVENT_AUDIO_RECORD_START.equals(event)) {
            start();
        } else if (EngineActionConstants.EVENT_AUDIO_RECORD_STOP.equals(event)) {
            stop();
        }
        return null;
    }

    @Override
    public String getAbility() {
        return EngineActionConstants.ABILITY_AUDIO_RECORD;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * 错误分发
     *
     * @param errorCode    错误码
     * @param errorType    错误类别
     * @param errorMessage 错误的描述
     * @param level        错误等级
     */
    public void dispatchOnError(String errorCode, String errorType, String errorMessage, String level) {
        // getAbility() gives ABILITY_AUDIO_RECORD unless a subclass overrides it; the payload
        // holds the usual four strings: code, type, message, level.
        ActionManager.getInstance().report(getAbility(), getName(), EngineActionConstants.EVENT_ON_ERROR, new String[]{errorCode, errorType, errorMessage, level});
    }

}
