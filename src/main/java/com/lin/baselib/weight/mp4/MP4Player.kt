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
import com.ss.ugc.android.alpha_player.controller.PlayerController
import com.ss.ugc.android.alpha_player.model.ScaleType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import va.a_2
import wa.b_2

class MP4Player @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var isPlaying = false

    private val mVideoContainer: RelativeLayout
    private var mPlayerController: a_2? = null


    var nextMP4VideoFun: (() -> Unit)? = null


    companion object {
        const val TAG = "VideoGiftView"
    }

    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        mVideoContainer = findViewById(R.id.video_view)
    }

    private fun getResourceLayout() = R.layout.view_video_gift


    // Downloads the file into the gift directory and runs the callback once it is saved
    private fun down(path: String, fileName: String, callback: (() -> Unit)? = null) {
        try {
            GlobalScope.launch {
                val downLoad = ServiceManager.downService.downloadFileWithDynamicUrlAsync(path)

                val dowload = dowload(context, downLoad) {
                    setHasSelfPath {
                        ConfigConstant.giftPath
                    }
                    setSetFileName {
                        File.separator + fileName
                    }
                    // The callback runs only on success; after a failed download nothing plays and
                    // nextMP4VideoFun is not called.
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


    private fun startDataSource(dataSource: b_2) {
        if (dataSource.b()) {
            mPlayerController?.c(dataSource)
        }
    }

    private fun startMp4DataSource(filePath: String, id: Int) {
        val dataSource = b_2()
        // Adds a trailing separator so the file name can be joined directly, e.g. "/gift" becomes
        // "/gift/".
        dataSource.a = if (filePath.endsWith(File.separator)) filePath else filePath + File.separator
        dataSource.d("$id.mp4")
        dataSource.c("$id.mp4")
        startDataSource(dataSource)
    }

    /**
     * Must run before the other methods; until then mPlayerController is null and they do nothing.
     */
    fun initPlayerController(context: Context, owner: LifecycleOwner) {
        val builder = wa.a_2(context, owner)
        val playerFactory = ExoPlayerImpl(context)
        val component = PlayerController(
            builder.b(), builder.c(), builder.a(), playerFactory
        )
        mPlayerController = component
        component.d(object : ua.b_2 {

            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType) {
            }

            override fun startAction() {
                isPlaying = true
            }

            // isPlaying is cleared before nextMP4VideoFun runs, so a queued gift started from it
            // sees the player as idle.
            override fun endAction() {
                isPlaying = false
                nextMP4VideoFun?.invoke()
            }
        })
        component.e(object : ua.a_2 {
            override fun monitor(
                isNetScene: Boolean, playType: String, code: Int, commonCode: Int, errorInfo: String
            ) {
            }
        })


    }

    fun releasePlayerController() {
        mPlayerController?.let {


            // The container is passed to a() first, as detachView does, before the controller is
            // released.
            it.a(mVideoContainer)


            it.release()
        }
    }


    fun startVideoGift(filePath: String, giftId: Int, mp4Url: String) {
        HahaLogUtil.d(filePath + giftId + ".mp4")


        val symbolFile = File(filePath)
        // Plain concatenation: filePath must already end with a separator, e.g. "/gift/" and 12
        // give "/gift/12.mp4".
        val file = File("$filePath$giftId.mp4")

        if (symbolFile.exists() && file.exists()) {

            startMp4DataSource(filePath, giftId)
        } else {

            // With no local file and no URL there is nothing to play, so this returns without any
            // callback.
            if (mp4Url.isEmpty()) {
                return
            }

            if (!symbolFile.exists()) symbolFile.mkdirs()


            // The download saves under ConfigConstant.giftPath, but playback reads from filePath,
            // so it only finds the file when both name the same directory.
            down(mp4Url, "$giftId.mp4") {
                startMp4DataSource(filePath, giftId)
            }

        }


    }


    fun resetVideoGift() {
        mPlayerController?.reset()
    }


    fun attachView() {
        mPlayerController?.b(mVideoContainer)
    }

    fun detachView() {
        mPlayerController?.a(mVideoContainer)
    }

    fun setPlayState(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }


}
