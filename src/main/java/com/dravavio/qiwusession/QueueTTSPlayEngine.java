/*
 * Plays a list of items one after another on a worker thread, synthesising text items to a URL
 * first and then playing that URL. Each start registers a new thread in threadMap under an id from
 * a static counter. The thread walks the list, calls onIndexTTSPlayBegin, and blocks in inTTS or
 * inAudioPlay, which post the real work to a main-looper Handler and wait on a latch for the
 * listener callback. next, switchNextPlayIndex and stop interrupt the thread whose key sorts
 * first: the interrupt cuts the current wait short, and the loop moves to the next or requested
 * index unless stop removed the entry, which ends it. onQueueTTSPlayComplete fires only when the
 * thread removes its own entry.
 */
package com.dravavio.qiwusession;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.dravavio.qiwuservice.ErrorInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class QueueTTSPlayEngine {
    /**
     * Type codes used as the first element of each Pair: NONE only reports the item, TEXT is
     * synthesised before playback, and URL is played directly.
     */
    public static int TTS_TYPE_NONE = -1;
    public static int TTS_TYPE_TEXT = 1;
    public static int TTS_TYPE_URL = 0;


    public TTSActionMapping ttsActionMapping = new TTSActionMapping();
    public AudioPlayActionMapping audioPlayActionMapping = new AudioPlayActionMapping();

    /**
     * Prepare, start and stop of synthesis and playback are posted to the main looper; the worker
     * thread only waits.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One-shot jump target: switchNextPlayIndex sets it, and the worker consumes it and resets it
     * to null at the top of its next iteration.
     */
    public AtomicReference<Integer> nextPlayIndex = new AtomicReference<>();

    private boolean enableTTS() {
        return ttsActionMapping.enable();
    }

    /**
     * Copies all entries to reach the first, which in the TreeMap is the smallest key; returns
     * null for a null or empty map.
     */
    private <K, V> Map.Entry<K, V> getFirstEntry(Map<K, V> map) {
        Map.Entry<K, V> nextEntry = null;
        if(map != null && !map.isEmpty()) {
            List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
            nextEntry = entries.get(0);
        }
        return nextEntry;
    }

    /**
     * Blocks the worker until the posted playback completes or fails. It returns the ErrorInfo
     * from onPlayError, or null after onPlayComplete or an interrupt. Playback starts only when
     * onPrepared arrives. The InterruptedException from await is caught inside, so an interrupt
     * returns normally after stop has been posted.
     */
    private ErrorInfo inAudioPlay(final String url) throws InterruptedException {
        final ErrorInfo[] result = new ErrorInfo[1];
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioPlayActionMapping.prepare(url, new OnPlayListener() {

                        @Override
                        public void onBufferingProgress() {
                            //DO NOTHING
                        }

                        @Override
                        public void onPlayComplete() {
                            // Written on the main thread and read after await; the latch's
                            // countDown and await order the write before the read.
                            result[0] = null;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onPlayError(ErrorInfo error) {
                            result[0] = error;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onPlayingProgress() {
                            //DO NOTHING
                        }

                        @Override
                        public void onPrepared(long duration) {
                            audioPlayActionMapping.start();
                        }

                        @Override
                        public void onStateChanged(String state) {
                            //DO NOTHING
                        }
                    });
                }
            });
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Stop is posted rather than called, so it runs on the main thread after a prepare
            // that is still queued.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioPlayActionMapping.stop();
                }
            });
        }
        return result[0];
    }

    /**
     * Same latch pattern for synthesis: returns (url, null) on success, (null, error) on failure,
     * and null if interrupted before either callback.
     */
    private Pair<String, ErrorInfo> inTTS(final String text) throws InterruptedException {
        final Pair[] result = new Pair[1];
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ttsActionMapping.start(text, new OnTTSListener() {
                        @Override
                        public void onSynthesisError(ErrorInfo errorInfo) {
                            result[0] = new Pair<String, ErrorInfo>(null, errorInfo);
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onSynthesisResult(String url) {
                            result[0] = new Pair<String, ErrorInfo>(url, null);
                            countDownLatch.countDown();
                        }
                    });
                }
            });
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ttsActionMapping.stop();
                }
            });
        }
        return result[0];
    }

    private static int nextID() {
        return ID.incrementAndGet();
    }

    /**
     * getAndSet(null) makes a requested jump apply once; later steps go back to sequential order.
     */
    private Integer takeNextPlayIndex() {
        return nextPlayIndex.getAndSet(null);
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public boolean isWorking() {
        return !threadMap.isEmpty();
    }

    public void next() {
        Log.d(TAG, "next:" + Log.getStackTraceString(new Throwable()));
        synchronized (threadMap) {
            if (!threadMap.isEmpty()) {
                // The entry stays in threadMap, so after the wait ends the loop moves on to the
                // following index. If the thread is between waits, the flag stays set and its next
                // await throws at once, cutting that wait short instead.
                Thread thread = threadMap.get(getFirstEntry(threadMap).getKey());
                thread.interrupt();
            }
        }
    }

    public void pauseCurrentPlay() {
        Log.d(TAG, "pauseCurrentPlay:" + Log.getStackTraceString(new Throwable()));
        audioPlayActionMapping.pause();
    }

    public void setCurrentVolume(float volume) {
        audioPlayActionMapping.setVolume(volume);
    }

    /**
     * Each start gets its own thread; next, switchNextPlayIndex and stop act only on the one whose
     * id sorts first.
     */
    public void start(final List<Pair<Integer, String>> pairList, final OnQueueTTSPlayListener onQueueTTSPlayListener) {
        final String id = String.valueOf(nextID());

        synchronized (threadMap) {
            threadMap.put(id, new Thread(new Runnable() {
                private boolean containWithRemoveId() {
                    synchronized (threadMap) {
                        if (threadMap.containsKey(id)) {
                            threadMap.remove(id);
                            return true;
                        }
                        return false;
                    }
                }

                @Override
                public void run() {
                    // Starts at -1 so the first sequential step gives index 0; after a jump it
                    // takes the jumped value, so a jump to 3 is followed by 4.
                    int pendingPlayIndex  = -1;
                    // Checked on each pass without the lock; when stop removes the id the loop
                    // ends, containWithRemoveId fails and no completion is reported.
                    while (threadMap.containsKey(id)) {
                        Integer nextPlayIndex = takeNextPlayIndex();
                        if(nextPlayIndex == null) {
                            pendingPlayIndex++;
                            QueueTTSPlayEngine.this.playIndex = pendingPlayIndex;
                        } else {
                            QueueTTSPlayEngine.this.playIndex = nextPlayIndex;
                        }
                        // Passing the end finishes the queue normally, and so does a jump to an
                        // index at or beyond the list size.
                        if(playIndex >= pairList.size()) {
                            break;
                        }
                        pendingPlayIndex = playIndex;
                        try {
                            int ttsType = pairList.get(pendingPlayIndex).first;
                            String ttsString = pairList.get(playIndex).second;
                            onQueueTTSPlayListener.onIndexTTSPlayBegin(playIndex, ttsType, ttsString);
                            // NONE items only notify; continue skips playback and goes straight to
                            // the next index.
                            if(ttsType == TTS_TYPE_NONE) {
                                continue;
                            } else if(ttsType == TTS_TYPE_TEXT) {
                                // If enable fails, or synthesis fails or is interrupted, the text
                                // is replaced by an empty string, and that empty string is what
                                // inAudioPlay receives.
                                if(enableTTS()) {
                                    Pair<String, ErrorInfo> resultPair = inTTS(ttsString);
                                    if(resultPair != null && resultPair.second == null) {
                                        ttsString = resultPair.first;
                                    } else {
                                        ttsString = "";
                                    }
                                } else {
                                    ttsString = "";
                                }
                            }
                            // URL items arrive here unchanged; text items carry the synthesised
                            // URL.
                            inAudioPlay(ttsString);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Removing its own entry makes isWorking turn false and reports completion
                    // once.
                    if (containWithRemoveId()) {
                        onQueueTTSPlayListener.onQueueTTSPlayComplete();
                    }
                }
            }));
        }
        // Started after the lock is released, so the worker's own synchronized checks do not wait
        // on this method.
        Thread thread = threadMap.get(id);
        thread.start();
    }

    public void startByText(List<String> textList, OnQueueTTSPlayListener onQueueTTSPlayListener) {
        // With a LinkedList, pairList.get(i) in the worker walks the list, at a cost that grows
        // with the index.
        List<Pair<Integer, String>> pairList = new LinkedList<>();
        for(String text : textList) {
            pairList.add(new Pair<>(TTS_TYPE_TEXT, text));
        }
        start(pairList, onQueueTTSPlayListener);
    }

    public void startByUrl(List<String> urlList, OnQueueTTSPlayListener onQueueTTSPlayListener) {
        List<Pair<Integer, String>> pairList = new LinkedList<>();
        for(String url : urlList) {
            pairList.add(new Pair<>(TTS_TYPE_URL, url));
        }
        start(pairList, onQueueTTSPlayListener);
    }

    public void startCurrentPlay() {
        Log.d(TAG, "startCurrentPlay:" + Log.getStackTraceString(new Throwable()));
        audioPlayActionMapping.start();
    }

    /**
     * Removes the entry first, then interrupts: the worker finds its id gone, leaves the loop and
     * skips onQueueTTSPlayComplete.
     */
    public void stop() {
        if (!threadMap.isEmpty()) {
            synchronized (threadMap) {
                if (!threadMap.isEmpty()) {
                    Thread thread = threadMap.remove(getFirstEntry(threadMap).getKey());
                    thread.interrupt();
                }
            }
        }
    }

    /**
     * The index is stored before the interrupt, so the worker takes it as its next position once
     * the wait ends; with no queue running the request is dropped.
     */
    public void switchNextPlayIndex(int index) {
        Log.d(TAG, "index");
        synchronized (threadMap) {
            if (!threadMap.isEmpty()) {
                nextPlayIndex.set(index);
                Thread thread = threadMap.get(getFirstEntry(threadMap).getKey());
                thread.interrupt();
            }
        }
    }

    private static final AtomicInteger ID = new AtomicInteger(0);
    private static final String TAG = "QueueTTSPlayEngine";
    /**
     * Set by the worker at each step; after a normal end it equals the list size.
     */
    public int playIndex;
    /**
     * Compound actions hold its own monitor; keys are decimal strings, so "10" sorts before "9"
     * when the first entry is chosen.
     */
    private final Map<String, Thread> threadMap = new TreeMap<>();
}
