/*
 * Exercises the chat screen's title menu and talk dialog for several stories served by StubServer.
 * Each test opens a story from the home screen and waits for its first line, so that the chat is
 * ready. It then works the newest dialog through latestDialog. openMenu is the shared way to open
 * the title menu. It is static and package-private, so other classes in this package can call it
 * as well.
 */
package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.renberia.app.module.story.detail.StoryDetailActivity;

import org.junit.Test;

import java.util.List;

public class ChatMenuTest extends StoryJobTest {

    /** The title menu lists its three items; 作品介绍 opens the story's detail page. */
    @Test
    public void menuOpensStoryDetail() {
        ChatActivity chat = openFromHome(mainScreen(), "青石巷的猫");
        waitForText(chat, "喵。");
        Dialog menu = openMenu(chat);
        // The menu items are read as texts from the dialog's decor view.
        List<String> items = texts(menu.getWindow().getDecorView());
        assertTrue(items.toString(), items.containsAll(java.util.Arrays.asList("重新开始", "作品介绍", "上报问题")));
        tap(menu.getWindow().getDecorView(), "作品介绍");
        Activity detail = startNext("the story detail page");
        assertEquals(StoryDetailActivity.class, detail.getClass());
        // The detail page receives the story's name in the WorkName extra.
        assertEquals("青石巷的猫", detail.getIntent().getStringExtra("WorkName"));
        // 开始阅读 appears once the detail page has loaded the story.
        waitForText(detail, "开始阅读");
    }

    /** 重新开始: the stand-in puts the story back to its start and switches to it, so the story is loaded anew from its first scene. */
    @Test
    public void restartLoadsStoryAgain() {
        ChatActivity chat = openFromHome(mainScreen(), "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        // One turn moves the story past its start, so the restart has something to undo.
        typeAndSend(chat, "左边");
        waitForText(chat, "好！有长进。");
        tap(openMenu(chat).getWindow().getDecorView(), "重新开始");
        // The restart starts the loading screen first and a new ChatActivity after it. The first
        // startNext only consumes the loading screen.
        startNext("the loading screen");
        ChatActivity again = (ChatActivity) startNext("the chat screen");
        // The new chat opens on the first scene again, not on the scene reached by the earlier
        // turn.
        waitForText(again, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
    }

    /** 上报问题: the report goes to the stand-in, whose answer is shown in the chat. */
    @Test
    public void reportProblemIsAnswered() {
        ChatActivity chat = openFromHome(mainScreen(), "星河旅人");
        waitForText(chat, "你终于醒了！导航系统失灵了，我们得去前面的空间站求援。你要和我一起去吗？");
        tap(openMenu(chat).getWindow().getDecorView(), "上报问题");
        // Only the start of the server's answer is fixed, so the chat lines are matched by prefix.
        waitUntil("the answer to the report", () -> chatLines(chat).stream().anyMatch(l -> l.startsWith("已记录你的问题")));
    }

    /** The talk icon opens the talk dialog; its button closes it. */
    @Test
    public void talkDialogOpensAndCloses() {
        ChatActivity chat = openFromHome(mainScreen(), "长安夜宴");
        waitForText(chat, "姑娘的灯笼灭了，要借我的火吗？");
        chat.findViewById(com.renberia.app.R.id.talk_btn).performClick();
        // latestDialog may still be an earlier dialog, so the dialog's own button text is what
        // identifies the talk dialog.
        waitUntil("the talk dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && find(latestDialog().getWindow().getDecorView(), "我知道了") != null);
        Dialog talk = latestDialog();
        assertTrue(texts(talk.getWindow().getDecorView()).contains("对话提示"));
        tap(talk.getWindow().getDecorView(), "我知道了");
        waitUntil("the talk dialog closed", () -> !talk.isShowing());
    }

    static Dialog openMenu(ChatActivity chat) {
        chat.findViewById(com.renberia.app.R.id.ciMenuScene).performClick();
        // Waits until the newest showing dialog holds 作品介绍, which separates the menu from any
        // other dialog, and returns it.
        waitUntil("the chat menu", () -> latestDialog() != null && latestDialog().isShowing()
                && find(latestDialog().getWindow().getDecorView(), "作品介绍") != null);
        return latestDialog();
    }
}
