/*
 * Feeds Robolectric's AudioRecord from a software microphone. say sets the text the recognizer
 * should return and a count of loud bytes. Each read then sleeps for the audio's real duration,
 * hands out a square wave while the count lasts and silence after it, and done reports when the
 * count has run out.
 */
package com.renberia.app.module.story.chat;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone's microphone behind Robolectric's AudioRecord: 16 kHz 16-bit mono at its real pace,
 * silent except while the user speaks. What is said reaches the recognizer stand-in through its
 * system property, as it cannot recognize sound.
 */
final class Microphone implements ShadowAudioRecord.AudioRecordSource {

    /**
     * 16000 samples per second times 2 bytes is 32000 bytes per second, which is 32 bytes per
     * millisecond.
     */
    private static final int BYTES_PER_MS = 32;

    private final AtomicInteger loudBytes = new AtomicInteger();

    static Microphone install() {
        Microphone microphone = new Microphone();
        ShadowAudioRecord.setSource(microphone);
        return microphone;
    }

    /** The user speaks the words for the given time. */
    void say(String words, int millis) {
        System.setProperty("iflytek.standin.text", words);
        // For example, say("左边", 500) makes 500 × 32 = 16000 loud bytes, which is 25 reads of 640
        // bytes.
        loudBytes.set(millis * BYTES_PER_MS);
    }

    /** True once the last words have been heard to the end. */
    boolean done() {
        return loudBytes.get() <= 0;
    }

    @Override
    public int readInByteArray(byte[] buffer, int offset, int size, boolean isBlocking) {
        try {
            // A read of 640 bytes sleeps 20 ms, so the audio runs at its real pace. The minimum of
            // 1 ms covers reads smaller than 32 bytes.
            Thread.sleep(Math.max(1, size / BYTES_PER_MS));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The check uses the count before the subtraction, so a buffer that crosses the end is
        // still loud as a whole. The count may go negative, which done treats as finished.
        boolean loud = loudBytes.getAndAdd(-size) > 0;
        for (int i = 0; i + 1 < size; i += 2) {
            // (i & 2) flips at every sample, so the samples alternate between 8000 and -8000. Each
            // sample is written low byte first.
            short sample = loud ? (short) ((i & 2) == 0 ? 8000 : -8000) : 0;
            buffer[offset + i] = (byte) sample;
            buffer[offset + i + 1] = (byte) (sample >> 8);
        }
        return size;
    }
}
