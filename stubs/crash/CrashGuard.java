/*
 * Stand-in for the Facebook SDK's crash shield (its internals, which the app's copies of the SDK's
 * code reach under this name): code whose object threw is marked as crashing, and the guarded
 * code of that object is skipped from then on; the throwable goes to the platform log.
 */
package crash;

import android.util.Log;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CrashGuard {
    private static final Set<Object> crashing = Collections.synchronizedSet(new HashSet<>());

    private CrashGuard() {}

    /** Whether the object (a class, for static code) has thrown under the guard. */
    public static boolean isCrashing(Object o) {
        return crashing.contains(o);
    }

    /** Marks the object as crashing. */
    public static void handleThrowable(Throwable t, Object o) {
        crashing.add(o);
        Log.w("CrashGuard", "crashed in " + o, t);
    }
}
