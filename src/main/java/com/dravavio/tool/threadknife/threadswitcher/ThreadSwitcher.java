/*
 * Runs Runnables on named threads, creating each thread the first time its name is used. A name
 * equal to THREAD_MAIN maps to the main looper, and any other name gets a new HandlerThread. The
 * handler/thread pairs live in a map that belongs to one instance, or, when a group is given, in a
 * static map shared by all instances with that group. runOnThread runs the task inline when the
 * caller is already on the target thread and otherwise posts it. destroy blocks posting and quits
 * the threads, and init enables posting again.
 */
package com.dravavio.tool.threadknife.threadswitcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThreadSwitcher {

  /**
   * The main thread's real name, so asking for that name selects the main looper instead of
   * creating a thread.
   */
  public final static String THREAD_MAIN = Looper.getMainLooper().getThread().getName();
  public final static String THREAD_IO = "io";
  public final static String THREAD_WORK = "work";

  /**
   * Maps a group name to the pair map that instances in that group share; entries are added under
   * this map's lock.
   */
  private final static Map<String, Map<String, Pair<Handler, Thread>>> handlerPairGroupMap = new HashMap<>();

  /**
   * Numbers new thread names so repeated names stay distinct, e.g. "ThreadSwitcher-0-io" and then
   * "ThreadSwitcher-1-io".
   */
  private static int threadInitNumber = 0;

  private Map<String, Pair<Handler, Thread>> handlerPairMap;
  private String group;

  /**
   * Cleared by destroy; while it is false, every runOnThread call returns without running or
   * posting anything.
   */
  private boolean enablePost = true;

  public ThreadSwitcher() {
  }

  public ThreadSwitcher(String group) {
    this.group = group;
  }

  private boolean containHandlerPair(String threadName) {
    return getHandlerPairMap().containsKey(threadName);
  }

  /**
   * Synchronized on the name-to-thread map, which instances in one group share, so they are
   * locked against each other here.
   */
  private synchronized Pair<Handler, Thread> getHandlerPair(String threadName) {
    Map<String, Pair<Handler, Thread>> handlerPairMap = getHandlerPairMap();
    synchronized (handlerPairMap) {
      if (handlerPairMap.containsKey(threadName)) {
        return handlerPairMap.get(threadName);
      }

      // The main looper already runs, so no thread is started here.
      if (THREAD_MAIN.equals(threadName)) {
        Pair<Handler, Thread> pair = new Pair<>(new Handler(Looper.getMainLooper()), Looper.getMainLooper().getThread());
        handlerPairMap.put(threadName, pair);
        return pair;
      } else {
        HandlerThread handlerThread = new HandlerThread(getThreadName(threadName));
        // HandlerThread must be started before getLooper, which returns null for a thread that is
        // not alive and otherwise waits until the looper is ready.
        handlerThread.start();

        Pair<Handler, Thread> pair = Pair.create(new Handler(handlerThread.getLooper()), handlerThread);
        handlerPairMap.put(threadName, pair);
        return pair;
      }
    }
  }

  /**
   * Resolves the map lazily. With a group, it reuses or creates that group's shared map under the
   * static lock; without one, it creates a map private to this instance.
   */
  private synchronized Map<String, Pair<Handler, Thread>> getHandlerPairMap() {
    if (handlerPairMap == null) {
      if (group != null) {
        synchronized (handlerPairGroupMap) {
          if (!handlerPairGroupMap.containsKey(this.group)) {
            handlerPairGroupMap.put(group, new HashMap<>());
          }
          this.handlerPairMap = handlerPairGroupMap.get(group);
        }
      } else {
        handlerPairMap = new HashMap<>();
      }
    }

    return handlerPairMap;
  }

  private static String getThreadName(String threadName) {
    return "ThreadSwitcher-" + nextThreadNum() + "-" + threadName;
  }

  private static synchronized int nextThreadNum() {
    return threadInitNumber++;
  }

  private Pair<Handler, Thread> removeHandlerPair(String threadName) {
    return getHandlerPairMap().remove(threadName);
  }

  public void destroy() {
    enablePost = false;
    stopAllThread();
  }

  public void init() {
    enablePost = true;
  }

  public void runOnIOThread(Runnable runnable) {
    this.runOnThread(THREAD_IO, runnable);
  }

  public void runOnMainThread(Runnable runnable) {
    this.runOnThread(THREAD_MAIN, runnable);
  }

  public void runOnThread(String threadName, Runnable runnable) {
    if (!enablePost) {
      return;
    }

    Pair<Handler, Thread> pair = getHandlerPair(threadName);
    if (pair != null) {
      Handler handler = pair.first;
      Thread thread = pair.second;

      // Runs synchronously when the caller is already on the target thread, so the task finishes
      // before this method returns.
      if (Thread.currentThread() == thread) {
        runnable.run();
      } else {
        handler.post(runnable);
      }
    }
  }

  public void runOnWorkThread(Runnable runnable) {
    this.runOnThread(THREAD_WORK, runnable);
  }

  public void stopAllThread() {
    // iterate over a copy, stopThread removes entries from the map
    for (String threadName : new ArrayList<>(getHandlerPairMap().keySet())) {
      this.stopThread(threadName);
    }
  }

  public void stopThread(String threadName) {
    if (containHandlerPair(threadName)) {
      // After removal, a later call with the same name creates a fresh thread.
      Pair<Handler, Thread> pair = removeHandlerPair(threadName);
      if (pair != null) {
        Handler handler = pair.first;
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        // Only HandlerThread loopers are quit; the main looper is left running.
        if (pair.second != Looper.getMainLooper().getThread() && handler.getLooper() != null) {
          handler.getLooper().quit();
        }
      }
    }
  }

  public void runOnIOThread(Runnable runnable, int delayTime) {
    this.runOnThread(THREAD_IO, runnable, delayTime);
  }

  public void runOnMainThread(Runnable runnable, int delayTime) {
    this.runOnThread(THREAD_MAIN, runnable, delayTime);
  }

  public void runOnWorkThread(Runnable runnable, int delayTime) {
    this.runOnThread(THREAD_WORK, runnable, delayTime);
  }

  public void runOnThread(String threadName, Runnable runnable, int delayTime) {
    if (!enablePost) {
      return;
    }

    Pair<Handler, Thread> pair = getHandlerPair(threadName);
    if (pair != null) {
      // Always posts, even from the target thread; delayTime is in milliseconds.
      pair.first.postDelayed(runnable, delayTime);
    }
  }


}
