package rtc

import io.agora.rtc2.IRtcEngineEventHandler

/** What the host's RTC engine (RtcController) tells the host's room; it may come on any thread. */
interface RtcEventListener {
    fun onUserJoined(code: Int)

    /** A user of the channel went offline. */
    fun onSeatUserLeft(uid: Int)

    fun onFirstRemoteVideoFrame(uid: Int)

    fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int)

    fun onAudioVolumeIndication(infos: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?)

    fun onLastmileQuality(quality: Int)

    fun onConnectionStateChanged(state: Int, reason: Int)

    fun onConnectionLost()

    fun onChannelMediaRelayStateChanged(state: Int, code: Int)

    fun onChannelMediaRelayEvent(code: Int)

    fun onError(code: Int)

    /** A call that the engine refused, for the host to see. */
    fun onShowToast(message: String)
}
