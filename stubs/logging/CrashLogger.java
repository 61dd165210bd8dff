/*
 * Stand-in for Firebase Crashlytics' logger (its internals, not served, which the app's shared
 * callbacks reach under this name): writes to the platform log.
 */
package logging;

import android.util.Log;

public final class CrashLogger {
    private static final CrashLogger LOGGER = new CrashLogger();

    private CrashLogger() {}

    public static CrashLogger getLogger() {
        return LOGGER;
    }

    public void debug(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void warn(String message, Throwable t) {
        Log.w("FirebaseCrashlytics", message, t);
    }
}
