/*
 * Names the abilities and the event strings exchanged with their providers through ActionManager.
 * The session classes send the commands, while names beginning with on are reports the providers
 * send back. The same string often serves several abilities, so an event only has meaning together
 * with the ability it is sent to.
 */
package com.dravavio.qiwusession;

public class EngineActionConstants {
    /**
     * Ability names are the keys ActionManager is queried with, both for support checks and for
     * routing.
     */
    public static String ABILITY_AUDIO_AEC = "AEC";
    public static String ABILITY_PASSIVE_ASR = "PassiveASR";
    public static String ABILITY_WAKEUP = "Wakeup";
    public static String ABILITY_AUDIO_PLAY = "AudioPlay";
    public static String ABILITY_AUDIO_RECORD = "AudioRecord";
    public static String ABILITY_ASR = "ASR";
    public static String ABILITY_TTS = "TTS";

    //通用能力事件
    public static String EVENT_ON_SUCCESS = "OnSuccess";
    /**
     * Shared result events: every mapping shown converts onError payloads to ErrorInfo, while
     * OnSuccess ends an ASR lexicon update.
     */
    public static String EVENT_ON_ERROR = "onError";
    /**
     * init and release are sent by BaseActionMapping to any ability.
     */
    public static String EVENT_INIT = "init";
    public static String EVENT_RELEASE = "release";

    //Wakeup能力事件
    public static String EVENT_WAKEUP_START = "start";
    public static String EVENT_WAKEUP_STOP = "stop";

    public static String EVENT_WAKEUP_ON_WAKE = "onWake";

    //PassiveASR能力事件
    public static String EVENT_PASSIVE_ASR_TRIGGER_START = "triggerStart";
    public static String EVENT_PASSIVE_ASR_TRIGGER_STOP = "triggerStop";
    public static String EVENT_PASSIVE_ASR_TRIGGER_SUB = "triggerSub";

    public static String EVENT_PASSIVE_ASR_START_LISTENER = "startListener";
    public static String EVENT_PASSIVE_ASR_STOP_LISTENER = "stopListener";

    public static String EVENT_PASSIVE_ASR_ON_START = "onStart";
    public static String EVENT_PASSIVE_ASR_ON_SPEECH_BEGIN = "onSpeechBegin";
    public static String EVENT_PASSIVE_ASR_ON_SPEECH_END = "onSpeechEnd";
    public static String EVENT_PASSIVE_ASR_ON_VOLUME = "onVolume";
    public static String EVENT_PASSIVE_ASR_ON_RECOGNIZE_PARTIAL = "onRecognizePartial";
    public static String EVENT_PASSIVE_ASR_ON_RECOGNIZE_RESULT = "onRecognizeResult";

    public static String EVENT_PASSIVE_ASR_ON_SUB = "onSub";
    public static String EVENT_PASSIVE_ASR_ON_STOP = "onStop";

    //AudioRecord
    public static String EVENT_AUDIO_RECORD_START = "start";
    /**
     * The recorder mapping sends PROTOCOL_EVENT_START and PROTOCOL_EVENT_STOP, whose strings match
     * these.
     */
    public static String EVENT_AUDIO_RECORD_STOP = "stop";

    /**
     * Playback commands; only prepare attaches a listener, so the on events below reach the caller
     * only through a prepare call.
     */
    public static String EVENT_AUDIO_PLAY_START = "start";
    public static String EVENT_AUDIO_PLAY_STOP = "stop";
    public static String EVENT_AUDIO_PLAY_PAUSE = "pause";
    public static String EVENT_AUDIO_PLAY_PREPARE = "prepare";
    public static String EVENT_AUDIO_PLAY_SEEK_TO = "seekTo";
    public static String EVENT_AUDIO_PLAY_ON_PREPARED = "onPrepared";
    public static String EVENT_AUDIO_PLAY_ON_PLAYING_PROGRESS = "onPlayingProgress";
    public static String EVENT_AUDIO_PLAY_ON_BUFFERING_PROGRESS = "onBufferingProgress";
    public static String EVENT_AUDIO_PLAY_ON_PLAY_COMPLETE = "onPlayComplete";
    public static String EVENT_AUDIO_PLAY_ON_STATE_CHANGED = "onStateChanged";
    public static String EVENT_AUDIO_PLAY_SET_VOLUME = "setVolume";

    public static String STATE_ON_READY = "onReady";
    public static String STATE_ON_PLAYING = "onPlaying";
    public static String STATE_ON_BUFFERING = "onBuffering";

    //Protocol之间通用事件
    public static String PROTOCOL_EVENT_START = "start";
    /**
     * Generic start and stop, sent by AudioRecordActionMapping.
     */
    public static String PROTOCOL_EVENT_STOP = "stop";

    /**
     * ASR reuses start and stop; sub and updateLexicon are ASR-only commands, and ASRActionMapping
     * dispatches the reports below.
     */
    public static String EVENT_ASR_START = "start";
    public static String EVENT_ASR_STOP = "stop";
    public static String EVENT_ASR_SUB = "sub";
    public static String EVENT_ASR_UPDATE_LEXICON = "updateLexicon";

    public static String EVENT_ASR_ON_SPEECH_BEGIN = "onSpeechBegin";
    public static String EVENT_ASR_ON_SPEECH_END = "onSpeechEnd";
    public static String EVENT_ASR_ON_VOLUME = "onVolume";
    public static String EVENT_ASR_ON_RECOGNIZE_PARTIAL = "onRecognizePartial";
    public static String EVENT_ASR_ON_RECOGNIZE_RESULT = "onRecognizeResult";

    public static String EVENT_TTS_START = "start";
    public static String EVENT_TTS_STOP = "stop";

    public static String EVENT_TTS_ON_SYNTHESIS_RESULT = "onSynthesisResult";
}
