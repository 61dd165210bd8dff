package com.lin.moduleav

import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.dialog.BecomeManagerDialog
import com.lin.moduleav.dialog.PullBlackAndKickDialogFragment
import com.lin.moduleav.user.UserRoomActivity
import io.agora.rtc2.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper.shadowMainLooper
import org.robolectric.shadows.ShadowToast
import room.RoomManager
import testing.Backend
import testing.ImClient
import testing.tap
import testing.waitUntil
import java.time.Duration

/** The room's IM group: what the server posts there reaches the viewer. */
@RunWith(RobolectricTestRunner::class)
class RoomGroupTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    @Test
    fun theHostsStopInTheGroupShowsTheViewerTheEndAndLeavesTheChannel() {
        val server = Backend.fresh()
        val activity = enterGroup(server)
        ImClient("anchor01").api("api/room/stopLive", JsonObject())
        waitUntil { activity.binding.userEndView.visibility == View.VISIBLE }
        assertEquals("Anchor One", activity.binding.userEndView.binding.m.text.toString())
        shadowMainLooper().idleFor(Duration.ofSeconds(1))
        waitUntil { RtcEngine.membersOf("r20001")[10001] == null }
    }

    @Test
    fun aNewAdminIsToldAndAKickedViewerCountsDownAndIsOut() {
        val server = Backend.fresh()
        val activity = enterGroup(server)
        val host = ImClient("anchor01")
        host.api("api/room/setAdmin", JsonObject().apply {
            addProperty("roomId", "r20001")
            addProperty("userId", "10001")
            addProperty("isAdmin", 1)
        })
        val admin = dialog<BecomeManagerDialog>(activity.supportFragmentManager)
        tap(admin.binding.tvKnow)
        waitUntil { admin.dialog == null }

        host.api("api/room/intoBlacklist", JsonObject().apply {
            addProperty("roomId", "r20001")
            addProperty("userId", "10001")
        })
        val kicked = dialog<PullBlackAndKickDialogFragment>(activity.supportFragmentManager)
        assertEquals(activity.getString(R.string.leave, 3), kicked.binding.b.text.toString())
        shadowMainLooper().idleFor(Duration.ofSeconds(4))
        waitUntil { activity.isFinishing }
        assertTrue(server.stateMap("roomBlacks")["20001"].asJsonArray.contains(JsonPrimitive("10001")))
    }

    @Test
    fun aTypeChangeToAPaidRoomAboveTheViewersLevelChecksTheRoomAgainAndRefuses() {
        val server = Backend.fresh()
        val activity = enterGroup(server)
        server.data.getAsJsonArray("rooms")[0].asJsonObject.addProperty("levelLimit", 10)
        ImClient("anchor01").api("api/room/updateRoomInfo", JsonObject().apply {
            addProperty("roomType", 4)
            addProperty("roomTicket", "100")
        })
        waitUntil { server.stateList("roomChecks").size() == 2 }
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.low_level_not_watch) }
        assertEquals(null, RoomManager.getCurrentRoom())
        assertEquals(1, server.stateList("roomJoins").size())
    }

    /** The tester in the first room, a member of its group. */
    private fun enterGroup(server: server.StubServer): UserRoomActivity {
        val controller = RoomDriver.enter().also { room = it }
        waitUntil { server.stateMap("imGroups")["r20001"]?.asJsonArray?.contains(JsonPrimitive("10001")) == true }
        return controller.get()
    }
}
