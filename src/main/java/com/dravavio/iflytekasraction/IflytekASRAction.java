/*
 * Adapts the iFlytek SpeechRecognizer to the ASRAction interface. init creates the SDK utility and
 * the recognizer; start configures a session from registry values and listens; the listener turns
 * SDK callbacks into dispatch calls tagged with the caller's receiveId. Audio reaches the
 * recognizer through the pipeline from createInputPipeline. Results arrive sentence by sentence,
 * and the listener merges them in a map keyed by sentence index before reporting partial or final
 * text. Lexicon updates upload one entry at a time, each after the previous one succeeds.
 */
package com.dravavio.iflytekasraction;

import android.os.Bundle;
import android.text.TextUtils;

import com.dravavio.abstractaction.ASRAction;
import com.dravavio.action.ActionManager;
import com.dravavio.action.ByteWrapper;
import com.dravavio.action.InputPipeline;
import com.dravavio.iflytekcore.IflytekUtils;
import com.dravavio.registry.RegistryManager;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.UserWords;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IflytekASRAction extends ASRAction {
    private SpeechRecognizer speechRecognizer;

    @Override
    public void init() {
        // Runs first so that the SDK utility holding the app id exists before the recognizer is
        // created.
        IflytekUtils.init();
        speechRecognizer = SpeechRecognizer
                .createRecognizer(ActionManager.getInstance().getContext(), new InitListener() {
                    @Override
                    public void onInit(int i) {

                    }
                });
    }

    @Override
    public void start(final String receiveId, Object extra) {

        speechRecognizer.setParameter("vad_enable", "1");
        // The front and back silence timeouts come from the registry and are passed on as strings
        // unchanged.
        speechRecognizer.setParameter("vad_bos", RegistryManager.getInstance().get("/QiWu/ASR/VadFrontTimeOut"));
        speechRecognizer.setParameter("vad_eos", RegistryManager.getInstance().get("/QiWu/ASR/VadBackTimeOut"));
        // LANGUAGE 可能为 : zh_cn（中文）、en_us（英文）
        String language = RegistryManager.getInstance().get("/QiWu/ASR/Language");
        if (language != null) {
            // Any language value containing "en" selects en_us, and every other value selects
            // zh_cn; when the registry has no value, the parameter is left unset.
            speechRecognizer.setParameter("language", language.contains("en") ? "en_us" : (language.contains("zh") ? "zh_cn" : "zh_cn"));
        }
        speechRecognizer.setParameter("asr_ptt", RegistryManager.getInstance().getBoolean("/QiWu/ASR/EnablePTT", false) ? "1" : "0");
        speechRecognizer.setParameter("text_encoding", "utf-8");
        speechRecognizer.setParameter("sample_rate", "16000");
        speechRecognizer.setParameter("timeout", "5000");
        speechRecognizer.setParameter("dwa", "wpgs");
        speechRecognizer.setParameter("audio_source", "-1");

        speechRecognizer.startListening(new RecognizerListener() {
            // Each start call makes a new listener and therefore starts with an empty map; TreeMap
            // keeps sentence indexes sorted, so the last key is the highest one.
            public Map<Integer, ASREntity> historyMap = new TreeMap<>();

            // Walks backwards from sentence i and appends earlier sentences' words first and this
            // sentence's words last. A "rpl" sentence jumps to just before rg[0], which skips the
            // sentences it replaces. Example: with sentences 1 to 4, where 4 is "rpl" with rg
            // [2,3], i=4 recurses to 1, then to 0, which stops, so the result is the words of 1
            // followed by those of 4.
            private void recursiveSplicingVoiceEntity(ASREntity splicingEntity, int i, Map<Integer, ASREntity> voiceEntityMap) {
                if (i <= 0) return;
                ASREntity entity = voiceEntityMap.get(i);
                if ("rpl".equals(entity.getPgs())) {
                    recursiveSplicingVoiceEntity(splicingEntity, entity.getRg()[0] - 1, voiceEntityMap);
                } else {
                    recursiveSplicingVoiceEntity(splicingEntity, entity.getSn() - 1, voiceEntityMap);
                }
                splicingEntity.getWs().addAll(entity.getWs());
            }

            private ASREntity splicingVoiceEntity(Map<Integer, ASREntity> voiceEntityMap) {
                ASREntity splicingEntity = new ASREntity();
                splicingEntity.setWs(new LinkedList<ASREntity.WsBean>());
                LinkedList<Integer> indexList = new LinkedList<>(voiceEntityMap.keySet());
                // Starts from the highest sentence index, which requires a non-empty map; onResult
                // inserts an entry before calling this.
                recursiveSplicingVoiceEntity(splicingEntity, indexList.getLast(), voiceEntityMap);
                return splicingEntity;
            }

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                dispatchOnVolume(receiveId, i);
            }

            @Override
            public void onBeginOfSpeech() {
                dispatchOnSpeechBegin(receiveId);
            }

            @Override
            public void onEndOfSpeech() {
                dispatchOnSpeechEnd(receiveId);
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                if (recognizerResult == null) return;
                if (TextUtils.isEmpty(recognizerResult.getResultString())) return;

                ASREntity entity = ASREntity.fromJson(recognizerResult.getResultString());
                // An index of 1 or lower starts a fresh history and drops all earlier sentences.
                if (entity.getSn() <= 1) {
                    historyMap.clear();
                }
                historyMap.put(entity.getSn(), entity);
                ASREntity splicedEntity = splicingVoiceEntity(historyMap);

                // The whole spliced text is sent every time, as the final result when this
                // sentence is marked last and as a partial result otherwise.
                if (entity.isLs()) {
                    dispatchOnRecognizeResult(receiveId, splicedEntity.getAllWs());
                } else {
                    dispatchOnRecognizePartial(receiveId, splicedEntity.getAllWs());
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                dispatchOnRecognizeError(receiveId, speechError.getErrorDescription(), null, getName(), String.valueOf(speechError.getErrorCode()));
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
            }
        });
    }

    @Override
    public void stop() {
        speechRecognizer.cancel();
    }

    @Override
    public void sub() {
        speechRecognizer.stopListening();
    }

    @Override
    public void updateLexicon(Map<String, List<String>> map, final String receiveId) {
        speechRecognizer.setParameter("engine_type", "cloud");

        // The entries are copied into a list so the chained callbacks can upload them by index.
        reallyUpdateLexicon(0, new ArrayList<>(map.entrySet()), receiveId);
    }

    /**
     * Uploads entry i and, on success, recurses from its callback with i+1. Reaching the end
     * dispatches success, so an empty map succeeds at once. The first error dispatches a failure
     * and ends the chain, and later entries are not sent.
     */
    private void reallyUpdateLexicon(final int i, final List<Map.Entry<String, List<String>>> entrys, final String receiveId) {
        if (i >= entrys.size()) {
            dispatchOnUpdateLexiconSuccess(receiveId);
            return;
        }
        UserWords userWords = new UserWords();
        // Each map entry becomes its own UserWords object, with the key as the group name and a
        // copy of the value as its words.
        userWords.putWords(entrys.get(i).getKey(), new ArrayList<>(entrys.get(i).getValue()));
        speechRecognizer.updateLexicon("userword", userWords.toString(), new LexiconListener() {
            @Override
            public void onLexiconUpdated(String s, SpeechError speechError) {
                if (speechError != null) {
                    dispatchOnUpdateLexiconError(receiveId, speechError.getErrorDescription(), null, getName(), String.valueOf(speechError.getErrorCode()));
                } else {
                    reallyUpdateLexicon(i + 1, entrys, receiveId);
                }
            }
        });
    }

    @Override
    public InputPipeline createInputPipeline() {
        return new InputPipeline() {
            @Override
            public void onInput(ByteWrapper byteWrapper) throws InterruptedException {
                // Only the span given by the wrapper's offset and length is passed to the
                // recognizer, not the whole byte array.
                speechRecognizer.writeAudio(byteWrapper.bytes, byteWrapper.offset, byteWrapper.length);
            }
        };
    }

    @Override
    public String getName() {
        return "IflytekASR";
    }
}
