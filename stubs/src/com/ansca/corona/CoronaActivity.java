// Stand-in for the Corona engine's CoronaActivity: it hosts one runtime (one Lua state), tells the
// registered CoronaRuntimeListeners of its life cycle and runs the game's Lua script, named by the
// system property "corona.script" (a file path), if one is given.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CoronaActivity extends Activity {
    private CoronaRuntime runtime;
    private CoronaRuntimeTaskDispatcher dispatcher;
    private boolean suspended;

    public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
        return dispatcher;
    }

    /**
     * Makes the runtime and becomes the CoronaEnvironment's activity. As the engine loads its
     * runtime after the activity is created, onLoaded, onStarted and the script run as the first
     * task on the Lua thread (the main looper), once the subclass's onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runtime = new CoronaRuntime(new LuaState());
        dispatcher = new CoronaRuntimeTaskDispatcher(runtime);
        CoronaEnvironment.setCoronaActivity(this);
        dispatcher.send(new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                for (CoronaRuntimeListener listener : CoronaEnvironment.getListeners()) {
                    listener.onLoaded(runtime);
                }
                for (CoronaRuntimeListener listener : CoronaEnvironment.getListeners()) {
                    listener.onStarted(runtime);
                }
                runScript(runtime.getLuaState(), System.getProperty("corona.script"));
            }
        });
    }

    private static void runScript(LuaState L, String path) {
        if (path == null) {
            return;
        }
        try {
            File file = new File(path);
            L.load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), file.getName());
            L.call(0, 0);
        } catch (LuaRuntimeException e) {
            e.printLuaStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        suspended = true;
        for (CoronaRuntimeListener listener : CoronaEnvironment.getListeners()) {
            listener.onSuspended(runtime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (suspended) {
            suspended = false;
            for (CoronaRuntimeListener listener : CoronaEnvironment.getListeners()) {
                listener.onResumed(runtime);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (CoronaRuntimeListener listener : CoronaEnvironment.getListeners()) {
            listener.onExiting(runtime);
        }
        if (CoronaEnvironment.getCoronaActivity() == this) {
            CoronaEnvironment.setCoronaActivity(null);
        }
    }
}
