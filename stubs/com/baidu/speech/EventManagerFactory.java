// Stand-in for Baidu speech SDK (bdasr): the "wp" wake-up engine. It cannot spot a keyword, so it reads the
// 16 kHz 16-bit PCM from the "infile" stream and reports a wake ("wp.data", errorCode 0) for each stretch of
// speech-level sound; the reported word is the system property baidu.standin.word (default empty).
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        // Any name other than "wp" throws here, whereas the Baidu SDK's factory also creates the
        // "asr" speech recogniser.
        if (!"wp".equals(name)) {
            throw new IllegalArgumentException("only the wake-up engine \"wp\" is available");
        }
        return new WakeupEventManager();
    }

    private static class WakeupEventManager implements EventManager {

        private static final int FRAME_BYTES = 640;       // 20 ms of 16 kHz 16-bit mono
        private static final double SPEECH_RMS = 1000;
        private static final int WAKE_FRAMES = 10;        // 200 ms of sound wakes
        private static final int REARM_FRAMES = 25;       // 500 ms of quiet before the next wake

        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile EventListener listener;
        private volatile Thread reader;
        private volatile InputStream input;

        @Override
        public void registerListener(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public synchronized void send(String name, String params, byte[] data, int offset, int length) {
            if ("wp.start".equals(name)) {
                stop();
                try {
                    input = openInfile(new JSONObject(params).optString("infile"));
                } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
                    error(2, "wake-up start failed: " + e);
                    return;
                }
                final InputStream in = input;
                reader = new Thread(() -> listen(in), "wakeup-stand-in");
                reader.setDaemon(true);
                reader.start();
            } else if ("wp.stop".equals(name)) {
                stop();
            }
        }

        /** infile is "#full.ClassName.staticMethod()" returning the InputStream to read. */
        private static InputStream openInfile(String infile) throws ReflectiveOperationException {
            if (!infile.startsWith("#") || !infile.endsWith("()")) {
                throw new IllegalArgumentException("infile must be #Class.method(): " + infile);
            }
            String call = infile.substring(1, infile.length() - 2);
            int dot = call.lastIndexOf('.');
            return (InputStream) Class.forName(call.substring(0, dot)).getMethod(call.substring(dot + 1)).invoke(null);
        }

        private void stop() {
            Thread thread = reader;
            reader = null;
            if (thread != null) {
                thread.interrupt();
                try {
                    input.close();
                } catch (IOException ignored) {
                    // the stream is dropped anyway
                }
            }
        }

        private void listen(InputStream in) {
            byte[] frame = new byte[FRAME_BYTES];
            int filled = 0;
            int loud = 0;
            int quiet = REARM_FRAMES;
            try {
                while (reader == Thread.currentThread()) {
                    int n = in.read(frame, filled, frame.length - filled);
                    if (n <= 0) {
                        // -1 is the reset of the shared stream by an earlier stop; the stop of this
                        // reader ends the loop through its condition
                        continue;
                    }
                    filled += n;
                    if (filled < frame.length) {
                        continue;
                    }
                    filled = 0;
                    if (rms(frame) >= SPEECH_RMS) {
                        loud++;
                        if (loud == WAKE_FRAMES && quiet >= REARM_FRAMES) {
                            quiet = 0;
                            wake();
                        }
                    } else {
                        loud = 0;
                        quiet++;
                    }
                }
            } catch (IOException e) {
                if (reader == Thread.currentThread()) {
                    error(3, "audio read failed: " + e.getMessage());
                }
            }
        }

        private static double rms(byte[] pcm) {
            double sum = 0;
            for (int i = 0; i + 1 < pcm.length; i += 2) {
                int sample = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
                sum += (double) sample * sample;
            }
            return Math.sqrt(sum / (pcm.length / 2));
        }

        private void wake() {
            try {
                JSONObject json = new JSONObject()
                        .put("errorCode", 0)
                        .put("errorDesc", "wakeup success")
                        .put("word", System.getProperty("baidu.standin.word", ""));
                deliver("wp.data", json.toString());
            } catch (JSONException ignored) {
                // plain values cannot fail
            }
        }

        private void error(int code, String desc) {
            try {
                JSONObject json = new JSONObject()
                        .put("error", code).put("desc", desc)
                        .put("errorCode", code).put("errorDesc", desc);
                deliver("wp.error", json.toString());
            } catch (JSONException ignored) {
                // plain values cannot fail
            }
        }

        /** Events reach the listener on the main thread. */
        private void deliver(String name, String params) {
            main.post(() -> {
                EventListener l = listener;
                if (l != null) {
                    l.onEvent(name, params, null, 0, 0);
                }
            });
        }
    }
}
