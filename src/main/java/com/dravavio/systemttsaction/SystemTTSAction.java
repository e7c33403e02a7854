/*
 * Turns text into audio files with the platform TextToSpeech engine and reports each file path, or
 * an error, to the receiver id passed to start. init binds the engine and its progress listener
 * and must run before start or stop. start tags each request with a fresh utterance id, and the
 * listener's callbacks map that id back to the receiver through receiveIds.
 */
package com.dravavio.systemttsaction;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.dravavio.abstractaction.TTSAction;
import com.dravavio.action.ActionManager;
import com.dravavio.action.OutputPipeline;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 系统语音合成：用系统TextToSpeech把文字合成为音频文件，合成结果为文件路径，交由播放能力播放
 */
public class SystemTTSAction extends TTSAction {

    /**
     * Counts up from 1, so utterance ids and their file names (tts_1.wav, tts_2.wav) are unique
     * within this instance.
     */
    private final AtomicInteger utteranceIds = new AtomicInteger(0);
    //合成中的句子 -> 回调id
    private final Map<String, String> receiveIds = new ConcurrentHashMap<>();

    private TextToSpeech textToSpeech;
    private File cacheDir;
    //引擎绑定成功(onInit)后才能合成
    private volatile boolean ready;

    @Override
    public void init() {
        Context context = ActionManager.getInstance().getContext();
        cacheDir = context.getCacheDir();
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status but SUCCESS leaves ready false, so every later start fails at once.
                ready = status == TextToSpeech.SUCCESS;
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                // remove rather than get, so each utterance is reported once; null means stop
                // already dropped it.
                String receiveId = receiveIds.remove(utteranceId);
                if (receiveId != null) {
                    dispatchOnSynthesisResult(receiveId, audioFile(utteranceId).getAbsolutePath());
                }
            }

            @Override
            public void onError(String utteranceId) {
                String receiveId = receiveIds.remove(utteranceId);
                if (receiveId != null) {
                    dispatchOnSynthesisError(receiveId, String.valueOf(TextToSpeech.ERROR), utteranceId, "语音合成失败", getName());
                }
            }
        });
    }

    @Override
    public void start(String text, String receiverId) {
        String utteranceId = String.valueOf(utteranceIds.incrementAndGet());
        // Registered before synthesizeToFile so that a fast onDone or onError can already find the
        // receiver.
        receiveIds.put(utteranceId, receiverId);
        // 引擎未就绪或合成请求失败时直接返回失败，本句不播报
        if ((!ready || textToSpeech.synthesizeToFile(text, null, audioFile(utteranceId), utteranceId) != TextToSpeech.SUCCESS)
                && receiveIds.remove(utteranceId) != null) {
            // When ready is false, synthesizeToFile is never called; the remove in the condition
            // keeps this from reporting again if onError already took the entry.
            dispatchOnSynthesisError(receiverId, String.valueOf(TextToSpeech.ERROR), utteranceId, "语音合成失败", getName());
        }
    }

    @Override
    public void stop() {
        // Cleared first, so callbacks raised for stopped utterances find no receiver and report
        // nothing.
        receiveIds.clear();
        textToSpeech.stop();
    }

    private File audioFile(String utteranceId) {
        // start and onDone derive the path from the same utterance id, so the reported path is the
        // one the engine was asked to write.
        return new File(cacheDir, "tts_" + utteranceId + ".wav");
    }

    @Override
    public OutputPipeline createOutputPipeline() {
        return null;
    }

    @Override
    public String getName() {
        return "SystemTTS";
    }
}
