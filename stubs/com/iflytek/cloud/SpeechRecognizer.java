// Stand-in for iFlytek MSC speech recognizer. It takes the 16-bit PCM written with writeAudio, reports volume and
// the begin/end of speech by energy (vad_bos / vad_eos) and, as it cannot recognize words, gives as the final
// result the system property iflytek.standin.text (default empty) in the MSC result JSON. No speech: error 10118.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final int NO_SPEECH = 10118;
    private static final int BAD_LEXICON = 10109;
    private static final double SPEECH_RMS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> lexicons = new HashMap<>();

    private RecognizerListener listener;
    private int cancels;
    private boolean speaking;
    private double quietMs;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.main.post(() -> initListener.onInit(0));
        }
        return recognizer;
    }

    public synchronized boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public synchronized int startListening(RecognizerListener listener) {
        this.listener = listener;
        speaking = false;
        quietMs = 0;
        return 0;
    }

    /**
     * Accepts audio whatever audio_source is set to, whereas iFlytek's recognizer takes written
     * audio only after audio_source is set to -1.
     */
    public synchronized int writeAudio(byte[] data, int offset, int length) {
        if (listener == null) {
            return NO_SPEECH;
        }
        double rms = rms(data, offset, length);
        double ms = length / 2 * 1000.0 / number("sample_rate", 16000);
        final int volume = (int) Math.min(30, rms * 30 / 8000);
        final byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        post(l -> l.onVolumeChanged(volume, copy));
        boolean vad = !"0".equals(params.get("vad_enable"));
        if (rms >= SPEECH_RMS) {
            if (!speaking) {
                speaking = true;
                post(RecognizerListener::onBeginOfSpeech);
            }
            quietMs = 0;
        } else {
            quietMs += ms;
            if (vad && speaking && quietMs >= number("vad_eos", 1800)) {
                finish();
            } else if (vad && !speaking && quietMs >= number("vad_bos", 5000)) {
                noSpeech();
            }
        }
        return 0;
    }

    /** Ends the audio: speech heard so far gives the result, otherwise the no-speech error. */
    public synchronized void stopListening() {
        if (listener == null) {
            return;
        }
        if (speaking) {
            finish();
        } else {
            noSpeech();
        }
    }

    public synchronized void cancel() {
        listener = null;
        cancels++;
    }

    /** Keeps the lexicon; its words cannot be matched against audio by this stand-in. */
    public synchronized int updateLexicon(final String name, String content, final LexiconListener lexiconListener) {
        SpeechError error = null;
        try {
            new JSONObject(content);
            lexicons.put(name, content);
        } catch (JSONException e) {
            error = new SpeechError(BAD_LEXICON, "invalid lexicon: " + e.getMessage());
        }
        final SpeechError result = error;
        main.post(() -> lexiconListener.onLexiconUpdated(name, result));
        return 0;
    }

    private void finish() {
        String text = System.getProperty("iflytek.standin.text", "");
        JSONObject json = new JSONObject();
        try {
            JSONArray ws = new JSONArray();
            if (!text.isEmpty()) {
                ws.put(new JSONObject().put("bg", 0).put("cw",
                        new JSONArray().put(new JSONObject().put("w", text).put("sc", 0))));
            }
            json.put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final RecognizerResult result = new RecognizerResult(json.toString());
        post(RecognizerListener::onEndOfSpeech);
        post(l -> l.onResult(result, true));
        listener = null;
    }

    private void noSpeech() {
        final SpeechError error = new SpeechError(NO_SPEECH, "no speech was heard");
        post(l -> l.onError(error));
        listener = null;
    }

    private int number(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double rms(byte[] pcm, int offset, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = offset; i + 1 < offset + length; i += 2) {
            int sample = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        return samples == 0 ? 0 : Math.sqrt(sum / samples);
    }

    private interface Call {
        void on(RecognizerListener listener);
    }

    /** Callbacks reach the listener on the main thread, unless cancel() came first. */
    private void post(final Call call) {
        final RecognizerListener target = listener;
        final int id = cancels;
        main.post(() -> {
            synchronized (SpeechRecognizer.this) {
                if (id != cancels) {
                    return;
                }
            }
            call.on(target);
        });
    }
}
