/*
 * Error callback for the picture-details screen: it hides the screen's loading view and shows a
 * short toast, ignoring the Throwable it receives.
 */
package app.callbacks

import android.view.View
import android.widget.Toast
import com.chat.module_chat.activity.PictureDetailsActivity
import com.chat.module_chat.databinding.ActivityPhotodetailBinding

internal class DownloadErrorHandler(private val activity: PictureDetailsActivity) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        (activity.binding as ActivityPhotodetailBinding).loadingView.visibility = View.GONE
        Toast.makeText(activity, "原图下载失败", Toast.LENGTH_SHORT).show()
    }
}
