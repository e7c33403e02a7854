/*
 * Formats a count of seconds as a zero-padded mm:ss label after a fixed prefix and posts it onto a
 * TextView, doing nothing when that view is not visible.
 */
package com.renberia.app.module.story.chat;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

public class ChatHelp {

    public static void setTextViewTime(int timeMillis, TextView wenanModeTextTime) {
        if (wenanModeTextTime.getVisibility() == View.VISIBLE) {
            // The argument is split as seconds: 125 gives minute 2 (125 / 60f = 2.08, truncated by
            // the cast) and second 5, shown as 02:05.
            int currentMinute = (int) (timeMillis / 60f);
            int currentSecond = timeMillis % 60;
            String currentMinuteStr = currentMinute + "";
            String currentSecondStr = currentSecond + "";
            if (currentMinute < 10) {
                currentMinuteStr = "0" + currentMinute;
            }
            if (currentSecond < 10) {
                currentSecondStr = "0" + currentSecond;
            }
            final String finalMinuteStr = currentMinuteStr;
            final String finalSecondStr = currentSecondStr;
            // Posting defers setText to the view's message queue, so the text is applied on the UI
            // thread whatever thread calls this method.
            wenanModeTextTime.post(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    wenanModeTextTime.setText("沉浸模式可体验时长 " + finalMinuteStr + ":" + finalSecondStr);
                }
            });
        }
    }
}
