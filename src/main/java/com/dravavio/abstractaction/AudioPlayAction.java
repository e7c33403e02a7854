/*
 * Abstract audio playback action: onEvent turns the prepare, start, pause, stop, seekTo and
 * setVolume commands into abstract calls, unboxing each param to the type the method takes.
 * Progress and state flow back through dispatch helpers that call
 * ActionManager.getInstance().receive with the caller's action name and a boxed payload. Unlike
 * ASRAction, none of these helpers calls receiveComplete.
 */
package com.dravavio.abstractaction;

import com.dravavio.action.Action;
import com.dravavio.action.ActionManager;
import com.dravavio.action.OutputPipeline;

public abstract class AudioPlayAction extends Action {

    @Override
    public OutputPipeline createOutputPipeline() {
        // No output pipeline is built; null is returned.
        return null;
    }

    @Override
    public Object onEvent(String event, Object param, String actionName) {
        if (EngineActionConstants.EVENT_AUDIO_PLAY_PREPARE.equals(event)) {
            // prepare is the only command that passes actionName on, so an implementation must
            // keep it for later dispatch calls.
            prepare((String) param, actionName);
        } else if (EngineActionConstants.EVENT_AUDIO_PLAY_START.equals(event)) {
            start();
        } else if (EngineActionConstants.EVENT_AUDIO_PLAY_PAUSE.equals(event)) {
            pause();
        } else if (EngineActionConstants.EVENT_AUDIO_PLAY_STOP.equals(event)) {
            stop();
        } else if (EngineActionConstants.EVENT_AUDIO_PLAY_SEEK_TO.equals(event)) {
            // A cast to Long followed by unboxing: a null param throws NullPointerException, and
            // an Integer such as 5000 throws ClassCastException, so callers must pass a Long such
            // as 5000L.
            seekTo((Long) param);
        } else if (EngineActionConstants.EVENT_AUDIO_PLAY_SET_VOLUME.equals(event)) {
            // The same applies to volume: the param must be a Float such as 0.5f, and a Double 0.5
            // fails the cast.
            setVolume((Float) param);
        }
        // Unknown events are ignored and the method always returns null.
        return null;
    }

    public abstract void prepare(String uri, String actionName);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(long progress);

    public abstract void setVolume(float gain);

    @Override
    public String getAbility() {
        return EngineActionConstants.ABILITY_AUDIO_PLAY;
    }

    /**
     * 音频准备事件
     *
     * @param durationMillis 准备完毕的音频的播放时长
     * @param actionName     当前action的名称
     */
    public void dispatchOnPrepared(String actionName, long durationMillis) {
        // durationMillis is boxed to a Long payload.
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_AUDIO_PLAY_ON_PREPARED, durationMillis);
    }

    /**
     * 播放进度变化事件
     *
     * @param actionName     当前action的名称
     * @param progressMillis 当前播放进度时间点
     */
    public void dispatchOnPlayingProgress(String actionName, long progressMillis) {
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_AUDIO_PLAY_ON_PLAYING_PROGRESS, progressMillis);
    }

    /**
     * 播放完毕事件
     *
     * @param actionName 当前action的名称
     */
    public void dispatchOnPlayComplete(String actionName) {
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_AUDIO_PLAY_ON_PLAY_COMPLETE, null);
    }

    /**
     * 获取缓冲进度变化事件
     *
     * @param actionName 当前action的名称
     * @param percent    缓冲的百分比
     */
    public void dispatchOnBufferingProgress(String actionName, float percent) {
        // percent travels as a Float, and this class places no range on it.
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_AUDIO_PLAY_ON_BUFFERING_PROGRESS, percent);
    }

    /**
     * 播放状态改变事件
     *
     * @param actionName 当前action的名称
     * @param state      播放状态 ({@link EngineActionConstants#STATE_ON_READY},{@link EngineActionConstants#STATE_ON_PLAYING},{@link EngineActionConstants#STATE_ON_BUFFERING})
     */
    public void dispatchOnStateChanged(String actionName, String state) {
        // state is meant to be one of the STATE_ON_* constants, but any string is forwarded
        // without a check.
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_AUDIO_PLAY_ON_STATE_CHANGED, state);
    }

    /**
     * 错误事件
     *
     * @param actionName   当前action的名称
     * @param errorCode    错误码
     * @param errorType    错误类别
     * @param errorMessage 错误的描述
     * @param level        错误等级
     */
    public void dispatchOnError(String actionName, String errorCode, String errorType, String errorMessage, String level) {
        ActionManager.getInstance().receive(actionName, EngineActionConstants.EVENT_ON_ERROR, new String[]{errorCode, errorType, errorMessage, level});
    }

}
