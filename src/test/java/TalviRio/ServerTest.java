package TalviRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.daldavel.gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Ranking, nicknames, presents, saves on the server and the first notice: the game against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    GameServer server;

    @Before
    public void startServer() {
        server = new GameServer(0);
        server.start();
        // The game reads these properties when a GameDriver is built, so they are set before any
        // test creates one.
        System.setProperty("talvirio.server.host", "127.0.0.1");
        System.setProperty("talvirio.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("talvirio.server.host");
        System.clearProperty("talvirio.server.port");
    }

    @Test
    public void rankListShowsTheRegisteredNicknameScoreAndIcon() throws Exception {
        // The score and the icon's unit are saved first; another device then takes the name
        // "Taken" so that the duplicate-name error can be produced.
        GameDriver d = toMenu();
        d.main.ud.bestScore[0] = 1234;
        d.main.ud.unit[7] = 3;
        d.main.SaveGame();
        register(server.getPort(), "Taken");
        MainClass m = d.main;
        openRank(d);
        // A tap at a fixed point must leave iconNo at 0, while the icon button 7 selects icon 7.
        d.tap(67 + 8 * 74, 132);
        assertEquals(0, m.ud.iconNo);
        d.tap(m.menu.iconButton[7]);
        assertEquals(7, m.ud.iconNo);
        d.tap(m.menu.ui[0]);
        assertTrue(until(d, () -> m.popup.check && m.popup.idx == BoxPopup.INPUT_NICKNAME));
        assertEquals(View.VISIBLE, m.nameBox.getVisibility());

        // An empty name gives NICK_ERR_SHORT and a name already held gives NICK_ERR_EXIST; neither
        // one sets ud.nickname.
        m.nameBox.setText("");
        popupYes(d);
        assertTrue(until(d, () -> m.popupsmall.check && m.popupsmall.idx == BoxPopupSmall.NICK_ERR_SHORT));
        d.tap(m.popupsmall.ui[0]);
        m.nameBox.setText("Taken");
        popupYes(d);
        assertTrue(until(d, () -> m.popupsmall.check && m.popupsmall.idx == BoxPopupSmall.NICK_ERR_EXIST));
        d.tap(m.popupsmall.ui[0]);
        assertEquals("", m.ud.nickname);

        m.nameBox.setText("Hero");
        popupYes(d);
        // A valid name leads to the rank scene (9), with a single entry made from the saved best
        // score, the chosen icon and the name.
        assertTrue(until(d, () -> m.GameState == 9));
        assertEquals(1, m.rank.rankCnt);
        assertEquals(1, m.rank.myRank);
        assertEquals("Hero", m.rank.rankName[0][0]);
        assertEquals(1234, m.rank.rankScore[0][0]);
        assertEquals(7, m.rank.rankIcon[0][0]);
        // One player ranked: the top three's other two places stay empty.
        assertEquals("Hero", m.rank.topRankName[0][0]);
        assertEquals("", m.rank.topRankName[0][1]);
        assertTrue(m.LoadGame(false));
        assertEquals("Hero", m.ud.nickname);
        // The saved normalMapScore equals bestScore[0]'s 1234, so the registration path recounted
        // the score and saved it.
        assertEquals(1234, m.ud.normalMapScore);
    }

    @Test
    public void presentsAreGrantedOneByOneBeforeTheRanking() throws Exception {
        // Two presents are queued before the game starts; each is granted only after the previous
        // GIFT_CHECK box is closed.
        server.queuePresent(30, 500);
        server.queuePresent(3, 1);
        GameDriver d = toMenu();
        MainClass m = d.main;
        m.SaveGame();
        long gold = m.ud.getGold();
        openRank(d);
        d.tap(m.menu.ui[0]);
        assertTrue(until(d, () -> m.popupsmall.check && m.popupsmall.idx == BoxPopupSmall.GIFT_CHECK));
        assertEquals(gold + 500, m.ud.getGold());
        d.tap(m.popupsmall.ui[0]);
        assertTrue(until(d, () -> m.ud.unit[28] >= 3));
        assertTrue(m.popupsmall.check);
        d.tap(m.popupsmall.ui[0]);
        // The nickname prompt comes only after both present boxes are closed, and the reload shows
        // that both grants were saved.
        assertTrue(until(d, () -> m.popup.check && m.popup.idx == BoxPopup.INPUT_NICKNAME));
        assertTrue(m.LoadGame(false));
        assertEquals(gold + 500, m.ud.getGold());
        assertEquals(3, m.ud.unit[28]);
    }

    @Test
    public void saveMovesToTheServerAndBack() throws Exception {
        GameDriver d = toMenu();
        MainClass m = d.main;
        m.ud.setGold(777);
        m.SaveGame();
        // ui[1] opens the config. Its button 6 signs in to the hub on the first press and starts
        // the upload on the second, which asks twice before sending.
        d.tap(m.menu.ui[1]);
        configButton(d, 6);
        assertTrue(m.isHubLogin);
        configButton(d, 6);
        assertEquals(BoxPopup.SAVEDATA_1, m.popup.idx);
        popupYes(d);
        assertEquals(BoxPopup.SAVEDATA_2, m.popup.idx);
        popupYes(d);
        assertTrue(until(d, () -> m.popup.check && m.popup.idx == BoxPopup.SAVEDATA_SUCCESS));
        // After the upload no local save passes the check and optdat[1] is 1; the download below
        // sets it back to 0 and brings back the 777 gold.
        assertFalse(m.LoadGame(true));
        assertEquals(1, m.optdat[1]);
        d.back();
        d.frames(2);

        configButton(d, 7);
        assertTrue(until(d, () -> m.popup.check && m.popup.idx == BoxPopup.LOADDATA_2));
        popupYes(d);
        assertTrue(until(d, () -> m.popup.check && m.popup.idx == BoxPopup.LOADDATA_SUCCESS));
        assertEquals(0, m.optdat[1]);
        assertTrue(m.LoadGame(false));
        assertEquals(777, m.ud.getGold());
        // A second download finds nothing left on the server and shows NO_DATA.
        d.back();
        d.frames(2);
        configButton(d, 7);
        assertTrue(until(d, () -> m.popup.check && m.popup.idx == BoxPopup.NO_DATA));
    }

    @Test
    public void firstNoticeShowsOnce() throws Exception {
        server.setNotice(1, "Shields up");
        GameDriver d = new GameDriver().loaded();
        assertTrue(until(d, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Shields up", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, d.main.ud.firstNoticeVer);
        d.main.SaveGame();

        // A new start reads the save: the network thread handles the notice's answer and sleeps, no new dialog.
        GameDriver again = new GameDriver().loaded();
        SocketNetwork soc = again.main.soc;
        // Waits until packetNo is 66, the socket status is SOCKET_NULL and the thread is in
        // TIMED_WAITING; the latest dialog must still be the first one.
        assertTrue(until(again, () -> soc.packetNo == 66 && soc.status == SocketNetwork.SOCKET_NULL
                && soc.getState() == Thread.State.TIMED_WAITING));
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Waits for the socket status to reach SOCKET_NULL after loading, so the menu is reached with
     * no exchange under way.
     */
    private static GameDriver toMenu() throws Exception {
        GameDriver d = new GameDriver().loaded();
        until(d, () -> d.main.soc.status == SocketNetwork.SOCKET_NULL);
        return d.toMenu();
    }

    // The menu's rank button signs in to the hub the first time, then opens the icon picker.
    private static void openRank(GameDriver d) {
        d.tap(d.main.menu.ui[3]);
        assertTrue(d.main.isHubLogin);
        d.tap(d.main.menu.ui[3]);
        assertEquals(SCENE_Menu.MINISCENE_RANK, d.main.menu.miniScene);
        d.frames(1);
    }

    // Buttons 6 and 7 of the menu's config overlap by their touch margins: press low in each.
    private static void configButton(GameDriver d, int n) {
        Rect r = d.main.pause.uiTouch[n];
        // Taps 3 pixels above the rect's bottom: a rect with top 200 and height 60 is tapped at y
        // 257. r.right / 2 is integer division.
        d.tap(r.left + r.right / 2, r.top + r.bottom - 3);
        d.frames(1);
    }

    private static void popupYes(GameDriver d) {
        // The popup's yes button, tapped at x 300, at its box height less 30 plus half the height
        // of etcImg[33].
        d.tap(300, d.main.popup.box_height - 30 + d.main.game.etcImg[33].h / 2);
    }

    // Frames until done (the answer came on the network thread), then one more to draw what it opened.
    private static boolean until(GameDriver d, BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of one frame and a 10 ms sleep, giving the network thread time
        // to answer. The extra frame draws whatever the answer opened, and the final call reports
        // whether the condition ever held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            d.frames(1);
            Thread.sleep(10);
        }
        d.frames(1);
        return done.getAsBoolean();
    }

    // Another device (raw protocol: connect 0 with its device id, then nickname 51) takes a name.
    private static void register(int port, String nick) throws Exception {
        // Each frame starts with a 5-byte header filled in by send. The connect body is 122 bytes
        // with the device id at body offset 72, and the reply is read as 5 bytes.
        try (Socket s = new Socket("127.0.0.1", port)) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] connect = new byte[5 + 122];
            System.arraycopy("other-device".getBytes("UTF-8"), 0, connect, 5 + 72, 12);
            send(s.getOutputStream(), connect, 0);
            in.readFully(new byte[5]);
            byte[] regi = new byte[5 + 20];
            // The char count is used as the byte count, so names here must be ASCII and at most 20
            // characters, like "Taken".
            System.arraycopy(nick.getBytes("UTF-8"), 0, regi, 5, nick.length());
            send(s.getOutputStream(), regi, 51);
            byte[] answer = new byte[6];
            in.readFully(answer);
            // The reply has one body byte after the header, and the test requires it to be 0.
            assertEquals(0, answer[5]);
        }
    }

    private static void send(OutputStream out, byte[] frame, int cmd) throws Exception {
        // Bytes 0 and 1 hold the frame's total length high byte first, so a length of 127 gives
        // 0x00 0x7F; byte 3 is the command, and bytes 2 and 4 stay zero from the new array.
        frame[0] = (byte) (frame.length >> 8);
        frame[1] = (byte) frame.length;
        frame[3] = (byte) cmd;
        out.write(frame);
    }
}
