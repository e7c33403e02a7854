/*
 * Runs a recovery task unless feed is called again within delayTime milliseconds. Each feed
 * schedules the runnable on a one-thread scheduler and swaps it into the AtomicReference,
 * cancelling the run it replaces. stop cancels the pending run without scheduling a new one.
 */
package com.dravavio.tool.threadknife.watchdog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * @detail 设置一个独立的看门狗
 *         例如 : 有一个线程负责进行某项任务，通过看门狗可以规定这个任务多长时间内最长执行多长时间(比如60秒)，若超过，则会进行一个补救任务
 */
public class WatchDog {
    public ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    public AtomicReference<ScheduledFuture> atomicReference = new AtomicReference<>();
    public int delayTime;
    public Runnable runnable;

    /**
     *
     * @param delayTime 等待时间(毫秒)
     * @param runnable 要执行的代码块
     */
    public WatchDog(int delayTime, Runnable runnable){
        this.delayTime = delayTime;
        this.runnable = runnable;
    }

    /**
     * 看门狗喂食,若delayTime毫秒后没有喂食成功，则会执行提供的runnable代码块
     */
    public void feed() {
        try {
            // On the first feed the previous value is null, so cancel throws and the catch
            // swallows it after the new run is already stored; cancel(false) lets a run that has
            // already started finish.
            atomicReference.getAndSet(scheduledExecutorService.schedule(runnable, delayTime, TimeUnit.MILLISECONDS)).cancel(false);
        } catch (RuntimeException e) {

        }
    }

    //停止
    public void stop() {
        try {
            // With nothing scheduled, cancel on null throws and is swallowed; a later feed starts
            // the countdown again.
            atomicReference.getAndSet(null).cancel(false);
        } catch (RuntimeException e) {
        }
    }
}
