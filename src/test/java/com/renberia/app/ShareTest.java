/*
 * Drives one story's chat screen to ask for sharing, then reads the share board dialog and clicks
 * its copy-link row. It checks the clipboard twice: first for the app's invite link, then for the
 * story's link built from its URL-encoded work name. shareBoard finds the board among all shown
 * dialogs by its title text.
 */
package com.renberia.app;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.renberia.app.module.story.chat.ChatActivity;
import com.renberia.app.module.story.chat.StoryJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareTest extends StoryJobTest {

    /**
     * A chat reply carrying the share instruction opens the share board for the app's card, or
     * for the story's link when the story is to be shared; its copy-link button puts the link on the
     * clipboard.
     */
    @Test
    public void chatReplyOpensTheShareBoard() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        typeAndSend(chat, "分享");
        // A one-slot array lets the lambda passed to waitUntil hand the dialog it found back to
        // the test body.
        AlertDialog[] shown = new AlertDialog[1];
        waitUntil("the share board", () -> (shown[0] = shareBoard()) != null);
        ListView board = shown[0].getListView();
        List<String> items = new ArrayList<>();
        // Rows are read from the adapter, not from laid-out child views, so rows outside the
        // visible area are counted too.
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            items.add(String.valueOf(board.getAdapter().getItem(i)));
        }
        assertEquals(Arrays.asList("WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE", "复制链接"), items);
        // The copy row's position, 4 here, is reused for the story board below, which expects both
        // boards to list the same rows in the same order.
        int copy = items.indexOf("复制链接");
        // performItemClick needs a row view, so the adapter builds a fresh one for that position
        // instead of relying on a laid-out child.
        board.performItemClick(board.getAdapter().getView(copy, null, board), copy, copy);
        waitUntil("the copied link", () -> "链接复制成功".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://download.example/downloadpage?inviteRecordId=10", String.valueOf(clipboard.getText()));

        // asking to share the story opens the board for the story's link
        typeAndSend(chat, "分享这个故事");
        waitUntil("the story's share board", () -> (shown[0] = shareBoard()) != null);
        ListView storyBoard = shown[0].getListView();
        storyBoard.performItemClick(storyBoard.getAdapter().getView(copy, null, storyBoard), copy, copy);
        // The expected link applies UTF-8 URL encoding to the work name, so the comparison holds
        // only if the app encodes the name the same way.
        waitUntil("the story's link copied", () -> ("https://share.example/story?workName="
                + java.net.URLEncoder.encode("机关城", java.nio.charset.StandardCharsets.UTF_8)).equals(String.valueOf(clipboard.getText())));
    }

    /** The showing dialog titled as the share board (the chat screen may open others after it). */
    private static AlertDialog shareBoard() {
        // The first matching dialog in shown order wins, and dismissed dialogs are skipped through
        // isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && find(dialog.getWindow().getDecorView(), "分享到") != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
