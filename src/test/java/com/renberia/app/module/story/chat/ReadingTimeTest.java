/*
 * Checks that time spent on the chat screen counts toward the reading tasks on the server. The
 * test advances the main looper's clock by ten minutes without any real waiting. It then polls the
 * server's task list until task 1 shows one completion today, and it checks that task 2 shows
 * none.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.dravavio.qiwuservice.APICallback;
import com.dravavio.qiwuservice.ErrorInfo;
import com.dravavio.qiwuservice.QiWuService;
import com.dravavio.vitalityapi.RewardsTaskBean;
import com.dravavio.vitalityapi.VitalityApi;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ReadingTimeTest extends StoryJobTest {

    /**
     * Ten minutes on the chat screen are reported to the server, which then counts the task
     * "阅读10分钟" done and "阅读30分钟" not yet.
     */
    @Test
    public void tenMinutesOfReadingAreReported() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        // The clock moves one minute per step, so tasks due within each minute run before the next
        // step.
        for (int minute = 0; minute < 10; minute++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        // Task ids 1 and 2 are the ten-minute and thirty-minute reading tasks named in the test's
        // doc. The list is fetched again on every poll until the report has arrived.
        waitUntil("the 10 minutes at the server", () -> finished(tasks(), 1) == 1);
        assertEquals(0, finished(tasks(), 2));
    }

    private static int finished(List<RewardsTaskBean> tasks, int taskId) {
        // findFirst().get() throws NoSuchElementException when the list has no task with that id.
        return tasks.stream().filter(t -> t.getTask_id() == taskId).findFirst().get().getToday_finish_times();
    }

    private static List<RewardsTaskBean> tasks() {
        // The callback fills the reference, and waitUntil polls it. A null value means no answer
        // has arrived yet.
        AtomicReference<List<RewardsTaskBean>> result = new AtomicReference<>();
        QiWuService.getInstance().getRequestAPI(VitalityApi.class).queryVitalityTaskList(new APICallback<List<RewardsTaskBean>>() {
            @Override
            public void onSuccess(List<RewardsTaskBean> list) {
                result.set(list);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                throw new AssertionError(errorInfo.toString());
            }
        });
        waitUntil("the task list", () -> result.get() != null);
        return result.get();
    }
}
