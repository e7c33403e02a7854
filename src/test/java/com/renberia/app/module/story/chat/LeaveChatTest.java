/*
 * Checks what the back key does in a chat. A retention dialog appears, the exit is reported to the
 * server, 狠心离开 finishes the chat and 继续体验 only dismisses the dialog. The server has no request
 * that returns the reported events, so serverEvents reads them through reflection from the running
 * StubServer's private fields.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dravavio.qiwuservice.QiWuService;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class LeaveChatTest extends StoryJobTest {

    /**
     * Back on the chat reports the exit to the server and asks the user to stay with the rounds
     * left to the next fate; 狠心离开 closes the chat.
     */
    @Test
    public void backAsksToStayThenLeaves() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        // Back is pressed directly on the activity. The retention dialog is then looked up as the
        // newest dialog.
        chat.onBackPressed();
        Dialog dialog = retentionDialog();
        List<String> texts = texts(dialog.getWindow().getDecorView());
        // The middle of the text holds the changing number of rounds, so only its start and end
        // are checked.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("只差") && t.endsWith("不再试一下吗？")));
        waitUntil("the exit report at the server", () -> serverEvents().contains("用户由对话页非沉浸模式退出"));

        tap(dialog.getWindow().getDecorView(), "狠心离开");
        // The chat is already finishing right after the tap, so no wait is needed.
        assertTrue(chat.isFinishing());
    }

    /** 继续体验 only closes the dialog; the chat stays. */
    @Test
    public void keepGoingStays() {
        ChatActivity chat = openFromHome(mainScreen(), "青石巷的猫");
        waitForText(chat, "喵。");
        chat.onBackPressed();
        Dialog dialog = retentionDialog();
        tap(dialog.getWindow().getDecorView(), "继续体验");
        waitUntil("the dialog closed", () -> !dialog.isShowing());
        assertFalse(chat.isFinishing());
    }

    private static Dialog retentionDialog() {
        // The dialog that holds 狠心离开 is taken as the retention dialog, since latestDialog may
        // still be an older one.
        waitUntil("the retention dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && find(latestDialog().getWindow().getDecorView(), "狠心离开") != null);
        return latestDialog();
    }

    /** The report events the server stand-in keeps for the signed-in user (it has no path to read them). */
    @SuppressWarnings("unchecked")
    private static List<String> serverEvents() {
        try {
            // Follows the private path server.store.users[current user id].events. A user missing
            // from the map gives null, and the next lookup throws NullPointerException. A missing
            // field becomes an AssertionError that fails the test.
            Object store = field(server, "store");
            Object user = ((Map<String, Object>) field(store, "users")).get(QiWuService.getInstance().getCurrentUserId());
            return (List<String>) field(user, "events");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own class, not its superclasses.
        // setAccessible allows private fields to be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
