/*
 * Runs work on one dedicated HandlerThread, shared through a holder-class singleton. Every post,
 * delayed post and removal goes through a single Handler bound to that thread's Looper. The
 * instance also registers itself as the Looper's message logger, so println times each dispatched
 * message and logs an error when one takes longer than 300 ms. Runnables given to pushNext wait in
 * a SafeQueue until the next executePush, which posts its own runnable first and then whatever the
 * queue's front() returns.
 */
package com.renberia.app.module.story.chat.tool;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Printer;

import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.utils.queue.SafeQueue;

/**
 * 功能介绍：独立的工作线程
 */
public class BackgroundWorkThread implements Printer {
    private final static String TAG = "BackgroundWorkThread";
    private final Handler mHandler;
    private long mesgStart;
    private long mesgEnd;

    private BackgroundWorkThread() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper());
        // The Looper calls println before and after each message it dispatches, which lets println
        // time the work done on this thread.
        thread.getLooper().setMessageLogging(this);
    }

    public static BackgroundWorkThread getInstance() {
        return BackgroundWorkThreadHolder.instance;
    }

    private SafeQueue<Runnable> mSafeQueueRunnable = new SafeQueue<>();

    /**
     * 执行传入的runnable，并取出队列中的下一个runnable一并执行
     *
     * @param runnable runnable
     */
    public void executePush(Runnable runnable) {
        if (runnable != null) {
            mHandler.post(runnable);
        }
        // Both posts go to the same Handler, so the passed runnable runs before the queued one. A
        // null argument still lets the queued runnable be posted.
        Runnable rb = mSafeQueueRunnable.front();
        if (rb != null) {
            mHandler.post(rb);
        }
    }

    /**
     * 将该线程中执行耗时操作
     *
     * @param runnable runnable
     */
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void post(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }


    @Override
    public void println(String x) {
        // Example: Dispatching logged at t=1000 ms and Finished at t=1450 ms gives delay 450,
        // which is over 300, so an error is logged. Both timestamps are written only on the looper
        // thread.
        if (x.contains("Dispatching")) {
            mesgStart = System.currentTimeMillis();
        } else if (x.contains("Finished")) {
            mesgEnd = System.currentTimeMillis();
            long delay = mesgEnd - mesgStart;
            if (delay > 300) {
                LogUtils.e(TAG, "工作线程请勿执行耗时操作：" + delay + "   " + x);
            }
        }
    }

    public void pushNext(Runnable runnable) {
        mSafeQueueRunnable.push(runnable);
    }

    public void remove(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    public static class BackgroundWorkThreadHolder {
        /**
         * Created when the holder class is first initialized, on the first getInstance call; the
         * JVM runs that initialization once, so every caller gets the same thread.
         */
        private static final BackgroundWorkThread instance = new BackgroundWorkThread();

        private BackgroundWorkThreadHolder() {

        }
    }

}
