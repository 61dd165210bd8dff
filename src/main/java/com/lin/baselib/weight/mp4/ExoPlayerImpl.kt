package com.lin.baselib.weight.mp4

import android.content.Context
import android.media.MediaPlayer
import com.ss.ugc.android.alpha_player.player.IMediaPlayer

/**
 * The gifts' MP4 player that the alpha player drives. It plays through the platform's MediaPlayer:
 * the build has exoplayer-core for its types only, without its runtime.
 */
class ExoPlayerImpl(private val context: Context) : IMediaPlayer {
    private val player = MediaPlayer()
    private var listener: IMediaPlayer.Listener? = null

    init {
        player.setOnPreparedListener { listener?.onPrepared() }
        player.setOnCompletionListener { listener?.onCompletion() }
        player.setOnErrorListener { _, what, extra ->
            listener?.onError(what, extra, "MediaPlayer error")
            true
        }
    }

    override fun setListener(listener: IMediaPlayer.Listener) {
        this.listener = listener
    }

    override fun setDataSource(path: String) = player.setDataSource(path)

    override fun prepareAsync() = player.prepareAsync()

    override fun start() = player.start()

    override fun reset() = player.reset()

    override fun release() = player.release()

    override fun getVideoWidth() = player.videoWidth

    override fun getVideoHeight() = player.videoHeight
}
