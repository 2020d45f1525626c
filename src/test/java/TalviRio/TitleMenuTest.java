/*
 * Drives the agreement, the title and the menu by taps at fixed screen points, and checks scene,
 * phase and data after each step. A fresh GameDriver rereads what earlier drivers stored, so
 * several tests prove that options or a game were kept by building a second driver and reading its
 * optdat or calling LoadGame. Tests that need a playable map first save through continueToMap,
 * because Continue loads the stored game rather than the live one.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agreement, the title, the menu and its screens, and the ways out. */
@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {
    /** Runs the logo and the loading until the title takes touches. */
    /** Start, Continue: to the map of the game in ud (saved first), its intro talk already seen. */
    private static void continueToMap(GameDriver d) {
        // The flag is set before SaveGame because Continue loads the save, not the data held in
        // memory.
        d.main.ud.tutorial[0] = true;
        d.main.SaveGame();
        // With a save present, the first tap opens the continue screen, as
        // continueRestoresTheSavedGame shows, and the second tap picks Continue.
        d.tap(706, 140);
        d.tap(703, 170);
        assertTrue(d.framesUntilScene(5, 30));
        // The extra frames come before callers start tapping the map.
        d.frames(30);
    }

    @Test
    public void acceptTermsOnFirstStart() {
        GameDriver d = new GameDriver().loaded();
        // optdat[0] is 1 on a first start, and the title then opens on the agreement.
        assertEquals(1, d.main.optdat[0]);
        assertEquals(SCENE_Title.PHASE_AGREEMENT, d.main.title.phase);
        // Two taps at the same point walk through both agreement pages.
        d.tap(400, 416);
        assertEquals(SCENE_Title.PHASE_AGREEMENT2, d.main.title.phase);
        d.tap(400, 416);
        assertEquals(SCENE_Title.PHASE_TITLE, d.main.title.phase);
        assertEquals(0, d.main.optdat[0]);

        // A new driver reads the stored options, so the cleared flag outlasts the driver that
        // accepted the terms.
        assertEquals(0, new GameDriver().main.optdat[0]);
    }

    @Test
    public void tapSkipsTheTitleIntroToTheMenu() {
        GameDriver d = new GameDriver().loaded();
        // Both agreement pages are accepted first; ten frames later the title intro's tick is
        // still below 431.
        d.tap(400, 416);
        d.tap(400, 416);
        d.frames(10);
        assertTrue(d.main.title.tick[0] < 431);
        // A tap moves tick[0] to at least 431, and the menu (scene 3) then opens at phase 0 within
        // 30 frames.
        d.tap(200, 200);
        assertTrue(d.main.title.tick[0] >= 431);
        assertTrue(d.framesUntilScene(3, 30));
        assertEquals(0, d.main.menu.phase);
    }

    @Test
    public void newGameWarnsOverASaveAndStartsOnTheMap() {
        GameDriver d = new GameDriver().toMenu();
        // With no save, this button opens the new-game screen, and the tap at 700,249 returns to
        // the top menu.
        d.tap(706, 140);
        assertEquals(SCENE_Menu.MENU_GAME_NEWGAME, d.main.menu.phase);
        d.tap(700, 249);
        assertEquals(SCENE_Menu.MENU_TOP, d.main.menu.phase);

        // Once a save holds 777 gold, the same button opens the continue screen, and New Game asks
        // first.
        d.main.ud.setGold(777);
        d.main.SaveGame();
        d.tap(706, 140);
        assertEquals(SCENE_Menu.MENU_GAME_CONTINUE, d.main.menu.phase);
        d.tap(706, 249);
        assertTrue(d.main.popupsmall.check);
        assertEquals(BoxPopupSmall.NEWGAME_WARNING, d.main.popupsmall.idx);
        // Tapping at x 500 closes the warning and leaves the gold as it was. Tapping at x 300
        // further down accepts it.
        d.tap(500, 276);
        assertFalse(d.main.popupsmall.check);
        assertEquals(777, d.main.ud.getGold());

        d.tap(706, 249);
        d.tap(300, 276);
        assertTrue(d.framesUntilScene(5, 30));
        // The new game replaces the data with a fresh UserData's gold and stores it, so loading
        // again gives the same value.
        assertEquals(new UserData().getGold(), d.main.ud.getGold());
        assertTrue(d.main.LoadGame(false));
        assertEquals(new UserData().getGold(), d.main.ud.getGold());
    }

    @Test
    public void continueRestoresTheSavedGame() {
        // A first driver writes the save and is then torn down, so the second driver can only read
        // it from storage.
        GameDriver before = new GameDriver();
        before.main.ud.setGold(4321);
        before.main.ud.clear[0] = 2;
        before.main.ud.clearGrade[0] = 3;
        before.main.ud.clear[1] = 1;
        before.main.SaveGame();
        before.controller.pause().stop().destroy();

        GameDriver d = new GameDriver().toMenu();
        d.tap(706, 140);
        assertEquals(SCENE_Menu.MENU_GAME_CONTINUE, d.main.menu.phase);
        d.tap(703, 170);
        assertTrue(d.framesUntilScene(5, 30));
        assertEquals(4321, d.main.ud.getGold());
        // Neither totalStar nor the owned-map count is set by this test, so their values of 3 and
        // 1 come from the clear and clearGrade entries saved above.
        assertEquals(3, d.main.ud.totalStar);
        assertEquals(1, d.main.ud.getOwnMapCount());
        assertEquals(1, d.main.ud.clear[1]);
    }

    @Test
    public void optionsSetVolumesAndVibrationAndKeepThem() {
        GameDriver d = new GameDriver().toMenu();
        // This tap opens the config mini-scene, and the tap at 346,271 then turns optdat[6] from 1
        // to 0.
        d.tap(703, 219);
        assertEquals(SCENE_Menu.MINISCENE_CONFIG, d.main.menu.miniScene);
        assertEquals(1, d.main.optdat[6]);
        d.tap(346, 271);
        assertEquals(0, d.main.optdat[6]);
        // The slider value follows the touch's x: x 400 gives 20, while the later touches at x 500
        // give 50.
        d.touch(0, 400, 147);
        assertEquals(20, d.main.optdat[5]);
        d.touch(2, 500, 147);
        d.touch(1, 500, 147);
        assertEquals(50, d.main.optdat[5]);
        // A tap at 350,211 sets optdat[4] to 10, and the tap at 400,350 closes the config and
        // returns to the menu mini-scene.
        d.tap(350, 211);
        assertEquals(10, d.main.optdat[4]);
        d.tap(400, 350);
        assertEquals(SCENE_Menu.MINISCENE_MENU, d.main.menu.miniScene);

        // A new driver's optdat shows that all three changed values were stored.
        byte[] kept = new GameDriver().main.optdat;
        assertEquals(50, kept[5]);
        assertEquals(10, kept[4]);
        assertEquals(0, kept[6]);
    }

    @Test
    public void helpPagesWrapAndTheLastShowsTheVersion() {
        GameDriver d = new GameDriver().toMenu();
        // Help opens on page 2. The tap at x 75 wraps back to the last page, HELPPAGE, and the tap
        // at x 729 wraps forward to 2.
        d.tap(700, 297);
        SCENE_Menu m = d.main.menu;
        assertEquals(SCENE_Menu.MINISCENE_HELP, m.miniScene);
        assertEquals(2, m.page);
        d.tap(75, 240);
        assertEquals(m.HELPPAGE, m.page);
        assertTrue(m.textStr.contains(d.main.gVERSION));
        // The last page's text carries the version and a code made from the first 8 characters of
        // gUDID.
        assertTrue(m.textStr.contains("CS-CODE:$nn" + d.main.gUDID.substring(0, 8)));
        d.tap(729, 240);
        assertEquals(2, m.page);
        d.tap(749, 80);
        assertEquals(SCENE_Menu.MINISCENE_MENU, m.miniScene);
    }

    @Test
    public void mapExitAsksThenSavesAndOpensTheMenu() {
        GameDriver d = new GameDriver().toMenu();
        continueToMap(d);
        // The gold is changed after reaching the map without saving, so reading 555 back through
        // LoadGame proves that leaving through the popup saved it.
        d.main.ud.setGold(555);
        d.tap(775, 25);
        assertTrue(d.main.popupsmall.check);
        assertEquals(BoxPopupSmall.MAPEXIT_TO_MENU, d.main.popupsmall.idx);
        // Confirming at x 300 reaches the menu (scene 3) within 5 frames, at its top phase.
        d.tap(300, 276);
        assertTrue(d.framesUntilScene(3, 5));
        assertEquals(SCENE_Menu.MENU_TOP, d.main.menu.phase);
        assertTrue(d.main.LoadGame(false));
        assertEquals(555, d.main.ud.getGold());
    }

    @Test
    public void backKeyAsksToQuitAndOnTheMapSavesBeforeExit() {
        GameDriver d = new GameDriver().toMenu();
        // 20 frames after back(), the exit talk box is showing.
        assertFalse(d.back());
        d.frames(20);
        assertTrue(d.main.talk.check);
        assertEquals(BoxTalk.C_EXIT, d.main.talk.idx);
        // The tap at 306,329 declines: the box closes and the game stays in GameState 3.
        d.tap(306, 329);
        d.frames(20);
        assertFalse(d.main.talk.check);
        assertEquals(3, d.main.GameState);

        continueToMap(d);
        // The gold is changed on the map without saving; choosing yes must store it before
        // System.exit is called.
        d.main.ud.setGold(999);
        d.back();
        d.frames(20);
        assertEquals(BoxTalk.C_EXIT, d.main.talk.idx);
        // System.exit would end the test JVM: refuse it and only note that it was asked for.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets every other check pass, including the one for
            // setSecurityManager(null) in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so that the catch can check the exit code was
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            d.tap(136, 329);
            fail("yes did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager keeps the exit refusal from reaching later tests in the same
            // JVM.
            System.setSecurityManager(null);
        }
        // Reading 999 after the refused exit shows the save was written before exit was asked for.
        assertTrue(d.main.LoadGame(false));
        assertEquals(999, d.main.ud.getGold());
    }
}
