/*
 * Runs one polling loop at a time on a single background thread. start submits a task that calls
 * onStart, then calls onPolling over and over while its id stays in the map and the thread is not
 * interrupted, and calls onStop in a finally block. stop removes the id and cancels the future
 * with interruption, so either exit ends the loop. start and stop both lock the id-to-future map,
 * and the task briefly takes the same lock before checking it.
 */
package com.dravavio.tool.threadknife.polling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class Polling {

  /**
   * Static, so ids are unique across every instance; the first id handed out is 1.
   */
  private final static AtomicInteger ID = new AtomicInteger(0);

  private final ExecutorService executorService;
  private final Map<Integer, Future<?>> futureMap;

  public Polling() {
    this.executorService = Executors.newSingleThreadExecutor();
    this.futureMap = new TreeMap<>();
  }

  /**
   * Copies the entries into a list and returns the first one, which for the TreeMap is the
   * smallest id; returns null for a null or empty map.
   */
  private <K, V> Map.Entry<K, V> getFirstEntry(Map<K, V> map) {
    if (map != null && !map.isEmpty()) {
      List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
      return entries.get(0);
    }
    return null;
  }

  private static int nextID() {
    return ID.incrementAndGet();
  }

  public boolean start(final PollingLife pollingLife) {
    if (futureMap.isEmpty()) {
      final int id = nextID();

      synchronized (futureMap) {
        futureMap.put(id, executorService.submit(new Runnable() {
          @Override public void run() {
            // Waits until start has put this task's id in the map, which the loop below checks.
            synchronized (futureMap) {
            }
            pollingLife.onStart();
            try {
              // onPolling may throw InterruptedException, which skips straight to the catch below.
              while (!Thread.interrupted() && futureMap.containsKey(id)) {
                pollingLife.onPolling();
              }
              // Sends a normal loop exit to the same catch as an interrupted onPolling.
              throw new InterruptedException();
            } catch (InterruptedException e) {
              // polling ends here
            } finally {
              pollingLife.onStop();
            }
          }
        }));
      }

      // Returns false instead when an id is already registered.
      return true;
    }
    return false;
  }

  public void stop() {
    if (!futureMap.isEmpty()) {
      synchronized (futureMap) {
        if (!futureMap.isEmpty()) {
          // Removing the id stops the loop even if onPolling swallows the interrupt that
          // cancel(true) sends.
          Future<?> future = futureMap.remove(getFirstEntry(futureMap).getKey());
          future.cancel(true);
        }
      }
    }

  }
}
