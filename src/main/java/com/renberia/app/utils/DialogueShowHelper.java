/*
 * Plays a list of dialogue entries one at a time on a Handler, reporting each index and then the
 * end through OnShowListener. Each entry waits for the reading time of the previous text entry, or
 * no time after a non-text entry. curRunning holds the step still waiting, or null, so next() can
 * run it at once and nextAll() can flush every remaining index. startShow cancels any pending step
 * and starts over.
 */
package com.renberia.app.utils;

import android.os.Handler;

import com.dravavio.chatapi.Dialogue;
import com.blankj.utilcode.util.LogUtils;
import com.renberia.app.manager.config.AppConfigManager;

import java.util.List;

public class DialogueShowHelper {
  private static final String TAG = "DialogueShowHelper";

  public interface OnShowListener {
    void onShowIndex(List<Dialogue> chatBeanData, int index);

    void onShowEnd(List<Dialogue> chatBeanData);
  }

  /**
   * Example: 10 characters at a rate of 50 gives a 500 ms wait before the next entry.
   */
  private int getTextShowTime(String text) {
    long textModelPlayTimeRate = AppConfigManager.getInstance().chatTextModelPlayTimeRate(text.length());
    int textShowTime = (int) (text.length() * textModelPlayTimeRate);
    LogUtils.i(TAG, "getTextShowTime  文字长度:" + text.length() + "  textModelPlayTimeRate:" + textModelPlayTimeRate);
    return textShowTime;
  }

  /**
   * playTimo is the delay before showing index. It is ignored for index 0, which runs at once on
   * the calling thread.
   */
  private void looping(Handler handler, List<Dialogue> list, int index, int playTimo, OnShowListener callback) {
    if (index >= list.size()) {
      callback.onShowEnd(list);
      return;
    }

    Dialogue dialogue = list.get(index);
    LogUtils.i(TAG, "dialogue:" + dialogue.getType() + "  " + dialogue.getText());
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Cleared first; the recursive looping call sets it again for the next entry. After the
        // last entry it stays null, so next() and nextAll() do nothing.
        curRunning = null;
        // Emits every remaining index in one go, then the end, and schedules nothing more.
        if (jumpAll) {
          for (int i = index; i < list.size(); i++) {
            callback.onShowIndex(list, i);
          }
          callback.onShowEnd(list);
        } else {
          callback.onShowIndex(list, index);
          if (Dialogue.TEXT.equals(dialogue.getType()))
            looping(handler, list, index + 1, getTextShowTime(dialogue.getText()), callback);
          else
            looping(handler, list, index + 1, 0, callback);
        }
      }
    };
    curRunning = runnable;
    if (index == 0) {
      runnable.run();
    } else {
      handler.postDelayed(runnable, playTimo);
    }
  }

  public boolean isJumpAll() {
    return jumpAll;
  }

  /**
   * The no-argument constructor binds to the Looper of the thread that creates this helper, which
   * must have one. Every step after the first runs there.
   */
  private final Handler handler = new Handler();
  private Runnable curRunning;
  private boolean jumpAll;

  public void next() {
    LogUtils.i(TAG, "next");
    // Removing the callback first keeps the step from running twice, once now and again when its
    // delay ends.
    if (curRunning != null) {
      handler.removeCallbacks(curRunning);
      curRunning.run();
    }
  }

  public void nextAll() {
    LogUtils.i(TAG, "nextAll");
    if (curRunning != null) {
      // Stays set until the next startShow, and isJumpAll reports it.
      jumpAll = true;
      handler.removeCallbacks(curRunning);
      curRunning.run();
    }
  }

  /**
   * Resets skipping. An empty list ends immediately; a previous run still pending is
   * cancelled.
   */
  public void startShow(List<Dialogue> list, OnShowListener callback) {
    if (curRunning != null) handler.removeCallbacks(curRunning);
    curRunning = null;
    jumpAll = false;
    looping(handler, list, 0, 0, callback);
  }
}
