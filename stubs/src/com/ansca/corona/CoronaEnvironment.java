// Stand-in for the Corona engine's CoronaEnvironment: the running activity and the runtime listeners.
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

public class CoronaEnvironment {
    private static volatile CoronaActivity coronaActivity;
    private static final List<CoronaRuntimeListener> listeners = new ArrayList<>();

    /** The created CoronaActivity, or null before its onCreate and after its onDestroy. */
    public static CoronaActivity getCoronaActivity() {
        return coronaActivity;
    }

    static void setCoronaActivity(CoronaActivity activity) {
        coronaActivity = activity;
    }

    /** Adds a listener once; it is told of each runtime's life cycle from then on. */
    public static synchronized void addRuntimeListener(CoronaRuntimeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static synchronized List<CoronaRuntimeListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
