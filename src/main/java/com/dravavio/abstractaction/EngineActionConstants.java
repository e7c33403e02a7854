/*
 * Shared string vocabulary for the engine actions: each group names an ability, plus the command
 * and callback event strings that its action's onEvent and dispatch helpers compare with equals.
 * Event strings such as start and stop repeat across abilities, so an event only has meaning
 * together with the ability of the action that receives it.
 */
package com.dravavio.abstractaction;

/**
 * 引擎Action所用的能力、事件与状态常量
 */

public class EngineActionConstants {

    /**
     * Wake-up ability and its commands, with onWake as the callback event.
     */
    public static String ABILITY_WAKEUP = "Wakeup";

    public static String EVENT_WAKEUP_START = "start";
    public static String EVENT_WAKEUP_STOP = "stop";
    public static String EVENT_WAKEUP_ON_WAKE = "onWake";


    public static String ABILITY_AUDIO_RECORD = "AudioRecord";

    public static String EVENT_AUDIO_RECORD_START = "start";
    public static String EVENT_AUDIO_RECORD_STOP = "stop";



    /**
     * The commands start, sub, stop and updateLexicon go into ASRAction.onEvent; the on* names are
     * what its dispatch helpers send back.
     */
    public static String ABILITY_ASR = "ASR";

    public static String EVENT_ASR_START = "start";
    public static String EVENT_ASR_STOP = "stop";
    public static String EVENT_ASR_SUB = "sub";
    public static String EVENT_ASR_ON_SPEECH_BEGIN = "onSpeechBegin";
    public static String EVENT_ASR_ON_SPEECH_END = "onSpeechEnd";
    public static String EVENT_ASR_ON_RECOGNIZE_PARTIAL = "onRecognizePartial";
    public static String EVENT_ASR_ON_RECOGNIZE_RESULT = "onRecognizeResult";
    public static String EVENT_ASR_UPDATE_LEXICON = "updateLexicon";
    public static String EVENT_ASR_ON_VOLUME = "onVolume";


    /**
     * Passive ASR reuses several ASR string values. onSpeechBegin, onSpeechEnd,
     * onRecognizePartial, onRecognizeResult and onVolume are equal in both groups, so either
     * constant matches the same event.
     */
    public static String ABILITY_PASSIVE_ASR = "PassiveASR";

    public static String EVENT_PASSIVE_ASR_START_LISTENER = "startListener";
    public static String EVENT_PASSIVE_ASR_STOP_LISTENER = "stopListener";
    public static String EVENT_PASSIVE_ASR_TRIGGER_START = "triggerStart";
    public static String EVENT_PASSIVE_ASR_TRIGGER_SUB = "triggerSub";
    public static String EVENT_PASSIVE_ASR_TRIGGER_STOP = "triggerStop";
    public static String EVENT_PASSIVE_ASR_ON_START = "onStart";
    public static String EVENT_PASSIVE_ASR_ON_STOP = "onStop";
    public static String EVENT_PASSIVE_ASR_ON_SPEECH_BEGIN = "onSpeechBegin";
    public static String EVENT_PASSIVE_ASR_ON_SPEECH_END = "onSpeechEnd";
    public static String EVENT_PASSIVE_ASR_ON_SUB = "onSub";
    public static String EVENT_PASSIVE_ASR_ON_RECOGNIZE_PARTIAL = "onRecognizePartial";
    public static String EVENT_PASSIVE_ASR_ON_RECOGNIZE_RESULT = "onRecognizeResult";
    public static String EVENT_PASSIVE_ASR_ON_VOLUME = "onVolume";


    public static String ABILITY_TTS = "TTS";

    public static String EVENT_TTS_START = "start";
    public static String EVENT_TTS_STOP = "stop";
    public static String EVENT_TTS_ON_SYNTHESIS_RESULT = "onSynthesisResult";


    /**
     * The first six are playback commands; the on* names are callbacks sent by the AudioPlayAction
     * dispatch helpers.
     */
    public static String ABILITY_AUDIO_PLAY = "AudioPlay";

    public static String EVENT_AUDIO_PLAY_PREPARE = "prepare";
    public static String EVENT_AUDIO_PLAY_START = "start";
    public static String EVENT_AUDIO_PLAY_PAUSE = "pause";
    public static String EVENT_AUDIO_PLAY_STOP = "stop";
    public static String EVENT_AUDIO_PLAY_SEEK_TO = "seekTo";
    public static String EVENT_AUDIO_PLAY_SET_VOLUME = "setVolume";
    public static String EVENT_AUDIO_PLAY_ON_PREPARED = "onPrepared";
    public static String EVENT_AUDIO_PLAY_ON_BUFFERING_PROGRESS = "onBufferingProgress";
    public static String EVENT_AUDIO_PLAY_ON_PLAY_COMPLETE = "onPlayComplete";
    public static String EVENT_AUDIO_PLAY_ON_PLAYING_PROGRESS = "onPlayingProgress";
    public static String EVENT_AUDIO_PLAY_ON_STATE_CHANGED = "onStateChanged";
    /**
     * The allowed payloads of onStateChanged.
     */
    public static String STATE_ON_READY = "onReady";
    public static String STATE_ON_PLAYING = "onPlaying";
    public static String STATE_ON_BUFFERING = "onBuffering";

    public static String ABILITY_AUDIO_AEC = "AEC";

    public static String EVENT_INIT = "init";
    public static String EVENT_RELEASE = "release";

    /**
     * Used by every error dispatcher, each of which sends a four-string array of code, type,
     * message and level.
     */
    public static String EVENT_ON_ERROR = "onError";

    /**
     * Starts with a capital O, unlike the other event values. equals is case-sensitive, so
     * onSuccess would not match.
     */
    public static String EVENT_ON_SUCCESS = "OnSuccess";


    /**
     * The only final field in this class, which makes it a compile-time constant; the other fields
     * are plain static fields.
     */
    public static final String ERROR_CODE_NETWORK = "NetWorkError";


    /**
     * The commands that StreamProtocolAction.onEvent understands.
     */
    public static String PROTOCOL_EVENT_START = "start";
    public static String PROTOCOL_EVENT_STOP = "stop";

}
