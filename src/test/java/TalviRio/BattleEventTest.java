/*
 * Drives the whole game under Robolectric through GameDriver, using taps, touches and frame steps,
 * to test events that interrupt a battle or the map. Each test starts from a save that a Consumer
 * edits and writes before Continue. The helpers go in order: toMap, then toBattle (through
 * tapMap), then readyAndStart, then playing, and each one waits for the scene the one before it
 * opened. Tests set up a case by writing straight into SCENE_Game fields, such as placing units,
 * lowering the door's HP or killing enemies. They then check the minigame scene, the gold and the
 * UserData reloaded from disk. escapePlan finds the touch sequence that wins the escape minigame.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Battle events, the map's event gold, a hero's description, the endless map, the tutorials. */
@RunWith(RobolectricTestRunner.class)
public class BattleEventTest {

    /** Starts the game; setup (if any) makes the save; Start then Continue (or New) from the menu, on to the map. */
    static GameDriver toMap(Consumer<UserData> setup) {
        // A setup is saved before Continue is tapped so that Continue loads the edited data; with
        // null the test runs on whatever save exists, or on a new game.
        GameDriver d = new GameDriver().toMenu();
        if (setup != null) {
            setup.accept(d.main.ud);
            d.main.SaveGame();
        }
        d.frames(30);
        d.tap(706, 140);
        d.tap(703, 170);
        // GameState 5 is the map, the scene the later tapMap calls expect; the 40 extra frames let
        // its entry finish before any tap.
        assertTrue(d.framesUntilScene(5, 40));
        d.frames(40);
        return d;
    }

    /** A played-through save: every tutorial seen, soldier 0 in the first battle slot. */
    static void veteran(UserData u) {
        Arrays.fill(u.tutorial, true);
        u.slot[0] = 0;
        u.slotKind[0] = 0;
        u.unit[0] = 4;
    }

    /** Drags the full-zoom map until map point (mx,my) is on screen, then taps it. */
    static void tapMap(GameDriver d, float mx, float my) {
        SCENE_MAP m = d.main.map;
        // The target offset is -mx clamped to -1200..-400 and -my clamped to -720..-240. For point
        // (1550, 270) that is sx -1200 and sy -270, so the final tap lands at screen (750, 240).
        float dx = Math.max(-1200, Math.min(-400, -mx)) - m.sx, dy = Math.max(-720, Math.min(-240, -my)) - m.sy;
        // Offsets already within 20 px need no drag. Otherwise two half-length drags together
        // cover dx and dy.
        if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
            for (int i = 0; i < 2; i++) {
                d.touch(MotionEvent.ACTION_DOWN, 400, 240);
                d.touch(MotionEvent.ACTION_MOVE, 400 + dx / 2, 240 + dy / 2);
                d.touch(MotionEvent.ACTION_UP, 400 + dx / 2, 240 + dy / 2);
                d.frames(1);
            }
        }
        // The tap reads sx and sy as they stand after the drags, so it still hits the point if the
        // pan stopped short, as long as the point stays on screen.
        d.tap(mx + m.sx + 400, my + m.sy + 240);
    }

    /** Selects the stage on the map, starts it (its top part: the map's bottom tabs cover stage 0's foot) and the battle. */
    static SCENE_Game toBattle(GameDriver d, int stage) {
        SCENE_MAP m = d.main.map;
        // The first tap selects the stage and shows its description; the second tap, 25 frames
        // later, enters it.
        tapMap(d, m.mapButton[stage].x + 39, m.mapButton[stage].y + 12);
        d.frames(25);
        tapMap(d, m.mapButton[stage].x + 39, m.mapButton[stage].y + 12);
        return readyAndStart(d);
    }

    /** Waits for the ready screen and taps Start, unless a talk box asks first. */
    static SCENE_Game readyAndStart(GameDriver d) {
        SCENE_Game g = d.main.game;
        assertTrue(d.framesUntilScene(4, 40));
        // Waits up to 300 frames for the ready screen (miniScene 3) with its back buffer built,
        // then one more frame so that any talk box has time to appear.
        for (int i = 0; i < 300 && !(g.miniScene == 3 && g.createBackBuffer); i++) d.frames(1);
        d.frames(1);
        // When a talk box is up, the caller must answer it before the battle can start, so the
        // method returns without tapping Start.
        if (d.main.talk.check) return g;
        d.tap(g.miniTouch[3]);
        playing(d);
        return g;
    }

    static void playing(GameDriver d) {
        SCENE_Game g = d.main.game;
        // Play has begun only when miniScene is 0, its status is 2 and the start effect has ended;
        // the loop waits up to 300 frames for all three.
        for (int i = 0; i < 300 && (g.miniScene != 0 || g.miniSceneStatus != 2 || g.gamePlayStartEff.check); i++) d.frames(1);
        assertEquals(0, g.miniScene);
    }

    /** Puts a level-1 unit of the given tag on the field at x, as a spawn does: side 0 the player's, 1 the enemy's. */
    static OBJ_UNIT place(SCENE_Game g, int side, int tag, float x) {
        // Takes the first unused unit (state 0) on that side. It passes 1 - side to UnitCreate,
        // and raises the side's unit count, plus enemyHaveNum for side 1, so the battle's counters
        // include the new unit.
        for (OBJ_UNIT u : g.unit[side]) {
            if (u.state != 0) continue;
            u.UnitCreate(tag, 1 - side, 1);
            u.dx = x;
            g.haveUnitNum[side]++;
            if (side == 1) g.enemyHaveNum++;
            return u;
        }
        throw new AssertionError("field full");
    }

    static void waitFor(GameDriver d, BooleanSupplier c, int max) {
        // Polls the condition for up to max frames, then asserts it, so a timeout fails on that
        // final check.
        for (int i = 0; i < max && !c.getAsBoolean(); i++) d.frames(1);
        assertTrue(c.getAsBoolean());
    }

    @Test
    public void bowAreaTogglesAutobotAndAnEmptyQuiverOffersArrows() {
        GameDriver d = toMap(BattleEventTest::veteran);
        SCENE_Game g = toBattle(d, 0);
        d.tap(g.gameTouch[5]);
        d.frames(20);
        assertTrue(g.autoBotAttack);
        d.tap(g.gameTouch[5]);
        d.frames(20);
        assertFalse(g.autoBotAttack);

        // With the quiver empty, the same bow-area tap opens the autobot purchase talk and leaves
        // the autobot off.
        d.main.ud.arrowNum = 0;
        d.tap(g.gameTouch[5]);
        d.frames(1);
        assertTrue(d.main.talk.check);
        assertEquals(BoxTalk.C_AUTOBOT_BUY, d.main.talk.idx);
        d.frames(20);
        assertFalse(g.autoBotAttack);
    }

    @Test
    public void heroesMeetingOfferADuelWonByTapping() {
        GameDriver d = toMap(BattleEventTest::veteran);
        SCENE_Game g = toBattle(d, 0);
        // Heroes 25 and 26 start 40 px apart on opposite sides, so they meet and the duel offer
        // (vsEff) appears.
        place(g, 0, 25, 400);
        place(g, 1, 26, 440);
        waitFor(d, () -> g.vsEff.check, 200);
        d.frames(1);
        // Tapping gameTouch[4] while the offer shows switches to the duel, miniScene 4.
        d.tap(g.gameTouch[4]);
        d.frames(1);
        assertEquals(4, g.miniScene);
        waitFor(d, () -> g.vs_phase >= 2, 1500);
        // Taps up to 100 times while phase 2 lasts; the counters must then show one won duel and
        // no lost one.
        for (int i = 0; i < 100 && g.vs_phase == 2; i++) d.tap(400, 240);
        assertEquals(1, g.vsWinNum);
        assertEquals(0, g.vsLoseNum);
        waitFor(d, () -> g.miniScene == 0, 600);
    }

    @Test
    public void lowDoorOffersRepairWonByTilesInOrder() {
        GameDriver d = toMap(u -> {
            veteran(u);
            u.unitLv[54] = 2;
        });
        SCENE_Game g = toBattle(d, 0);
        // Puts the door one HP above the repair threshold, so the first damage from the enemy
        // placed at x 120 brings the repair offer.
        g.door.HP = g.appearDoorRepairHP + 1;
        place(g, 1, 0, 120);
        waitFor(d, () -> g.doorRepairEff.check, 300);
        d.frames(1);
        d.tap(g.gameTouch[2]);
        d.frames(1);
        assertEquals(6, g.miniScene);
        MINIGAME_DOOR m = g.minigame_door;
        d.tap(400, 240);
        Integer[] order = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Sorts tile indices by their gameArr value, ascending, and taps the tiles in that order.
        // If gameArr starts {3, 0, …}, tile 1 is tapped before tile 0.
        Arrays.sort(order, (a, b) -> m.gameArr[a] - m.gameArr[b]);
        for (int i : order) d.tap(m.ui[i]);
        assertTrue(m.result);
        // After the result effect reaches frame 29, one touch closes the minigame, and the door is
        // back at full HP.
        waitFor(d, () -> m.effResult.frame == 29, 60);
        d.touch(MotionEvent.ACTION_DOWN, 400, 240);
        d.frames(1);
        assertEquals(0, g.miniScene);
        assertEquals(g.door.MAXHP, g.door.HP);
    }

    @Test
    public void ownLossesOfferReinforcementsThatComeBackOnAWin() {
        GameDriver d = toMap(u -> {
            veteran(u);
            u.unitLv[57] = 2;
        });
        SCENE_Game g = toBattle(d, 0);
        // Puts the loss counter one below its limit, so that losing the unit placed next is enough
        // to bring the reinforcement offer.
        g.appearEscapeCnt = g.appearEscapeMax - 1;
        OBJ_UNIT fallen = place(g, 0, 0, 200);
        // Zero HP followed by CheckKill counts as a loss, just as if the unit had fallen in
        // battle.
        fallen.HP = 0;
        fallen.CheckKill();
        waitFor(d, () -> g.plusArmyEff.check, 60);
        d.frames(1);
        d.tap(g.gameTouch[3]);
        d.frames(1);
        assertEquals(7, g.miniScene);

        MINIGAME_ESCAPE e = g.minigame_esc;
        d.touch(MotionEvent.ACTION_DOWN, 400, 240);
        // Turns each planned action into one touch per frame: 0 lifts the finger at the player's
        // spot, and 1 to 4 move the finger to a screen edge in that direction. For example, 2
        // keeps x at tx and sets y to 100.
        for (int k : escapePlan(e)) {
            if (k == 0) d.touch(MotionEvent.ACTION_UP, e.tx, e.ty);
            else d.touch(MotionEvent.ACTION_MOVE, k == 1 ? 800 : k == 4 ? 0 : e.tx, k == 2 ? 100 : k == 3 ? 400 : e.ty);
            d.frames(1);
        }
        assertTrue(e.result);
        waitFor(d, () -> e.effResult.frame == 29, 60);
        d.touch(MotionEvent.ACTION_DOWN, 400, 240);
        d.frames(1);
        assertEquals(0, g.miniScene);
        // A won escape brings the reinforcement back: within 130 frames a live player unit of idx
        // 0 must be on the field.
        waitFor(d, () -> Arrays.stream(g.unit[0]).anyMatch(u -> u.getAlive() && u.idx == 0), 130);
    }

    @Test
    public void tappingTheMapEventGivesItsGold() {
        GameDriver d = toMap(BattleEventTest::veteran);
        SCENE_MAP m = d.main.map;
        assertTrue(m.mapEvent.check);
        long gold = d.main.ud.getGold();
        tapMap(d, m.mapEvent.x + 10, m.mapEvent.y + 10);
        long got = d.main.ud.getGold() - gold;
        // The event's gold is checked against a range, 300 to 1000, rather than one value; after
        // the tap the event is gone and a talk box shows.
        assertTrue(got >= 300 && got <= 1000);
        assertFalse(m.mapEvent.check);
        assertTrue(d.main.talk.check);
    }

    @Test
    public void firstClearOfAHeroStageTellsTheHerosStory() {
        GameDriver d = toMap(BattleEventTest::veteran);
        SCENE_Game g = toBattle(d, 0);
        // Marks every enemy as created and the enemy count as full, then kills every live enemy,
        // so the stage is won without fighting.
        g.enemy_create_idx = g.m.getMaxCreate();
        g.haveUnitNum[1] = g.maxUnitNum[1];
        for (OBJ_UNIT u : g.unit[1]) {
            if (!u.getAlive()) continue;
            u.HP = 0;
            u.CheckKill();
        }
        // The win screen is miniScene 1; its touch area is tapped only after the win effect passes
        // frame 180.
        waitFor(d, () -> g.miniScene == 1 && g.gameWinEff.frame > 180, 400);
        d.tap(g.miniTouch[1]);
        // A first clear of this stage opens scene 8, the hero description, for the hero that
        // MAP_INFO[0][7] names.
        assertTrue(d.framesUntilScene(8, 2));
        assertEquals(MAP.MAP_INFO[0][7], d.main.hero_desc.index);
        d.frames(120);
        d.tap(d.main.hero_desc.ui[0]);
        assertTrue(d.framesUntilScene(5, 130));
        // Reloading from disk proves that hero_event[0] was saved, not just set in memory.
        assertTrue(d.main.LoadGame(false));
        assertTrue(d.main.ud.hero_event[0]);
    }

    @Test
    public void endlessMapSavesEachWaveAndOffersToContinueIt() {
        GameDriver d = toMap(u -> {
            veteran(u);
            u.allClear = true;
        });
        // Map point (1550, 270) is the endless map, which allClear unlocks. Tapping it opens the
        // C_LASTMAP talk, and the button at 136, 329 answers it.
        tapMap(d, 1550, 270);
        assertEquals(BoxTalk.C_LASTMAP, d.main.talk.idx);
        d.frames(20);
        d.tap(136, 329);
        SCENE_Game g = readyAndStart(d);
        // The endless stage has index 50, one past the normal maps 0 to 49.
        assertEquals(50, g.m.idx);
        assertFalse(d.main.checkGameState());
        // Kills every live enemy each frame, for up to 400 frames, until checkGameState reports
        // the wave's end, which leaves nowWave at 1.
        for (int i = 0; i < 400 && !d.main.checkGameState(); i++) {
            for (OBJ_UNIT u : g.unit[1]) {
                if (!u.getAlive()) continue;
                u.HP = 0;
                u.CheckKill();
            }
            d.frames(1);
        }
        assertTrue(d.main.checkGameState());
        assertEquals(1, g.nowWave);

        // Leaves through the pause screen's uiTouch[1] and the popup's confirm button, back to the
        // map.
        d.tap(g.gameTouch[0]);
        d.tap(d.main.pause.uiTouch[1]);
        d.frames(20);
        d.tap(d.main.popupsmall.ui[0]);
        assertTrue(d.framesUntilScene(5, 5));
        d.frames(40);
        tapMap(d, 1550, 270);
        d.frames(20);
        d.tap(136, 329);
        readyAndStart(d);
        // On return the stage starts at wave 0 and asks C_LASTMAP_CONTINUE. Answering it resumes
        // the saved wave 1 and the battle goes on.
        assertEquals(0, g.nowWave);
        assertEquals(BoxTalk.C_LASTMAP_CONTINUE, d.main.talk.idx);
        d.frames(20);
        d.tap(136, 329);
        assertEquals(1, g.nowWave);
        assertFalse(d.main.checkGameState());
        playing(d);
    }

    @Test
    public void mapIntroShowsOnceAndIsRemembered() {
        GameDriver d = toMap(null);
        // A new save shows talk 3, then talk 4 once it is answered, and sets tutorial[0] as soon
        // as the first talk opens.
        waitFor(d, () -> d.main.talk.check, 100);
        assertEquals(3, d.main.talk.idx);
        assertTrue(d.main.ud.tutorial[0]);
        d.frames(20);
        d.tap(136, 329);
        d.frames(20);
        assertEquals(4, d.main.talk.idx);

        // A second driver, with no setup, still finds tutorial[0] set, so the flag outlived the
        // first driver in the save, and no talk opens.
        GameDriver again = toMap(null);
        assertTrue(again.main.ud.tutorial[0]);
        again.frames(120);
        assertFalse(again.main.talk.check);
    }

    /**
     * The player's way past the patrols, found by trying every move ahead of them on a 3 px grid from the start, the
     * patrols moving as the game moves them. One action a frame: 0 lift the finger, 1 right, 2 up, 3 down, 4 left.
     */
    static int[] escapePlan(MINIGAME_ESCAPE e) {
        // Searches a grid of 3 px cells: cell (a, b) is screen point (150 + 3a, 182 + 3b). With tx
        // 300, the start column a0 is 50, and the goal column w - 1 = 184 lies at x 702.
        int w = 185, h = 53, a0 = (int) (e.tx - 150) / 3, b0 = (int) (e.ty - 182) / 3;
        int[][] mv = {{0, 0}, {1, 0}, {0, -1}, {0, 1}, {-1, 0}};
        float[] py = e.patrolY.clone(), ps = e.patrolSpeed.clone();
        // from[t][a][b] holds the move that first reached a cell at step t, plus 1; 0 means the
        // cell was not reached. The search takes at most e.frame steps, so no plan is longer than
        // that.
        byte[][][] from = new byte[(int) e.frame + 1][w][h];
        from[0][a0][b0] = 1;
        for (int t = 0; t < e.frame; t++) {
            for (int i = 0; i < 3; i++) {
                py[i] += ps[i];
                // A patrol turns only after it has stepped outside 180..340, which copies how the
                // game moves patrols.
                if (py[i] < 180 || py[i] > 340) ps[i] = -ps[i];
            }
            // Move 0 keeps the cell, so the player may wait where a patrol is about to pass.
            for (int a = 0; a < w; a++) for (int b = 0; b < h; b++) for (int k = 0; from[t][a][b] != 0 && k < 5; k++) {
                int na = a + mv[k][0], nb = b + mv[k][1];
                if (na < 0 || nb < 0 || nb >= h || from[t + 1][na][nb] != 0) continue;
                boolean caught = false;
                // Troop j of patrol i stands at x 290 + 140i + 16j on the patrol's y; for example,
                // patrol 1, troop 2 is at 462. A cell is caught within 30 px on both axes. The y
                // test sits in the loop condition, so x is checked only when y is close.
                for (int i = 0; i < 3; i++) for (int j = 0; j < e.troopNum && Math.abs(182 + nb * 3 - py[i]) < 30; j++)
                    caught |= Math.abs(150 + na * 3 - j * 16 - (290 + i * 140)) < 30;
                // The first move that reaches a cell at this step wins, and k + 1 keeps 0 free for
                // "not reached".
                if (!caught) from[t + 1][na][nb] = (byte) (k + 1);
            }
            for (int b = 0; b < h; b++) {
                // Any reachable cell in the last column ends the search, and the plan has t + 1
                // actions.
                if (from[t + 1][w - 1][b] == 0) continue;
                int[] plan = new int[t + 1];
                // Walks back from the goal, undoing each recorded move. from[0], which holds only
                // the start, is never read.
                for (int s = t + 1, a = w - 1; s > 0; s--) {
                    int k = from[s][a][b] - 1;
                    plan[s - 1] = k;
                    a -= mv[k][0];
                    b -= mv[k][1];
                }
                return plan;
            }
        }
        throw new AssertionError("no way through");
    }
}
