/*
 * Stand-in for the Facebook SDK's instrument files (its internals, which
 * app.errorreport.ErrorReportUploader reaches): the folder of the error reports, and their upload.
 * The Facebook server that takes them can't be had here: they go to the platform log.
 */
package app.errorreport;

import android.util.Log;
import com.facebook.FacebookSdk;
import java.io.File;
import org.json.JSONArray;
import reports.ErrorReportCallback;

public final class ErrorReportFiles {
    private ErrorReportFiles() {}

    /** The reports' folder, or null while there is none. */
    public static File getReportDir() {
        File dir = new File(FacebookSdk.getApplicationContext().getCacheDir(), "instrument");
        return dir.isDirectory() ? dir : null;
    }

    /** Sends the reports under the key, then tells the callback. */
    public static void sendReports(String key, JSONArray reports, ErrorReportCallback callback) {
        Log.i("ErrorReports", key + ": " + reports);
        callback.onSent();
    }
}
