package com.lin.moduleav

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import androidx.recyclerview.widget.RecyclerView
import audioroom.AudioRoomManager
import com.google.gson.JsonObject
import com.lin.baselib.dialog.GameFastMatchDialog
import com.lin.moduleav.widget.GameChooseView
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.TimeConvertUtil
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.dialog.LiveRoomTypeChangeDialogFragment
import com.lin.moduleav.dialog.LiverEndDialogFragment
import com.lin.moduleav.dialog.NetChangeDialogFragment
import com.lin.moduleav.liver.LiverCoverFragment
import com.lin.moduleav.liver.LiverRoomActivity
import com.lin.moduleav.liver.PrepareFragment
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper.shadowMainLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.ImClient
import testing.logIn
import testing.tap
import testing.waitUntil
import java.io.ByteArrayInputStream
import java.net.URL
import java.time.Duration

/** The host's side of a room: prepare, start, type change, network loss and the end. */
@RunWith(RobolectricTestRunner::class)
class HostLiveTest {
    private var host: ActivityController<LiverRoomActivity>? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun leave() {
        host?.destroy()
        RtcEngine.membersOf("r20001").keys.forEach { RtcEngine.remoteLeave("r20001", it) }
    }

    /** The anchor's room of the data (r20001), not live yet. */
    private fun room() = Backend.server.data.getAsJsonArray("rooms")[0].asJsonObject

    /** The device on a network that reaches the internet, or on none. */
    private fun online(online: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** The anchor logged in, on the host's screen as the route opens it. */
    private fun openHost(): LiverRoomActivity {
        Backend.fresh().data.getAsJsonObject("upgrade").addProperty("appId", "other")
        room().addProperty("living", false)
        online(true)
        logIn("anchor01")
        waitUntil { ConfigConstant.resolution != null }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ARouter.getInstance().build("/live/liveRoom").navigation()
        var intent: Intent? = null
        waitUntil { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == LiverRoomActivity::class.java.name }
        return Robolectric.buildActivity(LiverRoomActivity::class.java, intent).setup().also { host = it }.get()
    }

    private fun LiverRoomActivity.prepare() = supportFragmentManager.fragments.filterIsInstance<PrepareFragment>().single()

    private fun LiverRoomActivity.cover() = supportFragmentManager.fragments.filterIsInstance<LiverCoverFragment>().single()

    /** Live as a public video room, its broadcaster in the channel. */
    private fun startLive(): LiverRoomActivity {
        val activity = openHost()
        tap(activity.prepare().binding.ivLiveTypeBg)
        waitUntil { RtcEngine.membersOf("r20001")[20001] == Constants.CLIENT_ROLE_BROADCASTER }
        return activity
    }

    /** Live as a voice room, started from the prepare screen's voice tab. */
    private fun startVoiceLive(): LiverRoomActivity {
        val activity = openHost()
        val prepare = activity.prepare()
        waitUntil { prepare.binding.tvVoiceLive.visibility == View.VISIBLE }
        tap(prepare.binding.tvVoiceLive)
        tap(prepare.binding.ivLiveTypeBg)
        return activity
    }

    /** A viewer in the room's group, as the viewer's client hears it: the group's custom messages. */
    private fun viewerOfGroup(): () -> List<JsonObject> {
        val viewer = ImClient("tester01")
        viewer.api("im/joinGroup", JsonObject().apply { addProperty("groupID", "r20001") })
        return {
            viewer.api("im/sync", JsonObject().apply { addProperty("since", 0) }).getAsJsonArray("data")
                .map { it.asJsonObject }.filter { it["groupID"]?.asString == "r20001" }
                .map { com.google.gson.JsonParser.parseString(it.getAsJsonObject("elem")["data"].asString).asJsonObject }
        }
    }

    @Test
    fun theAlbumsCoverUploadsAndTheStartPublishesALiveRoomThatAViewerSees() {
        val activity = openHost()
        val prepare = activity.prepare()
        tap(prepare.binding.ivNetCheck)
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.quality_excellent) }

        Robolectric.setupContentProvider(Album::class.java, "media")
        shadowOf(app.contentResolver).registerInputStream(Uri.parse("content://media/external/images/media/1"), ByteArrayInputStream(byteArrayOf(5, 6, 7)))
        tap(prepare.binding.freePayView.findViewById<View>(R.id.ivCover)!!)
        waitUntil { prepare.binding.freePayView.buildStartLiveData().liveRoomCover.isNotEmpty() }
        val cover = prepare.binding.freePayView.buildStartLiveData().liveRoomCover
        assertTrue(cover.startsWith(Backend.server.url() + "files/"))
        assertEquals(listOf<Byte>(5, 6, 7), URL(cover).readBytes().toList())

        tap(prepare.binding.ivLiveTypeBg)
        waitUntil { RtcEngine.membersOf("r20001")[20001] == Constants.CLIENT_ROLE_BROADCASTER }
        assertTrue(room()["living"].asBoolean)
        assertEquals(cover, room()["liveCover"].asString)
        assertNotEquals("s20001", room()["roomSessionId"].asString)
        assertEquals(View.GONE, activity.binding.flPrepare.visibility)

        // A viewer's engine gets the host's frames, of the size that the main start read.
        var frame: List<Int>? = null
        val viewer = RtcEngine.create(app, "", object : IRtcEngineEventHandler() {
            override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
                frame = listOf(uid, width, height)
            }
        })
        viewer.joinChannel("", "r20001", 10001, ChannelMediaOptions().apply { clientRoleType = Constants.CLIENT_ROLE_AUDIENCE })
        waitUntil { frame != null }
        assertEquals(listOf(20001, 1280, 720), frame)
        viewer.leaveChannel()
    }

    @Test
    fun aVoiceLiveJoinsTheChannelOfItsSessionAsAVoiceRoom() {
        startVoiceLive()
        waitUntil { room()["living"].asBoolean }
        val session = room()["roomSessionId"].asString
        waitUntil { RtcEngine.membersOf(session)[20001] == Constants.CLIENT_ROLE_BROADCASTER }
        assertEquals(7, room()["roomType"].asInt)
        RtcEngine.remoteLeave(session, 20001)
    }

    @Test
    fun aVoiceLivesHostOpensAGameThroughTheFastMatchSheetOverItsSeats() {
        val activity = startVoiceLive()
        val cover = activity.cover()
        waitUntil { cover.binding.micSeatView.findViewById<RecyclerView>(com.lin.moduleaudio.R.id.rvSeats)?.adapter?.itemCount == 8 }

        val gameButton = (cover.getFooterView() as RoomFooterView).binding.includeAudioFoot.ivAudioGame
        waitUntil { gameButton.visibility == View.VISIBLE }
        tap(gameButton)
        fun chooser() = (0 until cover.binding.footerBar.childCount).map { cover.binding.footerBar.getChildAt(it) }.filterIsInstance<GameChooseView>().singleOrNull()
        waitUntil { chooser()?.binding?.llGameList?.childCount == 1 }
        tap(chooser()!!.binding.llGameList.getChildAt(0))
        var sheet: GameFastMatchDialog? = null
        waitUntil { sheet = cover.childFragmentManager.findFragmentByTag("GameFastMatchDialog") as GameFastMatchDialog?; sheet?.binding?.rvFullScreenGameChoose?.adapter?.itemCount == 2 }
        tap(sheet!!.binding.tvMatch)
        waitUntil { AudioRoomManager.isGameOpen() }
        assertEquals("r20001", Backend.server.stateList("openGames").single().asJsonObject["roomId"].asString)
        assertEquals(View.VISIBLE, cover.binding.audioSeatLayout.visibility)
        RtcEngine.remoteLeave(room()["roomSessionId"].asString, 20001)
    }

    /** Another user's mic on a seat of the host's voice live is that user's: no toast of the host's mic, and the host is still heard. */
    @Test
    fun anotherUsersMicOnASeatLeavesTheHostsMicAlone() {
        val activity = startVoiceLive()
        val seats = activity.cover().binding.micSeatView.findViewById<RecyclerView>(com.lin.moduleaudio.R.id.rvSeats)!!
        waitUntil { seats.adapter?.itemCount == 8 }
        fun seat() = seats.findViewHolderForAdapterPosition(0)?.itemView
        val tester = ImClient("tester01")
        fun apply(type: Int) = tester.api("api/audio/mic/apply", JsonObject().apply {
            addProperty("roomId", "r20001")
            addProperty("type", type)
            addProperty("maiIndex", 1)
        })
        apply(1)
        waitUntil { seat()?.findViewById<TextView>(com.lin.moduleaudio.R.id.tvName)?.text?.toString() == "Tester" }
        apply(4)
        waitUntil { seat()?.findViewById<View>(com.lin.moduleaudio.R.id.ivMic)?.visibility == View.VISIBLE }
        apply(3)
        waitUntil { seat()?.findViewById<View>(com.lin.moduleaudio.R.id.ivMic)?.visibility == View.GONE }
        apply(4)
        waitUntil { seat()?.findViewById<View>(com.lin.moduleaudio.R.id.ivMic)?.visibility == View.VISIBLE }

        // A listener in the session's channel still hears the host.
        val session = room()["roomSessionId"].asString
        var speakers: List<Int>? = null
        val listener = RtcEngine.create(app, "", object : IRtcEngineEventHandler() {
            override fun onAudioVolumeIndication(infos: Array<out AudioVolumeInfo>?, totalVolume: Int) {
                speakers = infos?.map { it.uid }
            }
        })
        listener.joinChannel("", session, 30001, ChannelMediaOptions().apply { clientRoleType = Constants.CLIENT_ROLE_AUDIENCE })
        listener.enableAudioVolumeIndication(1000, 3, false)
        shadowMainLooper().idleFor(Duration.ofSeconds(2))
        assertTrue(speakers.toString(), speakers!!.contains(20001))
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.you_turn_on_mic)))
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.you_turn_off_mic)))
        listener.leaveChannel()
        RtcEngine.remoteLeave(session, 20001)
    }

    /** A push-stream error that goes on past its retries shows the force-close dialog, once however often it repeats. */
    @Test
    fun aRepeatedPushStreamErrorShowsTheForceCloseDialogOnce() {
        val activity = startLive()
        // The engine reports each error on the main thread, one after another; the first two rejoin.
        fun error() {
            activity.rtcController.onError(1602)
            shadowMainLooper().idle()
        }
        repeat(3) { error() }
        val close = dialog<CommonOptionsDialogFragment>(activity.supportFragmentManager)
        val shown = close.dialog!!
        error()
        assertSame(shown, close.dialog)
        assertTrue(shown.isShowing)
        assertEquals(close, activity.supportFragmentManager.findFragmentByTag("forceCloseDialogFragment"))
        assertEquals("push stream error 1602", close.binding.tvContent.text.toString())
    }

    @Test
    fun startingWithoutANetworkToastsAndSendsNothingAndCloseLeavesTheScreen() {
        val activity = openHost()
        online(false)
        tap(activity.prepare().binding.ivLiveTypeBg)
        assertEquals(activity.getString(R.string.check_network_info), ShadowToast.getTextOfLatestToast())
        shadowMainLooper().idleFor(Duration.ofSeconds(1))
        assertFalse(room()["living"].asBoolean)
        assertEquals(emptyMap<Int, Int>(), RtcEngine.membersOf("r20001"))

        tap(activity.prepare().binding.ivClose)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aChangeToATicketRoomReachesTheViewersAndTheCurrentTypeSendsNothing() {
        val activity = startLive()
        val groupMessages = viewerOfGroup()
        val cover = activity.cover()
        fun typeDialog(): LiveRoomTypeChangeDialogFragment {
            tap((cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivLiveMore)
            return dialog(cover.childFragmentManager)
        }
        val change = typeDialog()
        tap(change.binding.freePayView.findViewById<View>(R.id.tvPaid)!!)
        tap(change.binding.ivLiveTypeChange)
        val confirm = dialog<CommonOptionsDialogFragment>(change.childFragmentManager)
        tap(confirm.binding.tvSure)
        waitUntil { room()["roomType"].asInt == 4 }
        assertEquals("10", room()["roomTicket"].asString)
        waitUntil { groupMessages().any { it["msgType"].asString == "roomTypeChange" && it["roomType"].asInt == 4 } }
        waitUntil { change.dialog == null }

        val again = typeDialog()
        tap(again.binding.ivLiveTypeChange)
        assertEquals(activity.getString(R.string.paid_without_switch), ShadowToast.getTextOfLatestToast())
        shadowMainLooper().idleFor(Duration.ofSeconds(1))
        assertEquals(1, groupMessages().count { it["msgType"].asString == "roomTypeChange" })
    }

    @Test
    fun aLostConnectionShowsTheNetworkDialogAndContinueKeepsTheLive() {
        val activity = startLive()
        RtcEngine.dropConnection("r20001")
        shadowMainLooper().idleFor(Duration.ofMinutes(3))
        val net = dialog<NetChangeDialogFragment>(activity.supportFragmentManager)
        tap(net.binding.tvContinueLive)
        waitUntil { net.dialog == null }
        assertTrue(room()["living"].asBoolean)
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, RtcEngine.membersOf("r20001")[20001])
    }

    @Test
    fun quittingShowsTheServersSummaryAndOkClosesAnEndedLive() {
        val activity = startLive()
        val groupMessages = viewerOfGroup()
        val viewer = ImClient("tester01")
        val check = viewer.api("api/room/checkJoin", JsonObject().apply { addProperty("roomId", "r20001") }).getAsJsonObject("data")
        viewer.api("api/room/join", JsonObject().apply {
            addProperty("roomId", "r20001")
            add("uniqueId", check["uniqueId"])
        })
        room().addProperty("liveStart", System.currentTimeMillis() - 90_000)
        // The viewer's gifts to the host: 50 and twice 10 coins.
        for (giftId in listOf(4, 3, 3)) viewer.api("api/gift/send", JsonObject().apply {
            addProperty("roomId", "r20001")
            addProperty("receiverId", "20001")
            addProperty("giftId", giftId)
        })

        activity.onBackPressed()
        tap(dialog<CommonOptionsDialogFragment>(activity.supportFragmentManager).binding.tvSure)
        val end = dialog<LiverEndDialogFragment>(activity.supportFragmentManager)
        val liveTime = Backend.server.stateMap("liveToday").entrySet().single().value.asLong
        assertTrue(liveTime >= 90)
        assertEquals(TimeConvertUtil.convertHours(liveTime), end.binding.tvLiveTime.text.toString())
        assertEquals("1", end.binding.tvWatcherCount.text.toString())
        assertEquals("70", end.binding.tvCoinIncome.text.toString())
        assertEquals("70", end.binding.tvIncome.text.toString())
        assertFalse(room()["living"].asBoolean)
        assertEquals(emptyMap<Int, Int>(), RtcEngine.membersOf("r20001"))
        waitUntil { groupMessages().any { it["msgType"].asString == "stopLive" } }

        tap(end.binding.tvOk)
        assertTrue(activity.isFinishing)
    }

    /** The device's media store with one picture (its bytes registered with the content resolver). */
    class Album : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1L)) }
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
