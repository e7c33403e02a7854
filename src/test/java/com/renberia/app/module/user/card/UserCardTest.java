/*
 * Robolectric tests of the user tab's reborn group icons and the card pager they open. Each test
 * starts the main screen through CardsSession and drives views by id or by visible text. Most
 * checks read the intents that clicks start rather than running the next screen; the fate screen
 * is the exception and is run through its controller. The second test depends on its order: the
 * locked card must first refuse the chat, then the fate screen must finish, and the pager's lock
 * views are checked only after it is paused and resumed.
 */
package com.renberia.app.module.user.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.story.load.LoadingActivity;
import com.renberia.app.module.user.fate.FateActivity;
import com.renberia.app.test.CardsSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class UserCardTest extends JobTest {

    /**
     * Reads and removes the next activity intent started anywhere in the application, so each call
     * consumes one start; null means nothing was started since the last read.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** The user tab shows the four reborn groups; a tap opens the card pager of that reborn. */
    @Test
    public void roleGroupIconOpensItsCardPager() {
        MainActivity main = CardsSession.startMain();
        click(main.getWindow().getDecorView(), "我的");
        // The second icon, user_role_2, is expected to carry reborn_id 1, not 2.
        ImageView second = main.findViewById(R.id.user_role_2);
        // Waits for the icon's image to load before tapping it.
        waitUntil("the group icon", () -> second.getDrawable() != null);
        second.performClick();
        Activity pager = startNext("the card pager");
        assertTrue(pager instanceof UserCardPagerShowActivity);
        assertEquals(1, pager.getIntent().getIntExtra("reborn_id", -1));
    }

    /**
     * A locked card opens its script and offers the fate lock (with the fate left); the chat
     * with the role opens only once a fate has unlocked the card.
     */
    @Test
    public void cardPagerOpensScriptFateLockAndRoleChat() {
        MainActivity main = CardsSession.startMain();
        ActivityController<Activity> controller = CardsSession.openCardPager(main, 0);
        Activity pager = controller.get();
        // Waiting for this text and for the card image lets the checks below read the views after
        // the card has been bound.
        waitUntil("the chat button text", () -> "和TA聊天".contentEquals(((TextView) pager.findViewById(R.id.roleBot)).getText()));
        ImageView card = pager.findViewById(R.id.virtual_image);
        waitUntil("the card image", () -> card.getDrawable() != null);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.fate_unlock).getVisibility());
        // A fresh session has three fates, so the lock shows 3; FateTest checks the same starting
        // number.
        assertEquals("(当前余3)", ((TextView) pager.findViewById(R.id.fate_text)).getText().toString());
        pager.findViewById(R.id.roleCs).performClick();
        // A null here shows that tapping the chat of a locked role started nothing at all.
        assertNull("the chat with a locked role opened", nextStarted());

        // click_fist_btn opens the card's story through LoadingActivity even while the card is
        // locked, passing the work name as an extra.
        pager.findViewById(R.id.click_fist_btn).performClick();
        Intent story = nextStarted();
        assertEquals(LoadingActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("星河旅人", story.getStringExtra(LoadingActivity.WOKE_NAME_KEY));

        pager.findViewById(R.id.lock_box).performClick();
        // The fate screen is started for a result with request code 200, so it is read from the
        // pager's shadow and not the application's.
        ShadowActivity.IntentForResult fate = Shadows.shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(FateActivity.class.getName(), fate.intent.getComponent().getClassName());
        assertEquals("星河旅人", fate.intent.getStringExtra("WorkName"));
        assertEquals(1, fate.intent.getIntExtra("role_id", 0));
        assertEquals(200, fate.requestCode);
        // The fate screen is now actually created. With fate left it spends one and finishes on
        // its own, so each check moves the clock 100 ms until it does.
        ActivityController<Activity> fateScreen = CardsSession.startNextController("the fate screen");
        waitUntil("the fate spent", () -> {
            CardsSession.elapse(100);
            return fateScreen.get().isFinishing();
        });
        fateScreen.pause().stop().destroy();
        // The pager is paused and resumed, as on a return from the fate screen, and given 100 ms
        // before its lock views are checked.
        controller.pause().resume();
        CardsSession.elapse(100);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.fate_lock).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.fate_unlock).getVisibility());
        controller.pause().stop().destroy();

        // A newly opened pager for the same group lets the chat through, since the card was
        // unlocked above.
        Activity again = CardsSession.openCardPager(main, 0).get();
        CardsSession.elapse(100);
        again.findViewById(R.id.roleCs).performClick();
        Intent chat = nextStarted();
        assertEquals(LoadingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("星河旅人", chat.getStringExtra(LoadingActivity.WOKE_NAME_KEY));
    }
}
