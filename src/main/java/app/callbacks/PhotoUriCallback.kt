/*
 * Receives a Uri, stores its path in the activity's message bean, hides the loading view and shows
 * the image in the PhotoView.
 */
package app.callbacks

import android.net.Uri
import android.view.View
import com.chat.module_chat.activity.PictureDetailsActivity
import com.chat.module_chat.databinding.ActivityPhotodetailBinding
import com.github.chrisbanes.photoview.PhotoView
import com.lin.baselib.util.FileUtil

internal class PhotoUriCallback(private val activity: PictureDetailsActivity) :
    (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        activity.messageBean!!.dataPath = uri.path.toString()
        (activity.binding as ActivityPhotodetailBinding).loadingView.visibility = View.GONE
        val photoView: PhotoView = (activity.binding as ActivityPhotodetailBinding).photoView
        // The image comes from the stored bean path through FileUtil.getUrl, not from the Uri
        // itself.
        photoView.setImageURI(FileUtil.getUrl(activity.messageBean!!.dataPath))
    }
}
