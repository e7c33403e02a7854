package com.dravavio.tool.threadknife.watchdog;

/**
 * @detail 提供一个可以不断设置一个watchdog的方法
 */
public class WatchDoges {

    /**
     *
     * @param name watchDog的标记，建议是每个任务如 name = "WAV_DECODE"
     */
    public void setWatchDog(String name, int delayTime, Runnable runnable, int timeoutTime, Runnable timeoutRunnable) {

    }

    /**
     * @param name watchDog的标记
     */
    public void start(String name) {

    }

    /**
     * @param name watchDog的标记
     */
    public void stop(String name) {

    }

    /**
     * Like the other methods here, this one does nothing yet, so calling any of them has no
     * effect.
     */
    public void feed(String name) {

    }

}
