/*
 * Reaches the map and the upgrade screen through toMap and toUpgrade, which seed and save gold,
 * seen tutorials and cleared maps, then continue from the menu. The upgrade tests open an entry
 * with action and check levels, unit counts and gold, both live and after LoadGame. The shop test
 * feeds a paid result straight into the store callback. The last test checks sign-in and the
 * intents that the menu starts.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upgrade screen, the cash shop, the free-gold offer wall, the hub sign-in, more games and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeShopTest {
    @Test
    public void upgradeScreenUnlocksUpgradesAndBuysWithGoldAndStars() {
        GameDriver d = toUpgrade(10000, 2);
        UserData ud = d.main.ud;
        d.frames(31);
        assertEquals(2, ud.unit[5]);
        assertEquals(1, ud.unit[6]);
        assertEquals(1, ud.unit[10]);

        // Upgrading entry 0 raises unitLv[0] from 1 to 2 for 600 gold, taking 10000 down to 9400.
        action(d, 0);
        assertEquals(2, ud.unitLv[0]);
        assertEquals(10000 - 600, ud.getGold());
        d.frames(31);
        // A second popup follows the purchase: the tap at 400,240 closes it, and UIButton[10] then
        // closes the entry's popup within 17 frames.
        assertTrue(d.main.upgrade.popup2);
        d.tap(400, 240);
        d.frames(5);
        assertFalse(d.main.upgrade.popup2);
        d.tap(d.main.upgrade.UIButton[10]);
        d.frames(17);
        assertFalse(d.main.upgrade.popup);

        // Entry 5 moves unit[5] from 2 to 3 for 700 more gold, 1300 spent in all.
        action(d, 5);
        assertEquals(3, ud.unit[5]);
        assertEquals(10000 - 600 - 700, ud.getGold());

        // The test never calls SaveGame, so LoadGame returning these values shows that each
        // purchase was stored as it happened.
        assertTrue(d.main.LoadGame(false));
        assertEquals(3, d.main.ud.unit[5]);
        assertEquals(2, d.main.ud.unitLv[0]);
        assertEquals(10000 - 1300, d.main.ud.getGold());
    }

    @Test
    public void upgradeIsRefusedWithoutGoldOrStars() {
        // 100 gold and no cleared maps.
        GameDriver d = toUpgrade(100, 0);
        UserData ud = d.main.ud;
        // Entry 0 costs 600, more than the 100 held, so popupsmall opens with idx 5, and its ui[1]
        // closes it.
        action(d, 0);
        assertTrue(d.main.popupsmall.check);
        assertEquals(5, d.main.popupsmall.idx);
        d.tap(d.main.popupsmall.ui[1]);
        assertFalse(d.main.popupsmall.check);
        d.tap(d.main.upgrade.UIButton[10]);
        d.frames(17);

        // After UIButton[3], entry 54 is refused through popup2 with index 5 instead. Levels stay
        // at 1 and gold at 100, both live and in the save.
        d.tap(d.main.upgrade.UIButton[3]);
        action(d, 54);
        assertTrue(d.main.upgrade.popup2);
        assertEquals(5, d.main.upgrade.popup2_idx);
        assertEquals(1, ud.unitLv[0]);
        assertEquals(1, ud.unitLv[54]);
        assertEquals(100, ud.getGold());
        assertTrue(d.main.LoadGame(false));
        assertEquals(1, d.main.ud.unitLv[0]);
        assertEquals(100, d.main.ud.getGold());
    }

    @Test
    public void cashShopFailsUnpaidAndGrantsWhenTheStorePays() {
        GameDriver d = toUpgrade(1000, 0);
        // UIButton[4] opens the cash shop. A frame later, its UIButton[1] tries a purchase, which
        // ends here in PURCHASE_NG with the gold untouched.
        d.tap(d.main.upgrade.UIButton[4]);
        assertTrue(d.main.cache.check);
        d.frames(1);
        d.tap(d.main.cache.UIButton[1]);
        assertTrue(d.main.popup.check);
        assertEquals(BoxPopup.PURCHASE_NG, d.main.popup.idx);
        assertEquals(1000, d.main.ud.getGold());
        // The tap's y is 320 plus half the height of etcImg[33].
        d.tap(400, 320 + d.main.game.etcImg[33].getHeight() / 2);
        assertFalse(d.main.popup.check);

        // Calling the store callback directly as a paid purchase of product index 0 adds 20000
        // gold (1000 to 21000), shows PURCHASE_OK, and is saved.
        MainClass.inApp.callback.BUY_SUCCESS(StoreInfo.getPID(d.main.gCarrier, d.main.gVERSION_FREE, 0), 1,
                d.main.HUB_UID, "order", null);
        assertTrue(d.main.popup.check);
        assertEquals(BoxPopup.PURCHASE_OK, d.main.popup.idx);
        assertEquals(21000, d.main.ud.getGold());
        assertTrue(d.main.LoadGame(false));
        assertEquals(21000, d.main.ud.getGold());
    }

    @Test
    public void offerWallShowsNothingAndGrantsNothing() {
        // After UIButton[5], the game is still in scene 5, the map, and no gold was granted. The
        // map's UIButton[2] still works and reaches scene 6, as it does in toUpgrade.
        GameDriver d = toMap(1000, 0);
        d.tap(d.main.map.UIButton[5]);
        d.frames(5);
        assertEquals(5, d.main.GameState);
        assertEquals(1000, d.main.ud.getGold());
        d.tap(d.main.map.UIButton[2]);
        assertTrue(d.framesUntilScene(6, 5));
    }

    @Test
    public void hubButtonSignsInAndMenuOpensMoreGamesAndPrivacy() {
        GameDriver d = new GameDriver().toMenu();
        // On the menu the sign-in button is visible and not yet logged in. One click logs in and
        // sets HUB_UID to digits only.
        assertEquals(View.VISIBLE, d.main.hubButton.getVisibility());
        assertFalse(d.main.isHubLogin);
        d.main.hubButton.performClick();
        assertTrue(d.main.isHubLogin);
        assertTrue(d.main.HUB_UID.matches("[0-9]+"));

        // menu.ui[4] sets suspend_norelease but starts no activity.
        d.tap(d.main.menu.ui[4]);
        assertTrue(d.main.suspend_norelease);
        assertNull(shadowOf(d.activity).getNextStartedActivity());

        // menu.ui[1] followed by pause.uiTouch[8] starts a VIEW intent for the policy address.
        d.tap(d.main.menu.ui[1]);
        d.tap(d.main.pause.uiTouch[8]);
        Intent it = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("http://m.policy.example/mobilepolicy2.c2s", it.getDataString());
    }

    // Opens the upgrade popup of entry idx, waits until it is fully open and presses its action button.
    private static void action(GameDriver d, int idx) {
        d.tap(d.main.upgrade.iconButton[idx]);
        d.frames(16);
        // UIButton[11] is the popup's action button, while UIButton[10] is the one the tests use
        // to close it.
        d.tap(d.main.upgrade.UIButton[11]);
    }

    // A save with the tutorials seen, `cleared` maps won with three stars each, continued from the menu.
    private static GameDriver toMap(long gold, int cleared) {
        GameDriver d = new GameDriver().toMenu();
        UserData ud = d.main.ud;
        ud.setGold(gold);
        Arrays.fill(ud.tutorial, true);
        for (int i = 0; i < cleared; i++) {
            ud.clear[i] = 2;
            ud.clearGrade[i] = 3;
        }
        // The save must come before these taps, because Continue loads this seeded data from
        // storage.
        d.main.SaveGame();
        d.tap(d.main.menu.ui[0]);
        d.tap(d.main.menu.ui[0]);
        assertTrue(d.framesUntilScene(5, 100));
        d.frames(31);
        return d;
    }

    // Through the map's soldier tab.
    private static GameDriver toUpgrade(long gold, int cleared) {
        GameDriver d = toMap(gold, cleared);
        d.tap(d.main.map.UIButton[2]);
        // The upgrade screen is scene 6, and it is reached within 2 frames of the tab tap.
        assertTrue(d.framesUntilScene(6, 2));
        return d;
    }
}
