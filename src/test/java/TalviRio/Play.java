package TalviRio;

import android.provider.Settings;

import com.daldavel.gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command: the game under Robolectric against the game-server stand-in, played by commands typed
 * on standard input (tap X Y, down X Y, move X Y, up X Y, frames N, back, type TEXT into the name box, quit), one
 * status line after each.
 * Run with `mvn -q process-test-classes exec:java` (see README); `--device ID` sets the device's ANDROID_ID (runs
 * with one id are one phone), the other arguments go to the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    public static void main(String[] args) {
        // the test runs in Robolectric's own class loader: the arguments cross over as properties
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        int device = rest.indexOf("--device");
        if (device >= 0 && device + 1 < rest.size()) {
            System.setProperty("talvirio.device.id", rest.remove(device + 1));
            rest.remove(device);
        }
        System.setProperty("talvirio.server.args", String.join("\n", rest));
        Result result = JUnitCore.runClasses(Play.class);
        for (Failure f : result.getFailures()) System.err.print(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        String args = System.getProperty("talvirio.server.args", "");
        GameServer server = GameServer.fromArgs(args.isEmpty() ? new String[0] : args.split("\n"));
        server.start();
        System.setProperty("talvirio.server.host", "127.0.0.1");
        System.setProperty("talvirio.server.port", String.valueOf(server.getPort()));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("talvirio.device.id", "device-1"));
        GameDriver d = new GameDriver();
        d.frameMillis = 16;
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
                case "type": d.main.nameBox.setText(line.trim().substring(4).trim()); break;
                default: System.out.println("commands: tap X Y, down X Y, move X Y, up X Y, frames N, back, type TEXT, quit"); continue;
            }
            System.out.println("> " + line.trim() + "  =>  " + d.status());
        }
        server.stop();
    }
}
