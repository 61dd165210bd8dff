package rtc

import android.content.Context
import android.view.SurfaceView
import android.view.ViewGroup
import io.agora.rtc2.ChannelMediaInfo
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.ChannelMediaRelayConfiguration
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration

/**
 * The host's RTC engine: a broadcaster of the room's channel, with the camera's preview in the
 * host's view, what it publishes and receives, the network probe and the relay of a PK. The
 * engine's events go to the room (RtcEventListener).
 */
class RtcController : IRtcEngineEventHandler() {
    private var engine: RtcEngine? = null
    private var listener: RtcEventListener? = null
    private val options = ChannelMediaOptions().apply {
        clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
        channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
    }

    fun init(context: Context, appId: String, listener: RtcEventListener) {
        this.listener = listener
        engine = RtcEngine.create(context, appId, this).apply {
            setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
            enableVideo()
            enableAudioVolumeIndication(VOLUME_INTERVAL, 3, false)
        }
    }

    fun setVideoDimensions(dimensions: VideoEncoderConfiguration.VideoDimensions) {
        engine?.setVideoEncoderConfiguration(VideoEncoderConfiguration(dimensions))
    }

    /** What the host publishes (camera, microphone) and receives (others' video, audio). */
    fun setChannelMediaOptions(publishCamera: Boolean, publishMicrophone: Boolean, subscribeVideo: Boolean, subscribeAudio: Boolean) {
        options.publishCameraTrack = publishCamera
        options.publishMicrophoneTrack = publishMicrophone
        options.autoSubscribeVideo = subscribeVideo
        options.autoSubscribeAudio = subscribeAudio
        engine?.updateChannelMediaOptions(options)
    }

    /**
     * The camera's picture in the container, in place of what it held (its preview started with
     * preview); then onReady.
     */
    fun setupLocalVideo(container: ViewGroup, uid: Int, preview: Boolean, onReady: () -> Unit) {
        val view = RtcEngine.CreateRendererView(container.context)
        container.removeAllViews()
        container.addView(view)
        engine?.enableVideo()
        engine?.setupLocalVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        if (preview) engine?.startPreview()
        onReady()
    }

    /** No camera any more (a voice live): the host's view is emptied. */
    fun removeLocalVideo(uid: Int, container: ViewGroup) {
        container.removeAllViews()
        engine?.stopPreview()
        engine?.setupLocalVideo(VideoCanvas(null as SurfaceView?, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        engine?.disableVideo()
    }

    fun startPreview() {
        engine?.startPreview()
    }

    fun switchCamera() {
        engine?.switchCamera()
    }

    /** Joins the channel as its broadcaster, with the media options set before, out of any channel before. */
    fun joinChannel(channel: String, uid: Int) {
        engine?.leaveChannel()
        val code = engine?.joinChannel("", channel, uid, options) ?: return
        if (code < 0) listener?.onShowToast("join channel failed: $code")
    }

    fun leaveChannel() {
        engine?.leaveChannel()
    }

    fun muteLocalAudio(mute: Boolean) {
        engine?.muteLocalAudioStream(mute)
    }

    fun setupRemoteVideo(uid: Int, container: ViewGroup) {
        val view = RtcEngine.CreateRendererView(container.context)
        container.removeAllViews()
        container.addView(view)
        engine?.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    fun removeRemoteVideo(uid: Int, container: ViewGroup) {
        container.removeAllViews()
        engine?.setupRemoteVideo(VideoCanvas(null as SurfaceView?, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    /** The network probe: its quality comes through onLastmileQuality. */
    fun startLastmileTest() {
        engine?.enableLastmileTest()
    }

    /** The host's stream goes into the other room's channel too, as the host's uid there. */
    fun startMediaRelay(roomId: String, otherRoomId: String, userCode: Int) {
        engine?.startChannelMediaRelay(ChannelMediaRelayConfiguration().apply {
            setSrcChannelInfo(ChannelMediaInfo(roomId, "", 0))
            setDestChannelInfo(otherRoomId, ChannelMediaInfo(otherRoomId, "", userCode))
        })
    }

    fun stopMediaRelay() {
        engine?.stopChannelMediaRelay()
    }

    /** The live ends: the views go (a uid of -1 has none) and the channel is left. */
    fun stopLive(localUid: Int, remoteUid: Int, localView: ViewGroup?, remoteView: ViewGroup?) {
        if (localView != null && localUid != -1) removeLocalVideo(localUid, localView)
        if (remoteView != null && remoteUid != -1) removeRemoteVideo(remoteUid, remoteView)
        engine?.stopPreview()
        engine?.leaveChannel()
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        listener?.onUserJoined(uid)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        listener?.onSeatUserLeft(uid)
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        listener?.onFirstRemoteVideoFrame(uid)
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        listener?.onRemoteVideoStateChanged(uid, state, reason)
    }

    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
        listener?.onAudioVolumeIndication(speakers)
    }

    override fun onLastmileQuality(quality: Int) {
        engine?.disableLastmileTest()
        listener?.onLastmileQuality(quality)
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        listener?.onConnectionStateChanged(state, reason)
    }

    override fun onConnectionLost() {
        listener?.onConnectionLost()
    }

    override fun onChannelMediaRelayStateChanged(state: Int, code: Int) {
        listener?.onChannelMediaRelayStateChanged(state, code)
    }

    override fun onChannelMediaRelayEvent(code: Int) {
        listener?.onChannelMediaRelayEvent(code)
    }

    override fun onError(err: Int) {
        listener?.onError(err)
    }

    private companion object {
        const val VOLUME_INTERVAL = 1000
    }
}
