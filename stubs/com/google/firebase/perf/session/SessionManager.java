/* Stand-in for Firebase Performance's sessions (see network/FirebasePerfUrlConnection): the members that the app's shared runnables call. */
package com.google.firebase.perf.session;

import android.content.Context;

/** Firebase Performance's sessions, which record nothing here. */
public class SessionManager {
    /** Logs the session's gauges: nothing is collected here. */
    public static void b(SessionManager manager, Context context, PerfSession session) {}
}
