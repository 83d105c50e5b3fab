// Host launcher (not part of the app): starts the server stand-in, runs the game under Robolectric
// with the Lua script named by args[0] as the Corona engine's main script, and prints what the Lua
// prints. It stops once the Lua sets the global `done` to true, or after args[1] seconds (10 by default).
package standin;

import com.torvoto.GameTestSupport;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

public class GameHost {
    public static void main(String[] args) {
        System.setProperty("corona.script", new File(args[0]).getAbsolutePath());
        System.setProperty("standin.seconds", args.length > 1 ? args[1] : "10");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric's sandbox; only system properties cross into it. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() {
            ServerStandIn.start();
            GameTestSupport.start();
            long end = System.currentTimeMillis()
                    + (long) (Double.parseDouble(System.getProperty("standin.seconds")) * 1000);
            while (!"true".equals(GameTestSupport.global("done")) && System.currentTimeMillis() < end) {
                GameTestSupport.idleFor(100);
            }
        }
    }
}
