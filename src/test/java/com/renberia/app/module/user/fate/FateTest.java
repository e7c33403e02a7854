/*
 * Robolectric tests of the fate screen that unlocks a card. Each test starts a session with three
 * fates and opens a card pager's lock to create the fate screen. It then reads the shared
 * FateSettingManager and RoleCardManager singletons to see what was spent and unlocked. Pager
 * index 1 is checked on role card 2 and index 2 on role card 3.
 */
package com.renberia.app.module.user.fate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.RoleCardManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.test.CardsSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class FateTest extends JobTest {

    /** Opens the fate screen from the lock of the card pager of reborn group index. */
    private static ActivityController<Activity> openFate(MainActivity main, int index) {
        // Tapping lock_box starts the fate screen, and startNextController then creates it, so its
        // own logic runs from here.
        Activity pager = CardsSession.openCardPager(main, index).get();
        pager.findViewById(R.id.lock_box).performClick();
        return CardsSession.startNextController("the fate screen");
    }

    /**
     * Moves the clock 100 ms on each check so that delayed work on the fate screen can run until
     * the screen finishes.
     */
    private static void waitFinished(Activity activity) {
        waitUntil("the fate screen to close", () -> {
            CardsSession.elapse(100);
            return activity.isFinishing();
        });
    }

    /** A user with fate left spends one on the card's story; the card is unlocked and the screen closes. */
    @Test
    public void spendingAFateUnlocksTheCard() {
        MainActivity main = CardsSession.startMain();
        // A session starts with three fates, so one spend should leave two.
        assertEquals(3, FateSettingManager.getInstance().getCurrentFateNum());
        Activity fate = openFate(main, 1).get();
        waitFinished(fate);
        assertEquals(2, FateSettingManager.getInstance().getCurrentFateNum());
        // Role status 1 marks the card unlocked; the no-fate test expects 0 for a card left
        // locked.
        assertEquals(1, RoleCardManager.getInstance().getRoleCard(2).getRole_status());
        assertEquals(View.GONE, fate.findViewById(R.id.fate_dialog).getVisibility());
    }

    /** With no fate left nothing is spent or unlocked: the screen says so and its button closes it. */
    @Test
    public void noFateLeftShowsTheCountAndUnlocksNothing() {
        MainActivity main = CardsSession.startMain();
        // Three subtractions take the count from three to zero before the screen opens.
        for (int i = 0; i < 3; i++) {
            FateSettingManager.getInstance().subtractFateNum();
        }
        Activity fate = openFate(main, 2).get();
        TextView count = fate.findViewById(R.id.fate_text_2);
        waitUntil("the no-fate dialog", () -> fate.findViewById(R.id.fate_dialog).getVisibility() == View.VISIBLE);
        assertEquals("为0", count.getText().toString());
        // Even after 1.5 s the screen stays open, unlike the spending case, which closes by
        // itself; only fate_btn closes it.
        CardsSession.elapse(1500);
        assertFalse(fate.isFinishing());
        assertEquals(0, RoleCardManager.getInstance().getRoleCard(3).getRole_status());
        fate.findViewById(R.id.fate_btn).performClick();
        assertTrue(fate.isFinishing());
        assertEquals(0, FateSettingManager.getInstance().getCurrentFateNum());
    }

    /** An unlocked card's lock opens no fate screen again. */
    @Test
    public void unlockedCardLockOpensNothing() {
        MainActivity main = CardsSession.startMain();
        // The first opening spends one fate and unlocks the card. The second lock tap must then
        // start nothing and leave two fates.
        waitFinished(openFate(main, 0).get());
        Activity pager = CardsSession.openCardPager(main, 0).get();
        pager.findViewById(R.id.lock_box).performClick();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, FateSettingManager.getInstance().getCurrentFateNum());
    }
}
