/*
 * Turns a callback-style task into a blocking call. get runs onAsyncWork, then waits on a
 * one-count latch until complete stores the result and releases it, or until the optional timeout
 * runs out. Each instance serves one get; after that, further get calls throw and complete is
 * ignored.
 */
package com.dravavio.appconfigapi;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 此类主要用于方便将异步的任务变为同步，用于方便的获取异步获取的内容
 */
public abstract class Getting<T> {
    private static final String TAG = "Getting";
    private CountDownLatch countDownLatch = new CountDownLatch(1);
    private T t;
    private boolean isFinish;

    public abstract void onAsyncWork();

    public  void onTimeOut(){}

    public  void onInterrupted(){}

    /**
     * 完成异步任务
     *
     * @param t 异步任务的结果
     */
    public void complete(T t) {
        if (isFinish) {
            Log.e(TAG, "Has been finish.Can't complete");
            return;
        }
        // A second complete is ignored, so the first result wins; completing from inside
        // onAsyncWork also works, because await then returns immediately.
        if (countDownLatch.getCount() == 0) {
            Log.e(TAG, "Has been completed.Cur t is " + (t == null ? "null" : t.toString()));
            return;
        }
        this.t = t;
        countDownLatch.countDown();
    }

    /**
     * 获取异步的返回结果
     * @throws InterruptedException
     */
    public T get() throws InterruptedException {
       return get(null);
    }

    /**
     * @param time 超时时间，毫秒；为null时一直等待
     */
    public T get(Integer time) throws InterruptedException {
        if (isFinish) {
            throw new RuntimeException("Only can get by once");
        }
        onAsyncWork();
        try {
            if (time == null) {
                countDownLatch.await();
            } else {
                countDownLatch.await(time, TimeUnit.MILLISECONDS);
            }
            // A count still at 1 means the wait timed out; get then returns whatever t holds,
            // which is null if complete never ran.
            if (countDownLatch.getCount() > 0) {
                onTimeOut();
            }
        } catch (InterruptedException e) {
            onInterrupted();
            throw e;
        } finally {
            // Set even when the wait is interrupted, so each instance allows only one get.
            isFinish = true;
        }
        return t;
    }
}
