package TalviRio;

import com.daldavel.gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command: the game under Robolectric against the game-server stand-in, played by commands typed
 * on standard input (tap X Y, down X Y, move X Y, up X Y, frames N, back, quit), one status line after each.
 * Run with `mvn -q test-compile exec:java` (see README); arguments go to the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    static String[] serverArgs = new String[0];

    public static void main(String[] args) {
        serverArgs = args;
        System.exit(JUnitCore.runClasses(Play.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        GameServer server = GameServer.fromArgs(serverArgs);
        server.start();
        System.setProperty("talvirio.server.host", "127.0.0.1");
        System.setProperty("talvirio.server.port", String.valueOf(server.getPort()));
        GameDriver d = new GameDriver();
        d.frames(1);
        System.out.println(d.status());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            if (w[0].equals("quit")) break;
            switch (w[0]) {
                case "tap": d.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "down": d.touch(0, Float.parseFloat(w[1]), Float.parseFloat(w[2])); d.frames(1); break;
                case "up": d.touch(1, Float.parseFloat(w[1]), Float.parseFloat(w[2])); d.frames(1); break;
                case "move": d.touch(2, Float.parseFloat(w[1]), Float.parseFloat(w[2])); d.frames(1); break;
                case "frames": d.frames(Integer.parseInt(w[1])); break;
                case "back": d.back(); d.frames(1); break;
                default: System.out.println("commands: tap X Y, down X Y, move X Y, up X Y, frames N, back, quit"); continue;
            }
            System.out.println("> " + line.trim() + "  =>  " + d.status());
        }
        server.stop();
    }
}
