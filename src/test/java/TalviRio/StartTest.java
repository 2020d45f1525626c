/*
 * Steps the game from its logo through loading to the title, checking that it reaches GameState 2
 * with loading done, having passed loading phase 32, and with the title at phase 0.
 */
package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logo, the 33 loading steps and the title's first phase. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void logoLoadsEveryStepAndOpensTheAgreement() {
        GameDriver d = new GameDriver();
        d.frames(1);
        assertEquals(1, d.main.GameState);
        int lastPhase = 0;
        for (int i = 0; i < 1000 && (d.main.GameState != 2 || d.main.load_game); i++) {
            d.frames(1);
            // Phases are sampled only while load_game is still set after a frame, so the frame
            // that finishes loading adds none.
            if (d.main.load_game) lastPhase = Math.max(lastPhase, d.main.load_game_phase);
        }
        assertEquals(2, d.main.GameState);
        assertFalse(d.main.load_game);
        assertTrue(lastPhase >= 32);
        assertEquals(0, d.main.title.phase);
    }
}
