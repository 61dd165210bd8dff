/*
 * When the feature manager reports the feature enabled and auto-logging of app events is on, this
 * loads the saved error report files. It keeps the valid ones in comparator order and sends at
 * most the first 1000 as a JSON array under "error_reports". The callback receives the full sorted
 * list, not only the part that was uploaded.
 */
package app.errorreport

import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import com.facebook.internal.Utility as r0_2
import org.json.JSONArray
import reports.ErrorReport
import reports.ErrorReportCallback
import reports.ErrorReportComparator
import reports.ErrorReportFilter
import java.io.File

internal object ErrorReportUploader : FeatureManager.a_2 {
    override fun a(enabled: Boolean) {
        if (!enabled || !FacebookSdk.getAutoLogAppEventsEnabled() || r0_2.D()) {
            return
        }
        val reportDir = ErrorReportFiles.getReportDir()
        // A missing report directory yields no files, and an empty array is still passed to
        // sendReports.
        val files: Array<File> = if (reportDir == null) emptyArray() else reportDir.listFiles(ErrorReportFilter)
        val reports = files
            .map(::ErrorReport)
            .filter(ErrorReport::isValid)
            .sortedWith(ErrorReportComparator)
        val outputJson = JSONArray()
        for (idx in reports.indices) {
            // Caps the upload at 1000 entries, so only indices 0 to 999 are sent.
            if (idx >= 1000) break
            outputJson.put(reports[idx])
        }
        ErrorReportFiles.sendReports(
            "error_reports",
            outputJson,
            ErrorReportCallback(reports)
        )
    }
}
