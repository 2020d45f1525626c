/*
 * Pins down game rules under Robolectric by setting UserData and scene fields directly and calling
 * the game's own methods. It covers clear grades and payouts, the map opening neighbour stages,
 * the save round trip and its error report, which box takes a tap, and when a scene change takes
 * effect. The helpers compute a stage's total enemy gold from MAP and drive ClearMap with a chosen
 * score, so expected values follow from the same tables the game uses. Some tests need only a
 * fresh GameDriver; the others first wait for loaded() so that the title's loading is finished.
 */
package TalviRio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on: grades and score, unlocks, the save format, touch routing, scene changes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    // UserData fields that live for one stage only (or never change) and stay out of the save.
    private static final List<String> NOT_SAVED = Arrays.asList("slotReady", "slotTick", "startGold", "slotIndex");

    /**
     * Taps a point given as {x, y}, the form that centre returns.
     */
    private static void tap(GameDriver d, float[] p) {
        d.tap(p[0], p[1]);
    }

    /**
     * Game rects keep width and height in right and bottom, so a rect with left 100, top 50, right
     * 40, bottom 20 has its centre at (120, 60).
     */
    private static float[] centre(Rect r) {
        return new float[] {r.left + r.right / 2f, r.top + r.bottom / 2f};
    }

    /** Summed creation gold of every enemy the stage sends. */
    private static long enemyGold(int map) {
        // A fresh MAP set to the stage index lists every enemy it creates, and each is priced with
        // the stage's MAP_INFO entry at index 5; clear() treats the sum as the score of a stage
        // where nothing was missed.
        MAP m = new MAP();
        m.idx = map;
        long sum = 0;
        for (int i = 0; i < m.getMaxCreate(); i++)
            sum += staticValue.getUnitCreateGold(m.getCreateIdx(i), MAP.MAP_INFO[map][5]);
        return sum;
    }

    /** Clears the stage with the given score before bonuses; returns the gold it paid. */
    private static long clear(MainClass main, int map, long score, boolean doorWhole, int wins, int losses) {
        // The score is set indirectly: minusScore is what the player missed, so a target score s
        // on a stage worth T needs minusScore = T - s. bonusMoney is zeroed so that an earlier
        // clear cannot add to this payout.
        SCENE_Game g = main.game;
        g.m.idx = map;
        g.bonusMoney = 0;
        g.minusScore = enemyGold(map) - score;
        // setGrade runs before HP is lowered, and losing one point is enough to lose the
        // undamaged-door bonus.
        g.door.setGrade();
        if (!doorWhole) g.door.HP--;
        g.vsWinNum = wins;
        g.vsLoseNum = losses;
        // Gold is read before ClearMap, so the returned difference is exactly what this one clear
        // paid.
        long gold = main.ud.getGold();
        g.ClearMap();
        return main.ud.getGold() - gold;
    }

    @Test
    public void gradeThresholdsAreHalfAndEightyFivePercentButThirtyAndSixtyOnTheFirstMap() {
        MainClass main = new GameDriver().main;
        // {map, share of the enemy gold kept, 0 = just below it / 1 = at it, grade}
        float[][] cases = {{7, .5f, 0, 1}, {7, .5f, 1, 2}, {7, .85f, 0, 2}, {7, .85f, 1, 3},
                {0, .3f, 0, 1}, {0, .3f, 1, 2}, {0, .6f, 0, 2}, {0, .6f, 1, 3}};
        for (float[] c : cases) {
            long total = enemyGold((int) c[0]);
            // For share p the score is ceil(T*p) - 1 or ceil(T*p). With T = 1000 and p = .5 these
            // are 499 (grade 1) and 500 (grade 2), so each threshold is checked from both sides.
            long score = (long) Math.ceil(total * c[1]) - 1 + (long) c[2];
            clear(main, (int) c[0], score, false, 0, 0);
            assertEquals(Arrays.toString(c), (int) c[3], main.game.clearGrade);
        }
    }

    @Test
    public void clearPaysBonusesKeepsTheBestAndTellsTheMapWhatFollows() {
        MainClass main = new GameDriver().main;
        UserData ud = main.ud;
        long t7 = enemyGold(7), t12 = enemyGold(12);

        // Undamaged door: +5% to score and gold, before grading; grade 3: +10% gold.
        assertEquals((int) (t7 * 0.05f) + (int) (t7 * 0.1f), clear(main, 7, t7, true, 0, 0));
        // The best score includes the door bonus: t7 plus 5%, truncated by the cast to long.
        long best = (long) (t7 + t7 * 0.05f);
        assertEquals(best, ud.bestScore[7]);
        assertEquals(3, ud.clearGrade[7]);
        assertEquals(7, ud.mapClearNo);
        // State 1 follows a plain clear; the later cases give 2 (a hero description pending) and 3
        // (the world unified).
        assertEquals(1, ud.mapClearState);

        // A worse replay: 1000 per duel won, 500 per duel lost; best score and grade stay.
        assertEquals(1000, clear(main, 7, t7 / 4, false, 3, 4));
        assertEquals(1, main.game.clearGrade);
        assertEquals(best, ud.bestScore[7]);
        assertEquals(3, ud.clearGrade[7]);

        // More duels lost than won costs nothing; a stage with a hero description leaves it pending.
        assertEquals(0, clear(main, 12, t12 * 3 / 5, false, 1, 3));
        assertEquals(2, ud.mapClearState);
        assertEquals(t12 * 3 / 5, ud.bestScore[12]);

        // The last of stages 48 and 49 unifies the world.
        ud.clear[49] = 2;
        clear(main, 48, 0, false, 0, 0);
        assertEquals(3, ud.mapClearState);

        // normalMapScore sums the stage best scores: stage 7's and stage 12's, since stage 48 was
        // cleared with a score of 0.
        ud.calcScore();
        assertEquals(best + t12 * 3 / 5, ud.normalMapScore);
        long gold = ud.getGold();
        // LoadGame(false) replaces ud with what was saved, so these checks show that the clears'
        // results reached the save.
        assertTrue(main.LoadGame(false));
        assertEquals(gold, main.ud.getGold());
        assertEquals(best, main.ud.bestScore[7]);
        assertEquals(3, main.ud.mapClearState);
    }

    @Test
    public void grantedUnitsBecomeOwnedButKeepTheirSlot() {
        MainClass main = new GameDriver().main;
        UserData ud = main.ud;
        ud.unit[26] = 4;
        ud.unit[27] = 2;
        main.cache.select_item = 6;
        // Item 6 raises units 25 and 27 to 3, leaves unit 26 at its higher 4, sets unit 28 to 1,
        // and sets open[0].
        main.cache.purchaseItemComplete();
        assertEquals(3, ud.unit[25]);
        assertEquals(4, ud.unit[26]);
        assertEquals(3, ud.unit[27]);
        assertEquals(1, ud.unit[28]);
        assertTrue(ud.open[0]);
        // The reload shows that the purchase was saved at once.
        assertTrue(main.LoadGame(false));
        assertEquals(3, main.ud.unit[25]);
    }

    @Test
    public void clearingAStageOpensItsClosedNeighboursOnTheMap() {
        GameDriver d = new GameDriver().loaded();
        MainClass main = d.main;
        UserData ud = main.ud;
        ud.tutorial[0] = true;
        // Stage 3 (neighbours 1, 5, 6, 7) just cleared with 2 stars; 1 conquered, 6 open, 5 and 7 closed.
        ud.clear[1] = 2;
        ud.clearGrade[1] = 3;
        ud.clear[3] = 1;
        ud.clearGrade[3] = 2;
        ud.clear[6] = 1;
        ud.mapClearNo = 3;
        ud.mapClearState = 1;
        main.game.m.idx = 3;
        main.NextScene(5);
        // screenEff[1] is started by hand, and frames run until it ends; by then the pending clear
        // (mapClearNo 3, state 1) has been applied.
        main.map.screenEff[1].set(0, 0, 0);
        for (int i = 0; i < 400 && main.map.screenEff[1].check; i++) d.frames(1);
        assertFalse(main.map.screenEff[1].check);
        // A clear value of 2 means conquered, 1 open and 0 closed. Stage 3 goes from 1 to 2 and
        // its closed neighbours 5 and 7 open. Stages 1 and 6 keep their values, and stage 8, which
        // is not a neighbour, stays closed.
        assertEquals(2, ud.clear[3]);
        assertEquals(2, ud.clear[1]);
        assertEquals(1, ud.clear[5]);
        assertEquals(1, ud.clear[6]);
        assertEquals(1, ud.clear[7]);
        assertEquals(0, ud.clear[8]);
        // Stars are the sum of the clear grades: 3 for stage 1 plus 2 for stage 3.
        assertEquals(5, ud.totalStar);
        // -1 in both fields marks the pending clear as handled.
        assertEquals(-1, ud.mapClearState);
        assertEquals(-1, ud.mapClearNo);
        assertTrue(main.LoadGame(false));
        assertEquals(1, main.ud.clear[7]);
    }

    @Test
    public void theSaveKeepsEveryFieldAndABrokenOneIsReported() throws Exception {
        GameDriver d = new GameDriver();
        MainClass main = d.main;
        UserData played = main.ud;
        int n = 0;
        // Each instance field gets a value derived from its position n, so a field that is
        // dropped, swapped with another or truncated in the save shows up. Arrays get a per-index
        // pattern, longs go beyond the int range (n * 10^10), and strings carry a non-ASCII
        // character. A field of any other type fails the test until it has a case here.
        for (Field f : UserData.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            n++;
            Object v = f.get(played);
            if (v instanceof int[])
                for (int i = 0; i < ((int[]) v).length; i++) ((int[]) v)[i] = n * 100 + i;
            else if (v instanceof boolean[])
                for (int i = 0; i < ((boolean[]) v).length; i++) ((boolean[]) v)[i] = (i + n) % 3 == 0;
            else if (f.getType() == int.class) f.setInt(played, n * 7 + 1);
            else if (f.getType() == long.class) f.setLong(played, n * 10000000000L);
            else if (f.getType() == boolean.class) f.setBoolean(played, true);
            else if (f.getType() == String.class) f.set(played, "Nick\u00e9" + n);
            else fail("no test value for " + f);
        }
        // Option bytes follow i * 3 + 2: 2, 5, 8 and so on.
        for (int i = 0; i < main.optdat.length; i++) main.optdat[i] = (byte) (i * 3 + 2);
        main.SaveGame();
        main.SaveOption();

        // LoadGameBuff copies the raw saved bytes into the buffer and returns their count, which
        // must fit the 10240 bytes given.
        byte[] buf = new byte[10240];
        int size = main.LoadGameBuff(buf);
        assertTrue(size > 0 && size <= 10240);

        UserData fresh = new UserData();
        main.ud = fresh;
        // LoadGame(true) only checks the save: it reports success but leaves ud as the object set
        // above, still equal to a new UserData.
        assertTrue(main.LoadGame(true));
        assertSame(fresh, main.ud);
        assertSaved(new UserData(), fresh);

        // LoadGame(false) installs a new UserData read from the save.
        assertTrue(main.LoadGame(false));
        assertNotSame(fresh, main.ud);
        assertSaved(played, main.ud);

        // A restart loads the save and the options.
        MainClass again = new GameDriver().main;
        assertSaved(played, again.ud);
        assertArrayEquals(main.optdat, again.optdat);

        // After DeleteGame, a check finds no save and opens no popup.
        again.DeleteGame();
        assertFalse(again.LoadGame(true));
        assertFalse(again.popup.check);

        // Writing back only the first half of the bytes leaves a truncated save; loading it fails,
        // keeps the current UserData and shows the DATA_ERR popup.
        again.SaveGameBuff(buf, size / 2);
        UserData before = again.ud;
        assertFalse(again.LoadGame(false));
        assertSame(before, again.ud);
        assertTrue(again.popup.check);
        assertEquals(BoxPopup.DATA_ERR, again.popup.idx);
    }

    /**
     * Wrapping each value in a one-element array lets deepEquals compare arrays by content and
     * other values with equals; fields in NOT_SAVED are skipped.
     */
    private static void assertSaved(UserData want, UserData got) throws IllegalAccessException {
        for (Field f : UserData.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || NOT_SAVED.contains(f.getName())) continue;
            f.setAccessible(true);
            assertTrue(f.getName(), Arrays.deepEquals(new Object[] {f.get(want)}, new Object[] {f.get(got)}));
        }
    }

    @Test
    public void aTapGoesToTheTopBoxOnly() {
        GameDriver d = new GameDriver().loaded();
        MainClass main = d.main;
        main.NextScene(3);
        d.frames(30);
        float[] start = centre(main.menu.ui[0]);
        // All four boxes are opened together; the steps below show their order from the top down:
        // small popup, popup, talk, cash shop, and then the menu.
        main.cache.show();
        main.talk.showNormal(0, 17, "");
        main.popup.show(BoxPopup.NO_DATA);
        main.popupsmall.show(BoxPopupSmall.NOSAVEDATA);
        d.frames(20);
        float[] smallOk = centre(main.popupsmall.ui[0]);
        float[] talkOk = centre(main.talk.UIButton[1]);
        float[] shopClose = centre(main.cache.UIButton[0]);
        // BoxPopup's OK button: centred, its top 30 above the box height (350 here).
        float[] popupOk = {400, 320 + main.game.etcImg[33].h / 2};

        // The small popup takes every tap: the menu and the popup below get nothing.
        tap(d, start);
        tap(d, popupOk);
        assertTrue(main.popupsmall.check && main.popup.check && main.talk.check && main.cache.check);
        assertEquals(0, main.menu.phase);
        tap(d, smallOk);
        assertFalse(main.popupsmall.check);

        // Then the popup, above the talk.
        tap(d, talkOk);
        // While the popup is up, the tap on the talk's button leaves the talk open with its frame
        // below 100.
        assertTrue(main.popup.check && main.talk.check && main.talk.frame < 100);
        tap(d, popupOk);
        assertFalse(main.popup.check);

        // Then the talk, above the menu.
        tap(d, start);
        assertEquals(0, main.menu.phase);
        tap(d, talkOk);
        // The talk is given 20 frames to close before the check.
        d.frames(20);
        assertFalse(main.talk.check);

        // Then the cash shop: the menu's button lies on one of its items.
        int item = main.cache.select_item;
        tap(d, start);
        assertEquals(0, main.menu.phase);
        // select_item changes while the menu's phase stays 0, so the tap reached the shop and not
        // the menu.
        assertNotEquals(item, main.cache.select_item);
        tap(d, popupOk);
        tap(d, shopClose);
        assertFalse(main.popup.check || main.cache.check);

        // And at last the menu.
        tap(d, start);
        assertNotEquals(0, main.menu.phase);
    }

    @Test
    public void aSceneChangeWaitsForTheNextFrame() {
        GameDriver d = new GameDriver().loaded();
        MainClass main = d.main;
        main.menu.miniScene = SCENE_Menu.MINISCENE_HELP;
        // NextScene only records the request: GameState and the menu's mini scene keep their
        // values until the next frame, which switches to scene 3 and resets the mini scene to the
        // menu.
        main.NextScene(3);
        assertEquals(2, main.GameState);
        assertEquals(SCENE_Menu.MINISCENE_HELP, main.menu.miniScene);
        d.frames(1);
        assertEquals(3, main.GameState);
        assertEquals(SCENE_Menu.MINISCENE_MENU, main.menu.miniScene);

        // The map's init runs on the frame: it allows a stage start again and recounts the stars.
        main.ud.clearGrade[0] = 3;
        main.ud.clearGrade[1] = 2;
        main.map.bMapStart = true;
        // Grades 3 and 2 give 5 stars, but only after the frame runs the map's init; before it the
        // count is still 0.
        main.NextScene(5);
        assertEquals(3, main.GameState);
        assertEquals(0, main.ud.totalStar);
        d.frames(1);
        assertEquals(5, main.GameState);
        assertFalse(main.map.bMapStart);
        assertEquals(5, main.ud.totalStar);
    }
}
