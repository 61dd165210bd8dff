package com.lin.moduleav

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.dialog.LiveRoomCardDialogFragment
import com.lin.moduleav.dialog.LiveRoomRealtimeHotDialogFragment
import com.lin.moduleav.dialog.ReportDialog
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.Backend
import testing.tap
import testing.waitUntil

/** A user's card in the room: who, the follow, the management of a host or an admin, the report. */
@RunWith(RobolectricTestRunner::class)
class RoomCardTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    @Test
    fun theCardShowsTheUserAndTheFollowAndAnAdminMutesAndKicksTheUser() {
        // The tester is one of the first room's admins in the data.
        val server = Backend.fresh()
        val (cover, card) = openCard()
        waitUntil { card.binding.tvNickname.text.toString() == "Anchor Three" }
        assertEquals(R.mipmap.ic_search_followed, shadowOf(card.binding.ivFollow.drawable).createdFromResId)
        waitUntil { card.binding.tvManage.visibility == View.VISIBLE }

        choose(card, cover.getString(R.string.mute))
        waitUntil { server.stateMap("roomMutes")["r20001"]?.asJsonArray?.contains(JsonPrimitive("20003")) == true }
        choose(card, cover.getString(R.string.block_kick_user_out))
        waitUntil { server.stateMap("roomBlacks")["20001"]?.asJsonArray?.contains(JsonPrimitive("20003")) == true }
    }

    @Test
    fun aReportWithoutAReasonSendsNothingAndWithOneTheServerStoresTheReasonAndText() {
        val server = Backend.fresh()
        val (cover, card) = openCard()
        waitUntil { card.getOtherUserInfo() != null }
        tap(card.binding.tvReport)
        val report = dialog<ReportDialog>(cover.childFragmentManager)
        tap(report.binding.f)
        ShadowLooper.idleMainLooper()
        assertEquals(0, server.stateList("reports").size())

        report.binding.d.check(R.id.rb5)
        report.binding.c.setText("spam link")
        tap(report.binding.f)
        waitUntil { server.stateList("reports").size() == 1 }
        val stored = server.stateList("reports")[0] as JsonObject
        assertEquals("20003", stored["uid"].asString)
        assertEquals(cover.getString(R.string.spam_missleading) + "+spam link", stored["reason"].asString)
    }

    /** The hot rank's third user (Anchor Three, whom the tester follows), the card. */
    private fun openCard(): Pair<UserCoverFragment, LiveRoomCardDialogFragment> {
        val cover = RoomDriver.enter().also { room = it }.let { RoomDriver.cover(it.get()) }
        tap(cover.binding.tvHotRank)
        val hot = dialog<LiveRoomRealtimeHotDialogFragment>(cover.childFragmentManager)
        val third = hot.requireDialog().findViewById<View>(R.id.n)!!
        waitUntil { third.isShown }
        tap(third)
        return cover to dialog(cover.childFragmentManager)
    }

    /** The card's management, then the action with that label. */
    private fun choose(card: LiveRoomCardDialogFragment, label: String) {
        val before = ShadowDialog.getLatestDialog()
        tap(card.binding.tvManage)
        waitUntil { ShadowDialog.getLatestDialog() !== before }
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        val list = options.listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }
        list.performItemClick(null, position, 0)
        ShadowLooper.idleMainLooper()
    }
}
