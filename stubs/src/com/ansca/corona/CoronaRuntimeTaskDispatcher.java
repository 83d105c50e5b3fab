// Stand-in for the Corona engine's CoronaRuntimeTaskDispatcher. Here the main looper is the Lua thread.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime runtime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
        this.runtime = runtime;
    }

    /** Queues the task to run later on the Lua thread; callable from any thread. */
    public void send(final CoronaRuntimeTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.executeUsing(runtime);
            }
        });
    }
}
