package com.torvoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.naef.jnlua.LuaState;
import com.torvoto.activity.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Starts the game under Robolectric and drives its Lua state, as the game's Lua would. */
public final class GameTestSupport {
    private GameTestSupport() {
    }

    /** Builds GameActivity through the manifest's application and lets the runtime load. */
    public static GameActivity start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleFor(0);
        return activity;
    }

    /** Runs a Lua chunk on the game's state; returns its first result as a string (null if none). */
    public static String lua(String code) {
        LuaState L = CoronaRuntimeListenerImpl.coronaRuntime.getLuaState();
        L.load(code, "test");
        L.call(0, 1);
        String result = L.toString(-1);
        L.pop(1);
        return result;
    }

    /** The global's value through Lua's tostring, or null when it is nil. */
    public static String global(String name) {
        return lua("if " + name + " ~= nil then return tostring(" + name + ") end");
    }

    /** Runs the main looper's due tasks, then keeps it running for ms while other threads post to it. */
    public static void idleFor(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        for (long waited = 0; waited < ms; waited += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            looper.idleFor(Duration.ofMillis(20));
        }
    }
}
