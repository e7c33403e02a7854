/*
 * Drives the story screens of the app under Robolectric as a user would, for the job tests that
 * extend it. The @Before resets process-wide singletons that outlive each test's Application, and
 * the @After stops the voice engines and puts back the talk mode. A test first calls mainScreen
 * (or signIn), then openFromHome, which chains the jump with two startNext calls. It then acts
 * with typeAndSend or tap and checks the result with waitForText or chatLines. Every helper that
 * acts ends by running the main looper, so the work it posted has happened before the next step
 * reads the screen.
 */
package com.renberia.app.module.story.chat;

import android.app.Activity;
import android.os.Looper;
import android.view.Display;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.dravavio.action.ActionManager;
import com.dravavio.chatapi.Dialogue;
import com.dravavio.qiwusession.QiWuVoice;
import com.dravavio.registry.RegistryManager;
import com.dravavio.storyapi.StoryInfo;
import com.dravavio.tool.wrapper.Wrapper3;
import com.renberia.app.App;
import com.renberia.app.JobTest;
import com.renberia.app.manager.AppManager;
import com.renberia.app.manager.OnlineTimeManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.utils.JumpActivityUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the story-playing job tests: a guest signed in as the launch screen does it, the main screen
 * the program then opens, and a story opened from the home list.
 */
public abstract class StoryJobTest extends JobTest {

    /**
     * Robolectric keeps one class loader for many tests, so the app's process-wide singletons outlive
     * the Application each test gets, which a real process never does: the actions a new Application
     * registers must be initialised again, the tool library pointed at the new Application (its
     * provider does it at process start), the reading clock of the last chat (never paused) stopped,
     * and the voice engines of the last test stopped.
     */
    @Before
    public void freshProcessState() {
        ActionManager.getInstance().initActions.clear();
        Utils.init(RuntimeEnvironment.getApplication());
        OnlineTimeManager.getInstance().onStopRead();
    }

    @After
    public void stopVoiceEngines() {
        QiWuVoice.getInstance().getQueueTTSPlayEngine().stop();
        QiWuVoice.getInstance().getASREngine().stop();
        QiWuVoice.getInstance().getWakeupEngine().stop();
        // Removes any audio source a test gave Robolectric's AudioRecord, so a later test does not
        // read samples left from this one.
        ShadowAudioRecord.clearSource();
        // the talk-mode choice a test made is kept by the registry, which outlives the test here
        RegistryManager.getInstance().put("/App/IsASRModel", "false");
    }

    /**
     * Like JobTest.waitUntil, but the main looper's clock keeps pace with the real time, so the work the
     * app posts with a delay comes due as it would on a phone.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 20 seconds of real time. Each round advances the looper clock 20 ms and
        // sleeps about 20 ms, so a task posted with a 1000 ms delay comes due after about 50
        // rounds.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The clock is advanced before the first check, so even a condition that is already
            // true costs one 20 ms step.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked only after the condition, so a condition that turns true in
            // the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the sleep fails the test instead of ending the wait early.
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in as a guest and opens the main screen as JumpActivityUtil.LoginSucceed does. */
    protected static MainActivity mainScreen() {
        signIn();
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Signs in as a guest who agreed to the terms, as the launch screen does before the main screen. */
    protected static void signIn() {
        loginAsGuest();
        // The mode and the agreement flag are set after the guest login and before any screen is
        // built, so the main screen reads them on creation.
        AppManager.getInstance().setNowModel(AppManager.APPModel.LOGIN);
        RegistryManager.getInstance().put(App.AGREEMENT_COMPLIANCE, Boolean.TRUE.toString());
    }

    /**
     * Opens the story as a tap on a home list does (HomeFragment.onStartStory; the list itself is the
     * browse jobs'), then runs the loading screen until it opens the chat screen.
     */
    protected static ChatActivity openFromHome(Activity main, String workName) {
        JumpActivityUtil.jumpToChatActivity(main, workName);
        // The order is fixed: the chat screen is started by the loading screen, so the second
        // startNext can only find it after the first has run.
        startNext("the loading screen");
        return (ChatActivity) startNext("the chat screen");
    }

    /**
     * Types a message the way a user does: the keyboard button, the soft keyboard coming up (the
     * window's visible area shrinks), the text, the send button, the keyboard going down.
     */
    protected static void typeAndSend(ChatActivity chat, String text) {
        chat.toKeyboardModeView.performClick();
        // 800 px stands for the keyboard; with a decor view 1920 px tall, the display becomes 1120
        // px.
        softKeyboard(chat, 800);
        chat.inputView.setText(text);
        chat.inputConfirmView.performClick();
        // A height of 0 sets the display back to the decor view's full height, closing the
        // keyboard.
        softKeyboard(chat, 0);
    }

    /**
     * What the system shows when the soft keyboard opens (height > 0) or closes: the visible frame,
     * which Robolectric takes from the display, shrinks by the keyboard, then a layout pass ends.
     */
    protected static void softKeyboard(Activity activity, int height) {
        Display display = ShadowDisplay.getDefaultDisplay();
        // The height is taken from the decor view's laid-out size, not from the display, so each
        // call starts from the full height rather than shrinking what the last call left.
        Shadows.shadowOf(display).setHeight(root(activity).getHeight() - height);
        root(activity).getViewTreeObserver().dispatchOnGlobalLayout();
        // Runs the work that the layout listeners posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text as a finger does: the tap goes to the nearest clickable view holding it. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text + " in " + texts(root));
        }
        // Walks up the parents until it reaches a clickable view. It stops at the top of the tree
        // when the parent is no longer a View, and in that case the top view gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The lines of the chat list in order: the user's own lines and the story's lines. */
    protected static List<String> chatLines(ChatActivity chat) {
        List<String> lines = new ArrayList<>();
        for (Wrapper3<StoryInfo, String, Dialogue> item : chat.getChatAdapter().getItemList()) {
            // The user's typed line (T2) wins, then the dialogue's text (T3). A row with neither
            // shows the story's work name from T1.
            lines.add(item.getT2() != null ? item.getT2() : item.getT3() != null ? item.getT3().getText() : item.getT1().getWorkName());
        }
        return lines;
    }

    /** Waits until the chat screen shows the text (some view's whole text). */
    protected static void waitForText(Activity activity, String text) {
        try {
            waitUntil("the text " + text, () -> find(root(activity), text) != null);
        } catch (AssertionError e) {
            // The failure is rethrown with every text on the screen appended, so a timeout shows
            // what was there instead.
            throw new AssertionError(e.getMessage() + " in " + texts(root(activity)));
        }
    }
}
