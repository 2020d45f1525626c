package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.daldavel.gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** A full load and the main screens log no load error, and every string range the code reads has text. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void loadingAndDrawingTheScreensLogsNoLoadError() {
        GameServer server = new GameServer(0);
        server.start();
        System.setProperty("talvirio.server.host", "127.0.0.1");
        System.setProperty("talvirio.server.port", String.valueOf(server.getPort()));
        // Both streams go into one buffer so that loaders which print instead of logging are
        // caught as well; the original streams are kept so the finally block can restore them even
        // when an assertion fails.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        try {
            GameDriver d = new GameDriver();
            MainClass main = d.main;
            // Scene 2 is the title, but loading goes on while the title runs until load_game
            // clears, so both waits are needed before other scenes are requested.
            assertTrue(d.framesUntilScene(2, 400));
            for (int i = 0; i < 100 && main.load_game; i++) d.frames(1);
            assertFalse(main.load_game);
            d.frames(10);
            // A NextScene request takes effect only on the next frame, so each request is followed
            // by frames that run the new scene's init and drawing.
            main.NextScene(3);
            d.frames(10);
            main.NextScene(5);
            d.frames(10);

            // A stage with the first soldier in a slot: the intro (with the back key, before the battle has a still
            // picture to keep under a box), the ready screen, the battle and its pause screen.
            main.ud.slot[0] = 0;
            main.ud.slotKind[0] = 0;
            main.ud.unit[0] = 4;
            main.game.m.idx = 0;
            main.NextScene(4);
            main.game.setStage();
            d.frames(5);
            d.back();
            d.frames(20);
            // Waits up to 300 frames until mini scene 3 is showing with its back buffer created,
            // so the tap on miniTouch[3] lands on a screen that has been drawn.
            for (int i = 0; i < 300 && !(main.game.miniScene == 3 && main.game.createBackBuffer); i++) d.frames(1);
            d.tap(main.game.miniTouch[3]);
            // Then waits for mini scene 0 with status 2 and 30 more frames; the tap on
            // gameTouch[0] must leave scene 7, which GameDriver names as pause.
            for (int i = 0; i < 100 && !(main.game.miniScene == 0 && main.game.miniSceneStatus == 2); i++) d.frames(1);
            d.frames(30);
            d.tap(main.game.gameTouch[0]);
            assertEquals(7, main.GameState);
            d.frames(10);

            main.NextScene(5);
            d.frames(10);
            // Tabs 0 to 2 are each set before the scene is entered, and each is drawn for 10
            // frames while the game stays in scene 6.
            for (int tab = 0; tab < 3; tab++) {
                main.upgrade.miniTab = tab;
                main.NextScene(6);
                d.frames(10);
                assertEquals(6, main.GameState);
            }
        } finally {
            // Restored before the checks below so that their failure text reaches the real
            // console; the properties are cleared so that later tests in the same JVM do not
            // inherit this port.
            System.setOut(out);
            System.setErr(err);
            server.stop();
            System.clearProperty("talvirio.server.host");
            System.clearProperty("talvirio.server.port");
        }
        StringBuilder errors = new StringBuilder();
        // What the loaders log or print when a resource is missing or cannot be read.
        for (ShadowLog.LogItem l : ShadowLog.getLogs())
            if (l.msg.contains("FileLoad Error") || l.throwable instanceof Resources.NotFoundException)
                errors.append(l.tag).append(": ").append(l.msg).append('\n');
        // Printed text is matched line by line, and stack frames inside TalviRio.ImgProcess or
        // ddd.engine count as errors too, so exceptions printed without a message marker still
        // fail the test.
        for (String line : printed.toString().split("\n"))
            if (line.matches(".*(FileLoad Error|NotFoundException|Error!|at TalviRio\\.ImgProcess|at ddd\\.engine).*"))
                errors.append(line).append('\n');
        // Comparing against an empty string puts every collected line into the failure message.
        assertEquals("", errors.toString());
    }

    @Test
    public void everyStringRangeTheCodeReadsHasText() {
        // r[0] + i assumes the ids of a range are consecutive, as the game's own loops assume.
        Context c = RuntimeEnvironment.getApplication();
        // {first id, count}, as the loops of the scenes, boxes and MainClass read them.
        int[][] ranges = {
                {R.string.TitleStr_00, 17}, {R.string.agreeStr_00, 10}, {R.string.MenuStr_00, 64},
                {R.string.GameStr_00, 32}, {R.string.map_name_00, 50}, {R.string.MapStr_00, 19},
                {R.string.UpGradeStr_00, 62}, {R.string.PauseStr_00, 6}, {R.string.RankStr_00, 3},
                {R.string.BoxPopupString_000, 106}, {R.string.BoxPopupSmallStr_00, 18}, {R.string.BoxTalkStr_00, 4},
                {R.string.NetWorkStr_00, 2}, {R.string.NetWorkBillStr_00, 2}, {R.string.mgestr_00, 10},
                {R.string.shdstr_00, 1}, {R.string.shdstr_01, 1}, {R.string.mgdstr, 1}, {R.string.logostr, 1},
                {R.string.util_context, 1}, {R.string.mcstr_00, 10}, {R.string.EtcStr_00, 3},
                {R.string.VS_HELLO_00, textDat.VS_HELLO.length}, {R.string.VS_ATTACK_00, textDat.VS_ATTACK.length},
                {R.string.VS_HIT_00, textDat.VS_HIT.length}, {R.string.VS_DODGE_00, textDat.VS_DODGE.length},
                {R.string.VS_SPECIAL_ATTACK_00, textDat.VS_SPECIAL_ATTACK.length},
                {R.string.VS_SAMEHERO_00, textDat.VS_SAMEHERO.length}, {R.string.VS_DRAW_00, textDat.VS_DRAW.length},
                {R.string.VS_WIN_00, textDat.VS_WIN.length}, {R.string.HERO_PURCHASE_00, textDat.HERO_PURCHASE.length},
                {R.string.HERO_DESC_00, textDat.HERO_DESC.length}, {R.string.UNIT_PURCHASE_00, textDat.UNIT_PURCHASE.length},
                {R.string.SKILL_PURCHASE_00, textDat.SKILL_PURCHASE.length}, {R.string.UNIT_DESC_00, textDat.UNIT_DESC.length},
                {R.string.UNIT_COMBAT_TALK_00, textDat.UNIT_COMBAT_TALK.length}, {R.string.HERO_COMBAT_0_0, 2 * 6},
                {R.string.HERO_APPEAR_0_0, 2 * 6}, {R.string.ENEMY_HERO_APPEAR_00, textDat.ENEMY_HERO_APPEAR.length},
                {R.string.UNIT_TALK_0_0, 8 * 5}, {R.string.MAP_CHAT_EVENT_00, textDat.MAP_CHAT_EVENT.length},
                {R.string.unit_name_00, staticValue.unit_name.length}, {R.string.HERO_ATTR_DESC_00, staticValue.HERO_ATTR_DESC.length},
                {R.string.Product_DESC_00, StoreInfo.Product_DESC.length}};
        // On failure the message names the range's first entry and the offset, for example
        // "MenuStr_00 + 5".
        for (int[] r : ranges)
            for (int i = 0; i < r[1]; i++)
                assertFalse(c.getResources().getResourceEntryName(r[0]) + " + " + i, c.getString(r[0] + i).isEmpty());
    }
}
