/*
 * Captures audio from one AudioRecord at a time and hands each chunk it reads to the recording
 * listener on a background thread. start builds and starts the recorder, then stores it under its
 * audio session id in a shared map, together with the Future of its read loop. stop takes that
 * entry out, halts and releases the recorder, and cancels the loop. The map also acts as the
 * liveness flag: the loop forwards data only while its session id is present, and whichever side
 * removes the id first does the teardown.
 */
package com.dravavio.audiorecordaction;

import android.media.AudioRecord;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AudioRecordHelper {
    /**
     * Maps session id to recorder and read-loop Future. start adds an entry only when the map is
     * empty, and TreeMap keeps the keys ascending.
     */
    private final Map<Integer, Pair<AudioRecord, Future>> audioRecordPairMap = new TreeMap<>();
    /**
     * There is one worker thread, so a new read loop starts only after the previous loop has
     * returned.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public interface OnErrorListener {
        void onError(String error);
    }

    public interface OnRecordingListener {
        void onRecording(byte[] bytes, int offset, int length) throws InterruptedException;
    }

    public OnErrorListener onErrorListener;
    public OnRecordingListener onRecordingListener;

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnRecordingListener(OnRecordingListener onRecordingListener) {
        this.onRecordingListener = onRecordingListener;
    }

    /**
     * Copies the entries into a list and takes index 0, which for the TreeMap above is the lowest
     * key. Returns null for a null or empty map.
     */
    private <K,V> Map.Entry<K,V> getFirstEntry(Map<K,V> map){
        if(map == null || map.isEmpty()) return null;
        List<Map.Entry<K,V>> list = new ArrayList<>(map.entrySet());
        return list.get(0);
    }

    @SuppressWarnings("all")
    public void start(final int audioSource, final int sampleRateInHz, final int channelConfig, final int audioFormat) {

        final int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

        if (audioRecordPairMap.isEmpty()) {
            AudioRecord audioRecord = null;
            try {
                final AudioRecord finalAudioRecord = audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, minBufferSize);
                final int sessionId = finalAudioRecord.getAudioSessionId();
                finalAudioRecord.startRecording();
                synchronized (audioRecordPairMap) {
                    audioRecordPairMap.put(sessionId, new Pair<AudioRecord, Future>(finalAudioRecord, executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            byte[] audios = new byte[minBufferSize];
                            try {
                                // Thread.interrupted clears the flag. The loop ends when stop's
                                // cancel(true) interrupts the worker.
                                while (!Thread.interrupted()) {
                                    int len;
                                    if ((len = finalAudioRecord.read(audios, 0, audios.length)) > 0) {
                                        // Chunks read after stop has removed the session are
                                        // dropped, not delivered.
                                        if (audioRecordPairMap.containsKey(sessionId)) {
                                            // Copied to a local so a concurrent setter cannot null
                                            // it between the check and the call.
                                            OnRecordingListener onRecordingListener = AudioRecordHelper.this.onRecordingListener;
                                            if(onRecordingListener != null)
                                                onRecordingListener.onRecording(audios, 0, len);
                                        }
                                    } else if(containWithRemoveId()){
                                        try{
                                            finalAudioRecord.stop();
                                        }catch (IllegalStateException e){
                                            e.printStackTrace();
                                        }
                                        finalAudioRecord.release();
                                        OnErrorListener onErrorListener = AudioRecordHelper.this.onErrorListener;
                                        if(onErrorListener != null)
                                            onErrorListener.onError("ErrorCode : " + len);
                                        throw new InterruptedException();
                                    }
                                }
                                // Reached after an interrupt. The error path and an
                                // InterruptedException from the listener end in the same catch,
                                // which finishes the task.
                                throw new InterruptedException();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        private boolean containWithRemoveId(){
                            synchronized (audioRecordPairMap){
                                if(audioRecordPairMap.containsKey(sessionId)){
                                    audioRecordPairMap.remove(sessionId);
                                    return true;
                                }
                                return false;
                            }
                        }
                    })));
                }
            } catch (IllegalStateException e) {
                // Covers startRecording on a recorder that did not initialise. The half-built
                // recorder is released and the message is passed to the error listener.
                e.printStackTrace();
                if(audioRecord != null) {
                    audioRecord.release();
                }
                OnErrorListener onErrorListener = this.onErrorListener;
                if(onErrorListener != null)
                    onErrorListener.onError(e.getMessage());
            }
        }
    }

    @SuppressWarnings("all")
    public void stop() {
        if (!audioRecordPairMap.isEmpty()) {
            Pair<AudioRecord, Future> pair = null;

            synchronized (audioRecordPairMap) {
                if (!audioRecordPairMap.isEmpty()) {
                    // Removing the entry first makes the loop's containWithRemoveId return false,
                    // so the loop neither releases the recorder a second time nor reports an
                    // error.
                    pair = audioRecordPairMap.remove(getFirstEntry(audioRecordPairMap).getKey());
                }
            }
            if (pair != null) {
                AudioRecord audioRecord = pair.first;
                Future future = pair.second;
                try {
                    // stop throws IllegalStateException on a recorder that is not initialised;
                    // release still runs after it.
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                audioRecord.release();

                // true interrupts the worker, which ends the loop at its interrupt check or inside
                // a blocked listener write.
                future.cancel(true);
            }
        }
    }




}
