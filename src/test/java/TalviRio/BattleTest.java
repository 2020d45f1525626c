/*
 * Plays the map, the ready screen, a battle, its result and the pause screen under Robolectric
 * through GameDriver, by taps at fixed screen points and by frame steps. Each test writes a save
 * with every tutorial seen, so that no talk box interrupts, after a setup has edited it. It then
 * continues from the menu. The helpers go in order: map, then openStage (through panToStart), then
 * startBattle. GameState 5 is the map, 4 a stage and 7 the pause screen. Within a stage, miniScene
 * 3 is the ready screen, 0 play, 1 a win and 2 a loss.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

/** The map and a stage's pick, the bow and a stage's result, the ready screen's slots, spawning, the pause screen. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    /** A save with the tutorials seen, changed by setup, continued from the menu onto the map. */
    private static GameDriver map(Consumer<UserData> setup) {
        GameDriver d = continueFromMenu(setup);
        assertTrue(d.framesUntilScene(5, 60));
        d.frames(30);
        return d;
    }

    /** A save with the tutorials seen, changed by setup; Continue on the menu starts the fade to the map. */
    private static GameDriver continueFromMenu(Consumer<UserData> setup) {
        // NewGame replaces any earlier save's data before the tutorials are marked and the setup
        // runs; the save is written two frames before the menu opens.
        GameDriver d = new GameDriver().loaded();
        d.main.NewGame();
        for (int i = 0; i < d.main.ud.tutorial.length; i++) d.main.ud.tutorial[i] = true;
        setup.accept(d.main.ud);
        d.main.SaveGame();
        d.frames(2);
        d.toMenu();
        d.tap(706, 140);
        d.tap(703, 170);
        return d;
    }

    // Pans the lower left corner of the map into view, where stages 0 (70,400) and 1 (213,240) lie, at
    // points where no map event can be (a tap on an event takes its gold instead).
    private static void panToStart(GameDriver d) {
        // Actions 0, 2 and 1 are MotionEvent DOWN, MOVE and UP. The drag moves the map +400, -240
        // in all, which leaves it at sx -400, sy -720, the corners' clamps.
        d.touch(0, 200, 400);
        d.touch(2, 400, 280);
        d.touch(2, 600, 160);
        d.touch(1, 600, 160);
        d.frames(1);
    }

    private static void untilReadyScreen(GameDriver d) {
        SCENE_Game g = d.main.game;
        // The ready screen counts as up only with miniScene 3, status 2 and the back buffer built.
        for (int i = 0; i < 300 && !(g.miniScene == 3 && g.miniSceneStatus == 2 && g.createBackBuffer); i++) d.frames(1);
        assertEquals(3, g.miniScene);
        assertTrue(g.createBackBuffer);
    }

    private static void openStage(GameDriver d, int x, int y) {
        panToStart(d);
        d.tap(x, y);
        d.frames(25);
        d.tap(x, y);
        assertTrue(d.framesUntilScene(4, 60));
        untilReadyScreen(d);
    }

    // Puts the first soldier into slot 0 and starts the battle.
    private static void startBattle(GameDriver d) {
        SCENE_Game g = d.main.game;
        // The tap at 217, 134 puts soldier 0 into slot 0 (slot[0] 0, unit[0] 4), and the tap at
        // 142, 435 is Start.
        d.tap(217, 134);
        d.frames(12);
        d.tap(142, 435);
        for (int i = 0; i < 100 && !(g.miniScene == 0 && g.miniSceneStatus == 2); i++) d.frames(1);
        assertEquals(0, g.miniScene);
    }

    private static int alive(OBJ_UNIT[] side) {
        int n = 0;
        for (OBJ_UNIT u : side) if (u.getAlive()) n++;
        return n;
    }

    @Test
    public void mapZoomsPansAndSecondTapStartsTheOpenedStage() {
        GameDriver d = map(u -> { });
        SCENE_MAP m = d.main.map;
        d.tap(m.UIButton[0]);
        d.frames(55);
        // UIButton[0] zooms out to rate 0.5 and a tap on the centre zooms back to 1; each zoom is
        // given 55 frames.
        assertEquals(0.5f, m.rate, 0);
        d.tap(400, 240);
        d.frames(55);
        assertEquals(1f, m.rate, 0);
        panToStart(d);
        assertEquals(-400f, m.sx, 0);
        assertEquals(-720f, m.sy, 0);
        assertFalse(m.desc);

        // The first tap shows the description and sets nowMapIndex, but 25 frames later the game
        // is still on the map; the second tap enters the stage.
        d.tap(70, 400);
        assertTrue(m.desc);
        assertEquals(0, m.nowMapIndex);
        d.frames(25);
        assertEquals(5, d.main.GameState);
        d.tap(70, 400);
        assertTrue(d.framesUntilScene(4, 60));
        assertEquals(0, d.main.game.m.idx);
        untilReadyScreen(d);
    }

    @Test
    public void backKeyWaitsOutTheFadesIntoTheMapAndIntoAStage() {
        GameDriver d = continueFromMenu(u -> { });
        assertTrue(d.main.menu.fadeOut.check);
        // d.back() returns false while the menu's fade runs and again during the map's screen
        // effect into the stage. Neither fade leaves a talk box.
        assertFalse(d.back());
        assertTrue(d.framesUntilScene(5, 60));
        assertFalse(d.main.talk.check);
        d.frames(30);
        panToStart(d);
        d.tap(70, 400);
        d.frames(25);
        d.tap(70, 400);
        d.frames(5);
        assertTrue(d.main.map.screenEff[2].check);
        assertFalse(d.back());
        untilReadyScreen(d);
        assertFalse(d.main.talk.check);
    }

    @Test
    public void readySlotsFillAndEmptyStartNeedsOneAndSlotsSpawnForGold() {
        GameDriver d = map(u -> u.setGold(150));
        UserData ud = d.main.ud;
        SCENE_Game g = d.main.game;
        openStage(d, 70, 400);
        // Start with every slot empty opens the talk that shows GameStr[31] and keeps the ready
        // screen.
        d.tap(142, 435);
        assertTrue(d.main.talk.check);
        assertSame(g.GameStr[31], d.main.talk.descStr);
        assertEquals(3, g.miniScene);
        d.frames(20);
        d.tap(136, 329);
        d.frames(20);

        d.tap(217, 134);
        d.frames(12);
        assertEquals(0, ud.slot[0]);
        assertEquals(4, ud.unit[0]);
        // On the ready screen a tap on slot 0 empties it and returns soldier 0 to owned (3). In
        // battle the same spot spawns the slot's unit for gold.
        d.tap(49, 41);
        d.frames(12);
        assertEquals(-1, ud.slot[0]);
        assertEquals(3, ud.unit[0]);
        startBattle(d);
        assertEquals(0, ud.slot[0]);

        long cost = staticValue.getUnitCreateGold(0, ud.unitLv[0]);
        d.tap(49, 41);
        assertEquals(150 - cost, ud.getGold());
        for (int i = 0; i < 500 && alive(g.unit[0]) == 0; i++) d.frames(1);
        assertEquals(1, alive(g.unit[0]));
        // A second tap before the cooldown ends spends nothing: ClickEff[0] shows 11, the gold
        // stays put and slotTick is still -1.
        d.tap(49, 41);
        assertEquals(11, g.ClickEff[0].v1);
        assertEquals(150 - cost, ud.getGold());
        assertEquals(-1, ud.slotTick[0]);
    }

    @Test
    public void bowHitsAndClearedStageScoresGradesPaysAndOpensNeighbours() {
        GameDriver d = map(u -> { u.clear[0] = 2; u.clearGrade[0] = 2; u.clear[1] = 1; });
        UserData ud = d.main.ud;
        SCENE_Game g = d.main.game;
        openStage(d, 213, 240);
        assertEquals(1, g.m.idx);
        startBattle(d);

        OBJ_UNIT enemy = null;
        // Waits for a live enemy with no super_tick whose region[0] is at most 760, so the arrow
        // can reach it.
        for (int i = 0; i < 1000 && (enemy == null || enemy.super_tick > 0 || enemy.region[0] > 760); i++) {
            d.frames(1);
            for (OBJ_UNIT u : g.unit[1]) if (enemy == null && u.getAlive()) enemy = u;
        }
        int hp = enemy.HP;
        d.touch(0, 400, 300);
        // Holding sweeps the aim; release when the arrow's 18th step lands on the enemy's middle.
        for (int i = 0; i < 200 && Math.abs(g.arrowX - (63 + (enemy.region[0] - 52.5f) * 10 / 9)) > 4; i++) d.frames(1);
        d.touch(1, 400, 300);
        d.frames(20);
        assertTrue(enemy.HP < hp);

        long start = ud.getStartGold();
        for (int i = 0; i < 3000 && g.miniScene != 1; i++) {
            // Hits every live enemy for its full HP each frame until the win screen shows.
            for (OBJ_UNIT u : g.unit[1]) if (u.getAlive()) u.hit(u.HP);
            d.frames(1);
        }
        assertEquals(1, g.miniScene);
        assertEquals(3, g.clearGrade);
        assertTrue(g.nowScore > 0);
        assertEquals(g.nowScore, ud.bestScore[1]);
        assertEquals(3, ud.clearGrade[1]);
        assertTrue(g.plusMoney > 0 && g.bonusMoney > 0);
        // The gold check ties the result to the stage's start gold: start + plusMoney - minusMoney
        // + bonusMoney.
        assertEquals(start + g.plusMoney - g.minusMoney + g.bonusMoney, ud.getGold());
        d.frames(180);
        d.tap(g.miniTouch[1]);
        assertTrue(d.framesUntilScene(5, 5));
        d.frames(300);
        // The reloaded save shows stage 1 conquered and stages 2 to 4 opened. totalStar sums
        // clearGrade: 2 from stage 0 and 3 from stage 1 make 5.
        assertTrue(d.main.LoadGame(false));
        ud = d.main.ud;
        assertEquals(2, ud.clear[1]);
        assertEquals(1, ud.clear[2]);
        assertEquals(1, ud.clear[3]);
        assertEquals(1, ud.clear[4]);
        assertEquals(5, ud.totalStar);
    }

    @Test
    public void lostStageRetriesWithStartGoldOrGoesBackToTheMap() {
        GameDriver d = map(u -> { });
        SCENE_Game g = d.main.game;
        openStage(d, 70, 400);
        startBattle(d);
        d.tap(49, 41);
        // A new save's 1000 gold, less one level-1 spawn, leaves 900.
        assertEquals(900, d.main.ud.getGold());
        g.door.HP = 0;
        for (int i = 0; i < 200 && !(g.miniScene == 2 && g.miniSceneStatus == 2); i++) d.frames(1);
        d.frames(2);
        // Retry (miniTouch[0]) puts the gold back to 1000 and the door back at full HP.
        d.tap(g.miniTouch[0]);
        assertEquals(1000, d.main.ud.getGold());
        untilReadyScreen(d);
        assertEquals(g.door.MAXHP, g.door.HP);

        startBattle(d);
        d.tap(49, 41);
        g.door.HP = 0;
        for (int i = 0; i < 200 && !(g.miniScene == 2 && g.miniSceneStatus == 2); i++) d.frames(1);
        d.frames(2);
        // Going back to the map (miniTouch[1]) also saves the start gold, not the 900 left after
        // the spawn.
        d.tap(g.miniTouch[1]);
        assertTrue(d.framesUntilScene(5, 5));
        assertTrue(d.main.LoadGame(false));
        assertEquals(1000, d.main.ud.getGold());
    }

    @Test
    public void pauseContinuesRetriesAndQuitsToTheMap() {
        GameDriver d = map(u -> { });
        SCENE_PAUSE p = d.main.pause;
        openStage(d, 70, 400);
        startBattle(d);
        d.tap(49, 41);
        assertEquals(900, d.main.ud.getGold());

        // The tap at 31, 453 pauses the game, GameState 7.
        d.tap(31, 453);
        assertEquals(7, d.main.GameState);
        // the vibration switch lies under no button of the row below it
        d.tap(362, 271);
        // The tap sets optdat[6] to 0 and opens no popup.
        assertEquals(0, d.main.optdat[6]);
        assertFalse(d.main.popupsmall.check);
        d.tap(p.uiTouch[0]);
        assertEquals(4, d.main.GameState);

        d.tap(31, 453);
        // Retry (uiTouch[2]) asks first through popup 2; confirming it restarts the stage with
        // 1000 gold.
        d.tap(p.uiTouch[2]);
        assertTrue(d.main.popupsmall.check);
        assertEquals(2, d.main.popupsmall.idx);
        d.tap(d.main.popupsmall.ui[0]);
        assertEquals(4, d.main.GameState);
        assertEquals(1000, d.main.ud.getGold());
        untilReadyScreen(d);

        startBattle(d);
        d.tap(49, 41);
        d.tap(31, 453);
        // Quit (uiTouch[1]) asks through popup 1; confirming it goes to the map with the spawn's
        // cost undone.
        d.tap(p.uiTouch[1]);
        assertEquals(1, d.main.popupsmall.idx);
        d.tap(d.main.popupsmall.ui[0]);
        assertTrue(d.framesUntilScene(5, 5));
        assertEquals(1000, d.main.ud.getGold());
    }
}
