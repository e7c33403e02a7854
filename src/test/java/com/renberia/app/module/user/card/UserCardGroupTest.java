/*
 * Tests the card group screen that moves on to the card pager, started alone for a reborn id. It
 * moves on after a two-second timer or at once on a tap on the card. Either way it finishes and
 * starts the pager with the same reborn_id, and it never starts the pager twice. Started intents
 * are read from Robolectric's queue, which each read empties.
 */
package com.renberia.app.module.user.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.test.CardsSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class UserCardGroupTest extends JobTest {

    private static Intent group(MainActivity main, int rebornId) {
        return new Intent(main, UserCardGroupShowActivity.class).putExtra("reborn_id", rebornId);
    }

    private static Intent nextStarted() {
        // Takes and removes the next started intent; returns null when none is queued.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * No caller, started on its own: the group shows its background and moves on to its card
     * pager. (Making it visible lets Robolectric run the endless dial animation for ten seconds of
     * app time, so its two-second timer has run by then.)
     */
    @Test
    public void groupOverviewShowsBackgroundThenOpensPager() {
        MainActivity main = CardsSession.startMain();
        // setup() makes the screen visible, which is what lets the timer run, as the javadoc says.
        Activity group = Robolectric.buildActivity(UserCardGroupShowActivity.class, group(main, 2)).setup().get();
        ImageView background = group.findViewById(R.id.card_image);
        waitUntil("the group background", () -> background.getDrawable() != null);
        Intent next = nextStarted();
        assertEquals(UserCardPagerShowActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(2, next.getIntExtra("reborn_id", -1));
        assertTrue(group.isFinishing());
    }

    /** A tap on the card moves on at once; the timer then opens no second pager. (Resumed, not visible: see above.) */
    @Test
    public void tapOnGroupOpensPagerOnce() {
        MainActivity main = CardsSession.startMain();
        Activity group = Robolectric.buildActivity(UserCardGroupShowActivity.class, group(main, 3)).create().start().postCreate(null).resume().get();
        // 1900 ms is still under the two-second timer, so nothing may have started yet.
        CardsSession.elapse(1900);
        assertNull(nextStarted());
        group.findViewById(R.id.card_icon_pan).performClick();
        Intent next = nextStarted();
        assertEquals(UserCardPagerShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("reborn_id", -1));
        assertTrue(group.isFinishing());
        // 2500 ms more is well past the timer, so a second pager would show up here.
        CardsSession.elapse(2500);
        assertNull(nextStarted());
    }
}
