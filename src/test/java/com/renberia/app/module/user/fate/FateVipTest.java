/*
 * Robolectric test that a VIP unlocks a card through the fate screen without spending a fate. It
 * buys VIP with payForVip after the session starts, opens pager index 3 and lets the fate screen
 * finish. It then checks that the count is still three and that role card 4 has status 1.
 */
package com.renberia.app.module.user.fate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renberia.app.JobTest;
import com.renberia.app.R;
import com.renberia.app.manager.FateSettingManager;
import com.renberia.app.manager.RoleCardManager;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.test.CardsSession;

import org.junit.Test;

/** Its own class: the server stand-in gives a device its guest account back, so the VIP would outlast the test. */
public class FateVipTest extends JobTest {

    /** A VIP opens the card's story without spending a fate. */
    @Test
    public void vipUnlocksWithoutSpendingAFate() {
        MainActivity main = CardsSession.startMain();
        payForVip();
        Activity pager = CardsSession.openCardPager(main, 3).get();
        pager.findViewById(R.id.lock_box).performClick();
        Activity fate = CardsSession.startNextController("the fate screen").get();
        // Moves the clock 100 ms per check until the fate screen closes by itself.
        waitUntil("the fate screen to close", () -> {
            CardsSession.elapse(100);
            return fate.isFinishing();
        });
        assertEquals(3, FateSettingManager.getInstance().getCurrentFateNum());
        assertEquals(1, RoleCardManager.getInstance().getRoleCard(4).getRole_status());
    }
}
