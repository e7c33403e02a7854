/*
 * Runs a voice dialogue as a chain of three steps: speech recognition, understanding, and queued
 * speech playback, where each step's result starts the next one. All steps share one Map<STEP,
 * Map<ACCESS, Object>> that holds each step's input under ENTRANCE and its output under EXIT. The
 * same map object is passed along the chain, so later listeners can read earlier results. Each
 * step notifies a per-call listener and then every registered listener, and asks an optional
 * interceptor at entrance and at exit whether to stop the chain. Engine callbacks are re-posted to
 * the main thread, which every begin method requires.
 */
package com.dravavio.qiwusession;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dravavio.chatapi.ChatMessage;
import com.dravavio.chatapi.Dialogue;
import com.dravavio.qiwuservice.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionManager {
    /**
     * 切入点
     * 进口入口
     * 出口后
     */
    public enum ACCESS {
        /**
         * Key for a step's input: a placeholder Object for ASR, the query String for NLU, and the
         * ChatMessage to speak for TTS_PLAY.
         */
        ENTRANCE,
        /**
         * Key for a step's output, written only when the engine reports success: the recognized
         * String, the understood ChatMessage, or Boolean true once playback finishes.
         */
        EXIT
    }

    /**
     * 步骤
     * 识别
     * 理解
     * 合成
     */
    public enum STEP {
        /**
         * Steps are stored in the shared map in the order they run, since every map created here
         * is a LinkedHashMap.
         */
        ASR,
        NLU,
        TTS_PLAY
    }

    /**
     * Called synchronously on the main thread at each step's entrance (after the begin callbacks)
     * and at its exit (after the EXIT value is stored). The returned value is dereferenced without
     * a null check, so an implementation must never return null.
     */
    public interface OnInterceptListener {
        InterceptReturn onIntercept(STEP whatSTEP, ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap);
    }

    /**
     * 拦截返回
     */
    public static class InterceptReturn {
        /**
         * When true, the step's listeners get the matching on...Intercept callback instead of the
         * chain going on. At ENTRANCE the engine is not started, and at EXIT the next step is not
         * begun.
         */
        private boolean isIntercept;
        /**
         * Run just before the listeners are notified. At exit this happens whether or not the
         * chain was intercepted; at entrance it runs only when intercepted.
         */
        private Runnable nextBeforeRunnable;
        /**
         * Run after the listeners are notified. On a non-intercepted exit it runs after the next
         * step has already been begun.
         */
        private Runnable nextAfterRunnable;

        /**
         * Leaves both runnables null, so the callers skip them.
         */
        public InterceptReturn(boolean isIntercept) {
            this.isIntercept = isIntercept;
        }

        public InterceptReturn(boolean isIntercept, Runnable nextBeforeRunnable, Runnable nextAfterRunnable) {
            this.isIntercept = isIntercept;
            this.nextBeforeRunnable = nextBeforeRunnable;
            this.nextAfterRunnable = nextAfterRunnable;
        }
    }

    /**
     * 语音会话监听器
     */
    public interface OnSessionListener {
        /**
         * 语音识别准备开始
         */
        void onRecognizeBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap);

        /**
         * 检测到说话人开始说话
         */
        void onSpeechBegin();

        /**
         * 音量发生变化
         */
        void onVolumeChanged(int volume);

        /**
         * 检测到说话人说话结束
         */
        void onSpeechEnd();

        /**
         * 部分识别结果
         */
        void onRecognizePartial(String partial);

        /**
         * 最终识别结果
         */
        void onRecognizeResult(Map<STEP, Map<ACCESS, Object>> stepDataMap, String result);

        /**
         * 语音识别错误
         */
        void onRecognizeError(Map<STEP, Map<ACCESS, Object>> stepDataMap, ErrorInfo errorInfo);

        /**
         * 当‘进入点拦截’被使用时,才会触发
         */
        void onRecognizeIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap);

        /**
         * 准备理解
         */
        void onUnderstandBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap);

        /**
         * 理解结果
         */
        void onUnderstandResult(Map<STEP, Map<ACCESS, Object>> stepDataMap, ChatMessage chatMessage);

        /**
         * 理解错误
         */
        void onUnderstandError(Map<STEP, Map<ACCESS, Object>> stepDataMap, ErrorInfo error);

        /**
         * 当‘进入点拦截’被使用时,才会触发
         */
        void onUnderstandIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap);

        /**
         * 准备合成
         */
        void onQueueDialoguePlayBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList);

        /**
         * 开始合成
         */
        void onIndexDialoguePlayBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList, int index);

        /**
         * 合成结束
         */
        void onQueueDialoguePlayComplete(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList);

        /**
         * 由于语音播放引擎被停止而导致的播放不完整
         */
        void onQueueDialoguePlayIncomplete(int indexPlay);

        /**
         * 当‘进入点拦截’被使用时,才会触发
         */
        void onQueueDialoguePlayIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap);
    }

    /**
     * 语音会话监听器的简单实现
     */
    public static class SimpleSessionListener implements OnSessionListener {

        /**
         * Every callback is empty, so a subclass overrides only the events it needs and passes as
         * either the per-call or a registered listener.
         */
        @Override
        public void onRecognizeBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap) {

        }

        @Override
        public void onSpeechBegin() {

        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onSpeechEnd() {

        }

        @Override
        public void onRecognizePartial(String partial) {

        }

        @Override
        public void onRecognizeResult(Map<STEP, Map<ACCESS, Object>> stepDataMap, String result) {

        }

        @Override
        public void onRecognizeError(Map<STEP, Map<ACCESS, Object>> stepDataMap, ErrorInfo errorInfo) {

        }

        @Override
        public void onRecognizeIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap) {

        }

        @Override
        public void onUnderstandBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap) {

        }

        @Override
        public void onUnderstandResult(Map<STEP, Map<ACCESS, Object>> stepDataMap, ChatMessage chatMessage) {

        }

        @Override
        public void onUnderstandError(Map<STEP, Map<ACCESS, Object>> stepDataMap, ErrorInfo error) {

        }

        @Override
        public void onUnderstandIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap) {

        }

        @Override
        public void onQueueDialoguePlayBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList) {

        }

        @Override
        public void onIndexDialoguePlayBegin(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList, int index) {

        }

        @Override
        public void onQueueDialoguePlayComplete(Map<STEP, Map<ACCESS, Object>> stepDataMap, List<Dialogue> playDialogueList) {

        }

        @Override
        public void onQueueDialoguePlayIncomplete(int indexPlay) {

        }

        @Override
        public void onQueueDialoguePlayIntercept(ACCESS onWhat, Map<STEP, Map<ACCESS, Object>> stepDataMap) {

        }
    }

    /**
     * Created eagerly when the class loads, which also fetches the three engines below at that
     * moment.
     */
    private static SessionManager sessionManager = new SessionManager();
    /**
     * Iteration follows registration order and adding the same listener twice has no effect. A
     * listener that is both registered and passed per call receives every event twice, per-call
     * copy first.
     */
    public final Set<OnSessionListener> onSessionListeners = new LinkedHashSet<>();
    /**
     * Engines are read once from the QiWuVoice singleton. The fields are public, so anything
     * reassigning them changes which engine later sessions use.
     */
    public ASREngine asrEngine = QiWuVoice.getInstance().getASREngine();
    public QiWuNLUEngine qiWuNLUEngine = QiWuVoice.getInstance().getQiWuNLUEngine();
    public QueueTTSPlayEngine queueTTSPlayEngine = QiWuVoice.getInstance().getQueueTTSPlayEngine();
    /**
     * Bound to the main looper, so posted engine callbacks run on the thread that the begin
     * methods check for.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used by the ASR and NLU convenience overloads that take no interceptor; the queued-playback
     * convenience overloads pass null instead.
     */
    public OnInterceptListener globalOnInterceptListener;

    /**
     * Merged into exactly one understanding request and then cleared. Guarded by its own monitor
     * because callers may fill it from any thread.
     */
    private final Map<String, Object> oneshotNLUExtras = new HashMap<>();
    /**
     * Merged into every understanding request. Keys are only added or overwritten, never removed.
     */
    private final Map<String, Object> nluExtras = new HashMap<>();

    public static SessionManager getInstance() {
        return sessionManager;
    }

    /**
     * Private, so getInstance is the only way to reach the shared state.
     */
    private SessionManager() {

    }

    /**
     * Registered listeners receive events from every session, including those started by other
     * callers.
     */
    public void registerOnSessionListener(OnSessionListener onSessionListener) {
        onSessionListeners.add(onSessionListener);
    }

    /**
     * Affects only sessions begun after this call through the overloads that read the field; a
     * running chain keeps the interceptor it started with.
     */
    public void setGlobalOnInterceptListener(OnInterceptListener globalOnInterceptListener) {
        this.globalOnInterceptListener = globalOnInterceptListener;
    }

    /**
     * @param nluExtras nlu额外参数，生命周期会伴随整个应用
     */
    public void setNLUExtras(Map<String, ?> nluExtras) {
        // Merges into the existing map. Calling this with {"a":1} and then {"b":2} leaves both
        // keys set.
        this.nluExtras.putAll(nluExtras);
    }

    /**
     * 仅仅在下一次理解请求中起效，使用后清空
     *
     * @param oneshotNLUExtras nlu额外参数，仅仅在下一次理解请求中起效
     */
    public void setOneshotNLUExtras(Map<String, ?> oneshotNLUExtras) {
        // The lock matches the one taken in beginSessionWithNLU, so a merge cannot interleave with
        // the copy-and-clear there.
        synchronized (this.oneshotNLUExtras) {
            this.oneshotNLUExtras.putAll(oneshotNLUExtras);
        }
    }

    /**
     * Takes effect for the next event, since each notification loop reads the set when it fires.
     */
    public void unregisterOnSessionListener(OnSessionListener onSessionListener) {
        onSessionListeners.remove(onSessionListener);
    }

    /**
     * Builds a fresh shared map whose ASR entry carries only a placeholder, because recognition
     * needs no input value.
     */
    public void beginSessionWithASR(final OnSessionListener onSessionListener, final OnInterceptListener onInterceptListener) {
        Map<ACCESS, Object> asrIOMap = new LinkedHashMap<>();
        // The ASR entry must exist before the engine starts, because the result callback writes
        // EXIT into it with no null check.
        asrIOMap.put(ACCESS.ENTRANCE, new Object());

        Map<STEP, Map<ACCESS, Object>> stepDataMap = new LinkedHashMap<>();
        stepDataMap.put(STEP.ASR, asrIOMap);

        beginSessionWithASR(stepDataMap, onSessionListener, onInterceptListener);
    }

    /**
     * Falls back to the global interceptor, which may be null, meaning no interception.
     */
    public void beginSessionWithASR(final OnSessionListener onSessionListener) {
        beginSessionWithASR(onSessionListener, globalOnInterceptListener);
    }

    /**
     * Runs with no per-call listener, so only registered listeners hear events; the global
     * interceptor still applies.
     */
    public void beginSessionWithASR() {
        beginSessionWithASR(null);
    }

    /**
     * Starts the chain at understanding, skipping recognition. The shared map then holds only NLU
     * and, later, TTS_PLAY entries.
     */
    public void beginSessionWithNLU(String input, final OnSessionListener onSessionListener, final OnInterceptListener onInterceptListener) {

        Map<ACCESS, Object> nluIOMap = new LinkedHashMap<>();
        // Stored as the NLU entrance, which beginSessionWithNLU later casts back to String for the
        // engine.
        nluIOMap.put(ACCESS.ENTRANCE, input);

        Map<STEP, Map<ACCESS, Object>> stepDataMap = new LinkedHashMap<>();
        stepDataMap.put(STEP.NLU, nluIOMap);

        beginSessionWithNLU(stepDataMap, onSessionListener, onInterceptListener);
    }

    /**
     * Uses the global interceptor, the same as the ASR overload.
     */
    public void beginSessionWithNLU(String input, final OnSessionListener onSessionListener) {
        beginSessionWithNLU(input, onSessionListener, globalOnInterceptListener);
    }

    /**
     * Runs with no per-call listener and the current global interceptor.
     */
    public void beginSessionWithNLU(String input) {
        beginSessionWithNLU(input, null);
    }

    /**
     * Plays one ChatMessage without recognition or understanding, so the shared map holds only the
     * TTS_PLAY entry.
     */
    public void beginQueueTTSPlay(ChatMessage playChatMessage, final OnSessionListener onSessionListener, final OnInterceptListener onInterceptListener) {

        Map<ACCESS, Object> ttsIOMap = new LinkedHashMap<>();
        ttsIOMap.put(ACCESS.ENTRANCE, playChatMessage);

        Map<STEP, Map<ACCESS, Object>> stepDataMap = new LinkedHashMap<>();
        stepDataMap.put(STEP.TTS_PLAY, ttsIOMap);

        beginQueueTTSPlay(stepDataMap, onSessionListener, onInterceptListener);
    }

    public void beginQueueTTSPlay(ChatMessage playChatMessage, final OnSessionListener onSessionListener) {
        // Passes a null interceptor, so playback started this way ignores
        // globalOnInterceptListener.
        beginQueueTTSPlay(playChatMessage, onSessionListener, null);
    }

    /**
     * Registered listeners are the only ones notified, and no interceptor is consulted.
     */
    public void beginQueueTTSPlay(ChatMessage playChatMessage) {
        beginQueueTTSPlay(playChatMessage, null);
    }

    /**
     * The map must already contain an ASR entry. It is shared and mutated by every later step, and
     * the same map reaches every listener and interceptor call.
     */
    public void beginSessionWithASR(final Map<STEP, Map<ACCESS, Object>> stepDataInputMap, final OnSessionListener onSessionListener, final OnInterceptListener onInterceptListener) {
        // Chained steps are started from tasks on the main handler, and this check keeps listener
        // callbacks on one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("beginSessionWithASR must be MainThread");
        }

        // A second request while recognition runs is dropped silently: no begin or error callback
        // fires.
        if (asrEngine.isWorking()) {
            Log.d(getClass().getName(), "Can't beginASR,it is running");
            return;
        }

        // Begin fires before the entrance interceptor is asked, so listeners see onRecognizeBegin
        // even when the step is then intercepted.
        if (onSessionListener != null) {
            onSessionListener.onRecognizeBegin(stepDataInputMap);
        }
        for (OnSessionListener sl : onSessionListeners) {
            sl.onRecognizeBegin(stepDataInputMap);
        }

        // Entrance interception happens before the engine starts, so an intercepted session never
        // opens recognition.
        if (onInterceptListener != null) {
            InterceptReturn asrEnterPointInterceptReturn = onInterceptListener.onIntercept(STEP.ASR, ACCESS.ENTRANCE, stepDataInputMap);
            if (asrEnterPointInterceptReturn.isIntercept) {
                if (asrEnterPointInterceptReturn.nextBeforeRunnable != null) {
                    asrEnterPointInterceptReturn.nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onRecognizeIntercept(ACCESS.ENTRANCE, stepDataInputMap);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onRecognizeIntercept(ACCESS.ENTRANCE, stepDataInputMap);
                }

                if (asrEnterPointInterceptReturn.nextAfterRunnable != null) {
                    asrEnterPointInterceptReturn.nextAfterRunnable.run();
                }

                // Returning here ends the whole chain; NLU and TTS_PLAY entries are never added.
                return;
            }
        }

        // Every callback below may arrive off the main thread, so each one is re-posted through
        // the handler before touching listeners.
        asrEngine.start(new OnASRListener() {

            // Shared by the exit path when the interceptor stops the chain: before-runnable, then
            // listener callbacks, then after-runnable.
            private void onIntercept(Runnable nextBeforeRunnable, Runnable nextAfterRunnable) {
                if (nextBeforeRunnable != null) {
                    nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onRecognizeIntercept(ACCESS.EXIT, stepDataInputMap);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onRecognizeIntercept(ACCESS.EXIT, stepDataInputMap);
                }

                if (nextAfterRunnable != null) {
                    nextAfterRunnable.run();
                }
            }

            // Reports the recognized text, then starts understanding on the same shared map. With
            // an input of "hello", the map gains NLU → {ENTRANCE: "hello"}.
            private void onResult(String result, Runnable nextBeforeRunnable, Runnable nextAfterRunnable) {
                if (nextBeforeRunnable != null) {
                    nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onRecognizeResult(stepDataInputMap, result);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onRecognizeResult(stepDataInputMap, result);
                }

                //开始理解
                Map<ACCESS, Object> nluIOMap = new LinkedHashMap<>();
                nluIOMap.put(ACCESS.ENTRANCE, result);
                // Overwrites any NLU entry already present, so the next step always reads this
                // recognition result.
                stepDataInputMap.put(STEP.NLU, nluIOMap);
                // Runs synchronously inside the posted task, which satisfies the main-thread
                // check. If understanding is already running, the chain silently stops here.
                beginSessionWithNLU(stepDataInputMap, onSessionListener, onInterceptListener);

                // Runs only after understanding has been started, or skipped because the engine
                // was busy.
                if (nextAfterRunnable != null) {
                    nextAfterRunnable.run();
                }
            }

            @Override
            public void onSpeechBegin() {
                // Speech, volume and partial events carry no step data and are never intercepted;
                // they only forward the engine's values.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onSessionListener != null) {
                            onSessionListener.onSpeechBegin();
                        }
                        for (OnSessionListener sl : onSessionListeners) {
                            sl.onSpeechBegin();
                        }

                    }
                });
            }

            @Override
            public void onVolumeChanged(final int volume) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onSessionListener != null) {
                            onSessionListener.onVolumeChanged(volume);
                        }
                        for (OnSessionListener sl : onSessionListeners) {
                            sl.onVolumeChanged(volume);
                        }
                    }
                });
            }

            @Override
            public void onSpeechEnd() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onSessionListener != null) {
                            onSessionListener.onSpeechEnd();
                        }
                        for (OnSessionListener sl : onSessionListeners) {
                            sl.onSpeechEnd();
                        }
                    }
                });
            }

            @Override
            public void onRecognizePartial(final String result) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onSessionListener != null) {
                            onSessionListener.onRecognizePartial(result);
                        }
                        for (OnSessionListener sl : onSessionListeners) {
                            sl.onRecognizePartial(result);
                        }
                    }
                });
            }

            @Override
            public void onRecognizeResult(final String result) {
                // Stored on the engine's callback thread before posting, so the interceptor and
                // listeners already see ASR → EXIT when the task runs.
                stepDataInputMap.get(STEP.ASR).put(ACCESS.EXIT, result);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // With no interceptor, the chain continues with no extra runnables.
                        if (onInterceptListener != null) {
                            InterceptReturn asrOutputInterceptReturn = onInterceptListener.onIntercept(STEP.ASR, ACCESS.EXIT, stepDataInputMap);
                            // The interceptor's runnables are used on both branches. Only
                            // isIntercept decides between notifying interception and continuing to
                            // understanding.
                            if (asrOutputInterceptReturn.isIntercept) {

                                onIntercept(asrOutputInterceptReturn.nextBeforeRunnable, asrOutputInterceptReturn.nextAfterRunnable);
                            } else {
                                onResult(result, asrOutputInterceptReturn.nextBeforeRunnable, asrOutputInterceptReturn.nextAfterRunnable);
                            }
                        } else {
                            onResult(result, null, null);
                        }

                    }
                });
            }

            @Override
            public void onRecognizeError(final ErrorInfo error) {
                // An error sets no EXIT value and starts no further step, which ends the chain.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onSessionListener != null) {
                            onSessionListener.onRecognizeError(stepDataInputMap, error);
                        }
                        for (OnSessionListener sl : onSessionListeners) {
                            sl.onRecognizeError(stepDataInputMap, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires an NLU entry whose ENTRANCE is a String, placed by the NLU overload or by the ASR
     * result path. The same shared map flows on to playback.
     */
    public void beginSessionWithNLU(final Map<STEP, Map<ACCESS, Object>> stepDataInputMap, final OnSessionListener onSessionListener, final OnInterceptListener onInterceptListener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("beginSessionWithNLU must be MainThread");
        }

        // A busy engine drops the request with only a log line. A chain coming from recognition
        // therefore ends without any error callback.
        if (qiWuNLUEngine.isWorking()) {
            Log.d(getClass().getName(), "Can't beginNLU,it is running");
            return;
        }

        if (onSessionListener != null) {
            onSessionListener.onUnderstandBegin(stepDataInputMap);
        }
        for (OnSessionListener sl : onSessionListeners) {
            sl.onUnderstandBegin(stepDataInputMap);
        }

        // Interception is checked before the extras are assembled, so an intercepted request
        // leaves pending one-shot extras for the next real request.
        if (onInterceptListener != null) {
            InterceptReturn nluEnterPointInterceptReturn = onInterceptListener.onIntercept(STEP.NLU, ACCESS.ENTRANCE, stepDataInputMap);
            if (nluEnterPointInterceptReturn.isIntercept) {
                if (nluEnterPointInterceptReturn.nextBeforeRunnable != null) {
                    nluEnterPointInterceptReturn.nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onUnderstandIntercept(ACCESS.ENTRANCE, stepDataInputMap);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onUnderstandIntercept(ACCESS.ENTRANCE, stepDataInputMap);
                }

                if (nluEnterPointInterceptReturn.nextAfterRunnable != null) {
                    nluEnterPointInterceptReturn.nextAfterRunnable.run();
                }

                return;
            }
        }

        //拼装总参数
        Map<String, Object> totalNLUExtras = new HashMap<>(nluExtras);
        // The first check avoids locking when there is nothing pending; the second, under the
        // lock, avoids merging a map cleared by another thread in between. One-shot keys override
        // persistent ones: persistent {"a":1} with one-shot {"a":2} sends {"a":2} once, then
        // {"a":1} afterwards.
        if (!oneshotNLUExtras.isEmpty()) {
            synchronized (oneshotNLUExtras) {
                if (!oneshotNLUExtras.isEmpty()) {
                    totalNLUExtras.putAll(oneshotNLUExtras);
                    oneshotNLUExtras.clear();
                }
            }
        }

        // A non-String entrance value fails this cast before the engine is called.
        qiWuNLUEngine.start((String) stepDataInputMap.get(STEP.NLU).get(ACCESS.ENTRANCE), totalNLUExtras, new OnNLUListener() {

            // Same ordering as the recognition exit path: before-runnable, listener callbacks,
            // after-runnable.
            private void onIntercept(Runnable nextBeforeRunnable, Runnable nextAfterRunnable) {
                if (nextBeforeRunnable != null) {
                    nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onUnderstandIntercept(ACCESS.EXIT, stepDataInputMap);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onUnderstandIntercept(ACCESS.EXIT, stepDataInputMap);
                }

                if (nextAfterRunnable != null) {
                    nextAfterRunnable.run();
                }
            }

            // Reports the understood message, then begins playback of it on the same shared map.
            private void onResult(ChatMessage chatMessage, Runnable nextBeforeRunnable, Runnable nextAfterRunnable) {
                if (nextBeforeRunnable != null) {
                    nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onUnderstandResult(stepDataInputMap, chatMessage);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onUnderstandResult(stepDataInputMap, chatMessage);
                }

                //开始合成播放
                Map<ACCESS, Object> ttsIOMap = new LinkedHashMap<>();
                // Takes the message from the map's NLU exit rather than from the parameter. Both
                // hold the same object, since the result callback stored it there before posting.
                ttsIOMap.put(ACCESS.ENTRANCE, stepDataInputMap.get(STEP.NLU).get(ACCESS.EXIT));
                stepDataInputMap.put(STEP.TTS_PLAY, ttsIOMap);
                // Any playback already running is stopped inside this call and reported as
                // incomplete.
                beginQueueTTSPlay(stepDataInputMap, onSessionListener, onInterceptListener);

                if (nextAfterRunnable != null) {
                    nextAfterRunnable.run();
                }
            }

            @Override
            public void onUnderstandResult(final ChatMessage chatMessage) {
                // Stored before posting so the exit interceptor can inspect the ChatMessage or
                // replace it in the map before playback reads it.
                stepDataInputMap.get(STEP.NLU).put(ACCESS.EXIT, chatMessage);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onInterceptListener != null) {
                            InterceptReturn nluOutputInterceptReturn = onInterceptListener.onIntercept(STEP.NLU, ACCESS.EXIT, stepDataInputMap);
                            if (nluOutputInterceptReturn.isIntercept) {

                                onIntercept(nluOutputInterceptReturn.nextBeforeRunnable, nluOutputInterceptReturn.nextAfterRunnable);
                            } else {
                                onResult(chatMessage, nluOutputInterceptReturn.nextBeforeRunnable, nluOutputInterceptReturn.nextAfterRunnable);
                            }
                        } else {
                            onResult(chatMessage, null, null);
                        }

                    }
                });
            }

            @Override
            public void onUnderstandError(final ErrorInfo error) {
                // An understanding error ends the chain, and the NLU entry keeps no EXIT value.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onSessionListener != null) {
                            onSessionListener.onUnderstandError(stepDataInputMap, error);
                        }
                        for (OnSessionListener sl : onSessionListeners) {
                            sl.onUnderstandError(stepDataInputMap, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * @param stepDataInputMap                需要注入和导出的数据,可以附加任何对象到数据中流动
     * @param onSessionListener               会话监听器
     * @param optStepDataOutputInterceptReturnFactory 拦截监听器,在合成的入口和出口被调用
     */
    public void beginQueueTTSPlay(final Map<STEP, Map<ACCESS, Object>> stepDataInputMap,
                                  final OnSessionListener onSessionListener,
                                  final OnInterceptListener optStepDataOutputInterceptReturnFactory) {
        // Also keeps the busy check, stop and restart below on one thread, so they do not race
        // with posted callbacks.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("beginQueueTTSPlay must be MainThread");
        }

        //停止当前的语音合成
        if (queueTTSPlayEngine.isWorking()) {
            // The index is read before stop() so listeners learn how far the old queue got.
            int indexPlay = queueTTSPlayEngine.getPlayIndex();

            if (onSessionListener != null) {
                onSessionListener.onQueueDialoguePlayIncomplete(indexPlay);
            }
            for (OnSessionListener sl : onSessionListeners) {
                sl.onQueueDialoguePlayIncomplete(indexPlay);
            }

            // Unlike recognition and understanding, a new playback replaces the running one
            // instead of being dropped.
            queueTTSPlayEngine.stop();
        }

        //要合成的话
        final ChatMessage playChatMessage = (ChatMessage) stepDataInputMap.get(STEP.TTS_PLAY).get(ACCESS.ENTRANCE);
        // The map's TTS_PLAY entrance must hold a ChatMessage; any other type fails this cast.
        final List<Dialogue> playDialogueList = playChatMessage.getMessages();

        if (onSessionListener != null) {
            onSessionListener.onQueueDialoguePlayBegin(stepDataInputMap, playDialogueList);
        }
        for (OnSessionListener sl : onSessionListeners) {
            sl.onQueueDialoguePlayBegin(stepDataInputMap, playDialogueList);
        }

        //检查是否要拦截，TTS合成
        if (optStepDataOutputInterceptReturnFactory != null) {

            //拦截返回机制
            InterceptReturn ttsEnterPointInterceptReturn = optStepDataOutputInterceptReturnFactory.onIntercept(STEP.TTS_PLAY, ACCESS.ENTRANCE, stepDataInputMap);
            // Begin has already been reported and any previous playback already stopped, so an
            // intercepted entrance leaves nothing playing.
            if (ttsEnterPointInterceptReturn.isIntercept) {
                if (ttsEnterPointInterceptReturn.nextBeforeRunnable != null) {
                    ttsEnterPointInterceptReturn.nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onQueueDialoguePlayIntercept(ACCESS.ENTRANCE, stepDataInputMap);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onQueueDialoguePlayIntercept(ACCESS.ENTRANCE, stepDataInputMap);
                }

                if (ttsEnterPointInterceptReturn.nextAfterRunnable != null) {
                    ttsEnterPointInterceptReturn.nextAfterRunnable.run();
                }

                return;
            }
        }

        //开始合成话语
        final List<Pair<Integer, String>> ttsQueueList = new ArrayList<>();
        // Builds exactly one queue entry per dialogue, so engine indexes line up with positions in
        // playDialogueList.
        for (Dialogue d : playDialogueList) {
            // Type OTHER is always TTS_TYPE_NONE. Otherwise a non-empty voice URL gives
            // TTS_TYPE_URL, and anything else gives TTS_TYPE_TEXT.
            int textType = Dialogue.OTHER.equals(d.getType()) ? QueueTTSPlayEngine.TTS_TYPE_NONE
                    : !TextUtils.isEmpty(d.getTextVoiceUrl()) ? QueueTTSPlayEngine.TTS_TYPE_URL
                    : QueueTTSPlayEngine.TTS_TYPE_TEXT;
            // The payload follows only the URL test, not the type. An OTHER dialogue with a URL
            // still carries that URL, paired with TTS_TYPE_NONE.
            String textVoiceUrlOrText = !TextUtils.isEmpty(d.getTextVoiceUrl()) ? d.getTextVoiceUrl() : d.getText();

            ttsQueueList.add(new Pair<>(textType, textVoiceUrlOrText));
        }

        // The listener is bound to this call's map and listeners, so callbacks from the queue
        // started here always report against this session.
        queueTTSPlayEngine.start(ttsQueueList, new OnQueueTTSPlayListener() {
            @Override
            public void onIndexTTSPlayBegin(final int indexPlay, int length, String textVoiceUrlOrText) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onSessionListener != null) {
                            onSessionListener.onIndexDialoguePlayBegin(stepDataInputMap, playDialogueList, indexPlay);
                        }
                        for (OnSessionListener sl : onSessionListeners) {
                            sl.onIndexDialoguePlayBegin(stepDataInputMap, playDialogueList, indexPlay);
                        }
                    }
                });
            }

            // Exit interception path: before-runnable, listener callbacks, after-runnable. Nothing
            // follows, since playback is the last step.
            public void onIntercept(Runnable nextBeforeRunnable, Runnable nextAfterRunnable) {
                if (nextBeforeRunnable != null) {
                    nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onQueueDialoguePlayIntercept(ACCESS.EXIT, stepDataInputMap);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onQueueDialoguePlayIntercept(ACCESS.EXIT, stepDataInputMap);
                }

                if (nextAfterRunnable != null) {
                    nextAfterRunnable.run();
                }
            }

            // Completion is the end of the chain, so it only notifies listeners between the two
            // runnables.
            public void onResult(Runnable nextBeforeRunnable, Runnable nextAfterRunnable) {

                if (nextBeforeRunnable != null) {
                    nextBeforeRunnable.run();
                }

                if (onSessionListener != null) {
                    onSessionListener.onQueueDialoguePlayComplete(stepDataInputMap, playDialogueList);
                }
                for (OnSessionListener sl : onSessionListeners) {
                    sl.onQueueDialoguePlayComplete(stepDataInputMap, playDialogueList);
                }

                if (nextAfterRunnable != null) {
                    nextAfterRunnable.run();
                }
            }

            @Override
            public void onQueueTTSPlayComplete() {
                // Written only when the whole queue finishes; a queue stopped early by a later
                // playback never gets an EXIT value.
                stepDataInputMap.get(STEP.TTS_PLAY).put(ACCESS.EXIT, true);
                post(new Runnable() {

                    @Override
                    public void run() {
                        // Here the interceptor chooses only between the intercept and complete
                        // callbacks, because no further step exists.
                        if (optStepDataOutputInterceptReturnFactory != null) {
                            InterceptReturn ttsOutputInterceptReturn = optStepDataOutputInterceptReturnFactory.onIntercept(STEP.TTS_PLAY, ACCESS.EXIT, stepDataInputMap);
                            if (ttsOutputInterceptReturn.isIntercept) {

                                onIntercept(ttsOutputInterceptReturn.nextBeforeRunnable, ttsOutputInterceptReturn.nextAfterRunnable);
                            } else {
                                onResult(ttsOutputInterceptReturn.nextBeforeRunnable, ttsOutputInterceptReturn.nextAfterRunnable);
                            }
                        } else {
                            onResult(null, null);
                        }

                    }
                });
            }
        });
    }

    /**
     * Every engine callback goes through here, which moves it onto the main looper regardless of
     * the thread the engine used.
     */
    private void post(Runnable task) {
        handler.post(task);
    }

    /**
     * Null pairs are skipped, and later pairs overwrite earlier ones with the same key. The same
     * map instance is returned.
     */
    private <K, V> Map<K, V> putToMap(Map<K, V> map, Pair<K, V>... kvPair) {
        if (kvPair != null && kvPair.length != 0) {
            for (Pair<K, V> kv : kvPair) {
                if (kv != null) {
                    map.put(kv.first, kv.second);
                }
            }
        }
        return map;
    }

    /**
     * Copies the entries to a list and returns the first in iteration order, which is insertion
     * order for the LinkedHashMaps built here. Returns null for a null or empty map.
     */
    private <K, V> Map.Entry<K, V> getFirstEntry(Map<K, V> map) {
        return map == null || map.isEmpty() ? null : new ArrayList<>(map.entrySet()).get(0);
    }
}
