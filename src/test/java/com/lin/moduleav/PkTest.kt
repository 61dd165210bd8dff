package com.lin.moduleav

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.dialog.NetChangeDialogFragment
import com.lin.moduleav.liver.LiverCoverFragment
import com.lin.moduleav.liver.LiverRoomActivity
import com.lin.moduleav.liver.PrepareFragment
import com.lin.moduleav.pk.PKListFragment
import com.lin.moduleav.pk.PKState
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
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
import pk.PkStateHolder
import testing.Backend
import testing.ImClient
import testing.logIn
import testing.tap
import testing.waitUntil
import java.time.Duration

/** A PK between the host's room (the app) and another host's (through the server's API). */
@RunWith(RobolectricTestRunner::class)
class PkTest {
    private var host: ActivityController<LiverRoomActivity>? = null

    @After
    fun leave() {
        host?.destroy()
        RtcEngine.membersOf("r20001").keys.forEach { RtcEngine.remoteLeave("r20001", it) }
    }

    /** The anchor live in r20001 as a public video room. */
    private fun startLive(): LiverRoomActivity {
        val app = RuntimeEnvironment.getApplication()
        val data = Backend.fresh().data
        data.getAsJsonObject("upgrade").addProperty("appId", "other")
        data.getAsJsonArray("rooms")[0].asJsonObject.addProperty("living", false)
        data.add("pk", JsonParser.parseString("{\"seconds\": 10, \"punishSeconds\": 3}"))
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        logIn("anchor01")
        waitUntil { ConfigConstant.resolution != null }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ARouter.getInstance().build("/live/liveRoom").navigation()
        var intent: Intent? = null
        waitUntil { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == LiverRoomActivity::class.java.name }
        val activity = Robolectric.buildActivity(LiverRoomActivity::class.java, intent).setup().also { host = it }.get()
        tap(activity.supportFragmentManager.fragments.filterIsInstance<PrepareFragment>().single().binding.ivLiveTypeBg)
        waitUntil { RtcEngine.membersOf("r20001")[20001] == Constants.CLIENT_ROLE_BROADCASTER }
        return activity
    }

    private fun gift(from: ImClient, roomId: String, receiverId: String) =
        from.api("api/gift/send", JsonObject().apply {
            addProperty("roomId", roomId)
            addProperty("receiverId", receiverId)
            addProperty("giftId", 3)
        })

    @Test
    fun anInvitedHostAcceptsAndTheGiftsScoreUntilTheResultAndThePunishment() {
        val activity = startLive()
        val cover = activity.supportFragmentManager.fragments.filterIsInstance<LiverCoverFragment>().single()
        val other = ImClient("anchor02")
        other.api("im/joinGroup", JsonObject().apply { addProperty("groupID", "r20002") })
        /** The PK list's invitation of Anchor Two, whom the other host accepts. */
        fun invite(): PKListFragment {
            tap((cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivPK)
            val list = dialog<PKListFragment>(cover.childFragmentManager)
            waitUntil { list.binding.rvPkList.childCount > 0 }
            val rows = list.binding.rvPkList
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }.single { RoomDriver.texts(it).contains("Anchor Two") }
            tap(row.findViewById(R.id.tvPkInvite))
            waitUntil { Backend.server.stateMap("pkInvites").has("20002") }
            other.api("api/pk/accept", JsonObject().apply { addProperty("userId", "20001"); addProperty("accept", 1) })
            return list
        }
        val list = invite()
        val pkView = activity.binding.pkView
        waitUntil { pkView.visibility == View.VISIBLE && pkView.binding!!.peerName.text == "Anchor Two" }
        waitUntil { !list.isAdded }
        // The other room is told of its peer too.
        val start = other.api("im/sync", JsonObject().apply { addProperty("since", 0) }).getAsJsonArray("data")
            .map { JsonParser.parseString(it.asJsonObject.getAsJsonObject("elem")["data"].asString).asJsonObject }
            .single { it["msgType"].asString == "pk" && it["type"].asString == "start" }
        assertEquals("Anchor One", start["otherNickname"].asString)

        val viewer = ImClient("tester01")
        gift(viewer, "r20001", "20001")
        gift(viewer, "r20001", "20001")
        waitUntil { pkView.binding!!.roomASeat.text == "20" }
        gift(viewer, "r20002", "20002")
        waitUntil { pkView.binding!!.roomBSeat.text == "10" }

        // The host's side won; then the punishment, then a single live again.
        waitUntil(15_000) { pkView.lastResult == 1 && PkStateHolder.state == PKState.PUNISH.value }
        waitUntil(15_000) { PkStateHolder.state == PKState.LIVING.value && pkView.visibility == View.GONE }

        // Over on the server, the PK's end time fails and says so.
        activity.pkVm.getPKEndTime("20001", 0, false)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The PK is over" }

        // A second PK: the list opens again and stays until its start.
        val again = invite()
        waitUntil { pkView.visibility == View.VISIBLE && PkStateHolder.state == PKState.PKING.value }
        waitUntil { !again.isAdded }
    }

    /** A restart of the live from the network dialog during a PK goes on counting down the PK's time. */
    @Test
    fun aRestartFromTheNetworkDialogDuringAPkKeepsItsCountdown() {
        val activity = startLive()
        Backend.server.data.add("pk", JsonParser.parseString("{\"seconds\": 60, \"punishSeconds\": 3}"))
        val cover = activity.supportFragmentManager.fragments.filterIsInstance<LiverCoverFragment>().single()
        tap((cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivPK)
        val rows = dialog<PKListFragment>(cover.childFragmentManager).binding.rvPkList
        waitUntil { rows.childCount > 0 }
        tap((0 until rows.childCount).map { rows.getChildAt(it) }.single { RoomDriver.texts(it).contains("Anchor Two") }.findViewById(R.id.tvPkInvite))
        waitUntil { Backend.server.stateMap("pkInvites").has("20002") }
        ImClient("anchor02").api("api/pk/accept", JsonObject().apply { addProperty("userId", "20001"); addProperty("accept", 1) })
        val pkView = activity.binding.pkView
        fun countdown() = pkView.binding!!.countdownText.text.toString()
        waitUntil { PkStateHolder.state == PKState.PKING.value && countdown().startsWith("00:5") }

        RtcEngine.dropConnection("r20001")
        shadowMainLooper().idleFor(Duration.ofMinutes(3))
        tap(dialog<NetChangeDialogFragment>(activity.supportFragmentManager).binding.tvRestartLive)
        val restarted = countdown()
        waitUntil { countdown() != restarted }
        assertTrue(countdown(), countdown().matches(Regex("00:[0-5][0-9]")))
    }
}
