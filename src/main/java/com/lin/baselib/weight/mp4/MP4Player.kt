/*
 * Hosts an alpha-video player controller inside the inflated container and plays a gift MP4 named
 * by its id from a directory, downloading it first when it is not on disk. initPlayerController
 * must run first: until then mPlayerController is null and every other call does nothing. The
 * usual order is init, attachView, startVideoGift, then releasePlayerController. Player callbacks
 * keep isPlaying current, and the end callback fires nextMP4VideoFun so the owner can chain the
 * next gift.
 */
package com.lin.baselib.weight.mp4

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.lin.baselib.R
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.dowload
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.controller.IPlayerController
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.model.ScaleType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class MP4Player @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set true by startAction and false by endAction of the player callbacks, and setPlayState can
     * also overwrite it from outside.
     */
    var isPlaying = false

    private val mVideoContainer: RelativeLayout
    private var mPlayerController: IPlayerController? = null


    /**
     * Invoked after isPlaying is cleared at the end of each playback, so the owner can queue the
     * next gift.
     */
    var nextMP4VideoFun: (() -> Unit)? = null


    companion object {
        const val TAG = "VideoGiftView"
    }

    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        // The inflated layout must contain R.id.video_view, because the controller's view is
        // attached to this container.
        mVideoContainer = findViewById(R.id.video_view)
    }

    private fun getResourceLayout() = R.layout.view_video_gift


    // Downloads the file into the gift directory and runs the callback once it is saved
    private fun down(path: String, fileName: String, callback: (() -> Unit)? = null) {
        try {
            GlobalScope.launch {
                val downLoad = ServiceManager.downService.downloadFileWithDynamicUrlAsync(path)

                val dowload = dowload(context, downLoad) {
                    hasSelfPath = {
                        ConfigConstant.giftPath
                    }
                    setFileName = {
                        File.separator + fileName
                    }
                    success {
                        callback?.invoke()
                        HahaLogUtil.d("下载成功---$path")
                        HahaLogUtil.d(it.path.toString())
                    }
                    error {
                        HahaLogUtil.d("下载失败")
                    }
                }
                dowload.startDowload()
            }
        } catch (e: Exception) {
            HahaLogUtil.d(e.message ?: "")
        }
    }


    private fun startDataSource(dataSource: DataSource) {
        // When isValid returns false, nothing is started and no callback fires.
        if (dataSource.isValid()) {
            mPlayerController?.start(dataSource)
        }
    }

    private fun startMp4DataSource(filePath: String, id: Int) {
        val dataSource = DataSource()
        // Makes the base directory end with a separator; for example, "/gifts" becomes "/gifts/".
        dataSource.baseDir = if (filePath.endsWith(File.separator)) filePath else filePath + File.separator
        // The same id-named file is used for both portrait and landscape.
        dataSource.setPortraitPath("$id.mp4")
        dataSource.setLandscapePath("$id.mp4")
        startDataSource(dataSource)
    }

    /**
     * Builds the controller from a Configuration, supplying its context, lifecycle owner and view
     * type along with an ExoPlayerImpl factory, then wires the start and end callbacks to
     * isPlaying.
     */
    fun initPlayerController(context: Context, owner: LifecycleOwner) {
        val builder = Configuration(context, owner)
        val playerFactory = ExoPlayerImpl(context)
        val component = PlayerController(
            builder.context, builder.lifecycleOwner, builder.alphaVideoViewType, playerFactory
        )
        mPlayerController = component
        component.setPlayerAction(object : IPlayerAction {

            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType) {
            }

            override fun startAction() {
                isPlaying = true
            }

            override fun endAction() {
                isPlaying = false
                nextMP4VideoFun?.invoke()
            }
        })
        // Monitor reports are received but ignored.
        component.setMonitor(object : IMonitor {
            override fun monitor(
                isNetScene: Boolean, playType: String, code: Int, commonCode: Int, errorInfo: String
            ) {
            }
        })


    }

    fun releasePlayerController() {
        mPlayerController?.let {


            // The alpha view is detached from the container before the controller is released.
            it.detachAlphaView(mVideoContainer)


            it.release()
        }
    }


    fun startVideoGift(filePath: String, giftId: Int, mp4Url: String) {
        HahaLogUtil.d(filePath + giftId + ".mp4")


        val symbolFile = File(filePath)
        // filePath is joined directly to the id, so it should already end with a separator; for
        // example, "/gifts/" and 12 give "/gifts/12.mp4".
        val file = File("$filePath$giftId.mp4")

        // Plays at once only when both the directory and the file exist.
        if (symbolFile.exists() && file.exists()) {

            startMp4DataSource(filePath, giftId)
        } else {

            // With no local file and an empty URL, the method returns and nothing plays.
            if (mp4Url.isEmpty()) {
                return
            }

            if (!symbolFile.exists()) symbolFile.mkdirs()


            // Once the download succeeds, the file is played from filePath under the same id-based
            // name.
            down(mp4Url, "$giftId.mp4") {
                startMp4DataSource(filePath, giftId)
            }

        }


    }


    fun resetVideoGift() {
        // Resets the controller; if initPlayerController has not run, this does nothing.
        mPlayerController?.reset()
    }


    fun attachView() {
        mPlayerController?.attachAlphaView(mVideoContainer)
    }

    fun detachView() {
        mPlayerController?.detachAlphaView(mVideoContainer)
    }

    fun setPlayState(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }


}
