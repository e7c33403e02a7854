/*
 * Detects main-thread stalls with a daemon thread that posts a small task to the main looper and
 * checks, after a fixed wait, whether it ran. init creates and starts that single thread. When a
 * tick is overdue, the thread builds an ANRError holding the main thread's current stack and hands
 * it to the listener.
 */
package com.dravavio.tool.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread for stalls ("Application Not Responding") from a background thread.
 */
public final class ANRUtils {

    /**
     * Guarded by the synchronized init; once set, later init calls and their listeners are
     * ignored.
     */
    private static ANRWatchDog watchDog;

    private ANRUtils() {
    }

    /**
     * Starts the watchdog once per process; the listener gets each stall of the main thread.
     */
    public static synchronized void init(ANRWatchDog.ANRListener listener) {
        if (watchDog == null) {
            watchDog = new ANRWatchDog(listener);
            watchDog.start();
        }
    }

    /**
     * Carries the main thread's stack at the moment the stall was noticed.
     */
    public static class ANRError extends Error {
        ANRError(Thread thread) {
            super("Application Not Responding: thread " + thread.getName() + " is blocked");
            // The error's own stack is replaced by the main thread's, so it shows where that
            // thread was stuck, not where the error was built.
            setStackTrace(thread.getStackTrace());
        }
    }

    /**
     * Posts a tick to the main thread and waits; a tick not run within the timeout is a stall,
     * reported once until the main thread runs a tick again.
     */
    public static class ANRWatchDog extends Thread {

        // The system declares an input ANR after 5 seconds.
        private static final long TIMEOUT_MS = 5000;

        public interface ANRListener {
            void onAppNotResponding(ANRError error);
        }

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final ANRListener listener;
        /**
         * Starts true so the first round posts a tick; ticker writes it on the main thread and the
         * loop reads it here, hence volatile.
         */
        private volatile boolean ticked = true;
        private final Runnable ticker = new Runnable() {
            @Override
            public void run() {
                ticked = true;
            }
        };

        ANRWatchDog(ANRListener listener) {
            super("ANRWatchDog");
            this.listener = listener;
            // A daemon thread does not keep the process alive on its own.
            setDaemon(true);
        }

        @Override
        public void run() {
            boolean reported = false;
            while (!isInterrupted()) {
                if (ticked) {
                    ticked = false;
                    reported = false;
                    // A new tick is posted only after the last one ran, so at most one waits in
                    // the queue.
                    mainHandler.post(ticker);
                }
                try {
                    Thread.sleep(TIMEOUT_MS);
                } catch (InterruptedException e) {
                    return;
                }
                // Example: main thread blocked from 0 to 12 s; the check at 5 s reports, the one
                // at 10 s stays quiet, the tick runs at 12 s, and the round at 15 s resets
                // reported and posts again.
                if (!ticked && !reported) {
                    reported = true;
                    // The listener is called on this watchdog thread, not on the main thread.
                    listener.onAppNotResponding(new ANRError(Looper.getMainLooper().getThread()));
                }
            }
        }
    }
}
