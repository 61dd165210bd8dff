package com.lin.moduleav

import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.robolectric.shadows.ShadowToast
import com.lin.moduleav.user.UserRoomActivity
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import com.lin.home.HomeTabTest.Companion.names
import com.lin.home.HomeTabTest.Companion.popular
import org.robolectric.shadows.ShadowLooper.shadowMainLooper
import java.time.Duration
import testing.Backend
import testing.tap
import testing.logIn
import testing.waitUntil

/** The viewer's room: entering it from the app's lists and watching it. */
@RunWith(RobolectricTestRunner::class)
class UserRoomTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    @Test
    fun aNewUserLandsInTheAllocatedRoomJoinsItsChannelAndTheHostsFrameHidesTheCover() {
        val server = Backend.fresh()
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
        // The newbie is on the first room's black list in the data: not here.
        server.data.getAsJsonObject("roomBlacks").getAsJsonArray("20001").remove(JsonPrimitive("10002"))
        logIn("newbie01")
        val activity = RoomDriver.started().also { room = it }.get()
        waitUntil { server.stateList("roomJoins").size() == 1 }
        val check = server.stateList("roomChecks")[0].asJsonObject
        val join = server.stateList("roomJoins")[0].asJsonObject
        assertEquals("r20001", join["roomId"].asString)
        assertEquals(check["uniqueId"], join["uniqueId"])
        waitUntil { RtcEngine.membersOf("r20001")[10002] == Constants.CLIENT_ROLE_AUDIENCE }
        assertEquals(View.VISIBLE, activity.binding.ivCover.visibility)

        RtcEngine.remoteJoin("r20001", 20001)
        waitUntil { activity.binding.ivCover.visibility == View.GONE }
        // The enter time goes out with the first frame's time.
        waitUntil { server.stateList("enterTimeReports").any { (it as JsonObject)["firstFrame"].asLong > 0 } }
        RtcEngine.remoteLeave("r20001", 20001)
    }

    @Test
    fun aRoomTappedInTheHomeListOpensAndPullingUpJoinsTheNextRoom() {
        val server = Backend.fresh()
        val activity = openFromHome()
        waitUntil { RtcEngine.membersOf("r20001")[10001] == Constants.CLIENT_ROLE_AUDIENCE }
        assertEquals("Anchor One", (activity.coverHeader()).binding.tvName.text.toString())

        activity.binding.refreshLayout.autoLoadMore()
        shadowMainLooper().idleFor(Duration.ofSeconds(2))
        waitUntil { RtcEngine.membersOf("r20002")[10001] == Constants.CLIENT_ROLE_AUDIENCE }
        assertEquals(null, RtcEngine.membersOf("r20001")[10001])
        assertEquals(listOf("r20001", "r20002"), server.stateList("roomJoins").map { (it as JsonObject)["roomId"].asString })
        assertEquals("Anchor Two", activity.coverHeader().binding.tvName.text.toString())
    }

    @Test
    fun aRoomThatIsNotLiveShowsTheEndViewWithTheAnchorAndNoChannelJoin() {
        val server = Backend.fresh()
        server.data.getAsJsonArray("rooms")[0].asJsonObject.addProperty("living", false)
        val activity = openFromHome()
        waitUntil { activity.binding.userEndView.visibility == View.VISIBLE }
        assertEquals("Anchor One", activity.binding.userEndView.binding.m.text.toString())
        assertEquals(0, server.stateList("roomJoins").size())
        assertEquals(emptyMap<Int, Int>(), RtcEngine.membersOf("r20001"))
    }

    @Test
    fun followingTheAnchorStoresItAndToastsThenTheLevelGateAsksToLevelUp() {
        val server = Backend.fresh()
        val activity = openFromHome()
        val header = activity.coverHeader()
        waitUntil { header.binding.collapseView.visibility == View.VISIBLE }
        tap(header.binding.followView)
        waitUntil { server.follows("10001").contains(JsonPrimitive("20001")) }
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.add_follow_success) }
        shadowMainLooper().idleFor(Duration.ofSeconds(1))
        waitUntil { header.binding.collapseView.visibility == View.GONE }

        // Level 3 is under the gate: the third follow is refused with the level-up offer.
        activity.switchToPosition(1)
        waitUntil { header.binding.tvName.text.toString() == "Anchor Two" && header.binding.collapseView.visibility == View.VISIBLE }
        tap(header.binding.followView)
        val cover = RoomDriver.cover(activity)
        waitUntil { cover.childFragmentManager.findFragmentByTag("levelUpOptions") != null }
        assertEquals(2, server.follows("10001").size())
    }

    private fun openFromHome(): UserRoomActivity {
        val main = logIn()
        waitUntil { names(popular(main)).size == 2 }
        val item = popular(main).smartRecyclerView.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView
        tap(item.findViewById<View>(com.lin.modulehome.R.id.clLiveRoom)!!)
        return RoomDriver.started().also { room = it }.get()
    }

    private fun UserRoomActivity.coverHeader() = RoomDriver.cover(this).getHeaderView() as RoomHeaderView
}
