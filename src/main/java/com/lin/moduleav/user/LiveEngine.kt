package com.lin.moduleav.user

import android.view.SurfaceView
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import audioroom.AudioRoomManager
import com.lin.baselib.retrofit.ConfigConstant
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import kotlinx.coroutines.launch

/**
 * The viewer's RTC engine: an audience member of the room's channel, with the host's video in the
 * room's video container. Its events go to the room's steps on the room's lifecycle.
 */
class LiveEngine(private val activity: UserRoomActivity) : IRtcEngineEventHandler() {
    private val engine = RtcEngine.create(activity.applicationContext, ConfigConstant.agoraId, this).apply {
        setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        enableVideo()
        enableAudioVolumeIndication(VOLUME_INTERVAL, 3, false)
    }

    init {
        // A voice room's music plays through this engine.
        AudioRoomManager.rtcEngine = engine
    }

    /** Joins the channel as an audience member, out of any channel before. */
    fun joinChannel(channel: String, uid: Int) {
        engine.leaveChannel()
        engine.joinChannel("", channel, uid, ChannelMediaOptions().apply {
            clientRoleType = Constants.CLIENT_ROLE_AUDIENCE
            autoSubscribeAudio = true
            autoSubscribeVideo = true
        })
    }

    /** Shows the host's video in the room's video container (show), or takes it away. */
    fun setupRemoteVideo(uid: Int, show: Boolean) {
        val container = UserRoomActivity.getVideoContainer(activity) as? ViewGroup ?: return
        container.removeAllViews()
        if (show) {
            val view = RtcEngine.CreateRendererView(activity)
            container.addView(view)
            engine.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        } else {
            engine.setupRemoteVideo(VideoCanvas(null as SurfaceView?, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        }
    }

    /** Linked with the host: the viewer's camera in the container, published as a broadcaster; unlinked, an audience member again. */
    fun setLinkMic(linked: Boolean, container: ViewGroup) {
        container.removeAllViews()
        if (linked) {
            val view = RtcEngine.CreateRendererView(activity)
            container.addView(view)
            engine.setupLocalVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0))
        }
        engine.setClientRole(if (linked) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE)
    }

    fun leaveChannel() {
        engine.leaveChannel()
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        activity.lifecycleScope.launch { joinChannelCoroutine(activity, uid) }
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        activity.lifecycleScope.launch { firstRemoteVideoFrameCoroutine(activity, uid) }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        activity.lifecycleScope.launch { remoteVideoStateCoroutine(activity, uid, state, reason) }
    }

    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
        activity.lifecycleScope.launch { audioVolumeCoroutine(activity, speakers) }
    }

    override fun onAudioMixingStateChanged(state: Int, reason: Int) {
        AudioRoomManager.onAudioMixingStateChanged(state, reason)
    }

    private companion object {
        const val VOLUME_INTERVAL = 1000
    }
}
