/*
 * Stand-in for the Facebook SDK's error reports (its internals, which
 * app.errorreport.ErrorReportUploader sends): each report is a JSON file in the reports folder
 * (app.errorreport.ErrorReportFiles), named error_log_<time>.json, with its "timestamp".
 */
package reports

import java.io.File
import java.io.FilenameFilter
import org.json.JSONObject

class ErrorReport(val file: File) {
    private val json: JSONObject? = try {
        JSONObject(file.readText())
    } catch (e: Exception) {
        null
    }
    val timestamp: Long = json?.optLong("timestamp") ?: 0

    fun isValid(): Boolean = json != null && json.has("timestamp")

    /** The report's JSON, as it is sent. */
    override fun toString(): String = json.toString()
}

/** The report files of the folder. */
object ErrorReportFilter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean = name.matches(Regex("error_log_\\d+\\.json"))
}

/** The newest report first. */
object ErrorReportComparator : Comparator<ErrorReport> {
    override fun compare(a: ErrorReport, b: ErrorReport): Int = b.timestamp.compareTo(a.timestamp)
}

/** Once the reports are sent, deletes their files. */
class ErrorReportCallback(private val reports: List<ErrorReport>) {
    fun onSent() {
        for (report in reports) report.file.delete()
    }
}
