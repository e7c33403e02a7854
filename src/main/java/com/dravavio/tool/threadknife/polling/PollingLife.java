/*
 * Callbacks on the polling thread: onStart once, onPolling repeatedly, then onStop once.
 */
package com.dravavio.tool.threadknife.polling;

public interface PollingLife {
  void onStart();
  void onStop();
  void onPolling() throws InterruptedException;
}
