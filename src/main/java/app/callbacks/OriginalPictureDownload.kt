package app.callbacks

import android.net.Uri
import com.chat.module_chat.activity.PictureDetailsActivity
import com.lin.baselib.util.TUIKitConstants
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads a picture's original into the download folder under its uuid, then shows it; a failed
 * download goes to the screen's error handler.
 */
internal class OriginalPictureDownload(
    private val url: String,
    private val activity: PictureDetailsActivity,
    private val uuid: String,
) {
    suspend fun invoke() {
        val file = File(TUIKitConstants.IMAGE_DOWNLOAD_DIR, uuid)
        try {
            withContext(Dispatchers.IO) {
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        } catch (e: IOException) {
            DownloadErrorHandler(activity)(e)
            return
        }
        PhotoUriCallback(activity)(Uri.fromFile(file))
    }
}
