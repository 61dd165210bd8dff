package com.lin.moduleav

import android.content.ClipboardManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.lin.moduleav.dialog.LiveRoomRealtimeHotDialogFragment
import com.lin.moduleav.dialog.LiveRoomShareDialogFragment
import com.lin.moduleav.user.UserRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.RoomDriver.texts
import testing.Backend
import testing.tap
import testing.waitUntil

/** The room's panels over the video: share (from the footer's more), the hot rank. */
@RunWith(RobolectricTestRunner::class)
class RoomPanelsTest {
    private var room: ActivityController<UserRoomActivity>? = null

    private fun enter() = RoomDriver.enter().also { room = it }.let { RoomDriver.cover(it.get()) }

    @After
    fun leave() {
        room?.destroy()
    }

    @Test
    fun copyLinkPutsTheServersShareUrlOnTheClipboard() {
        val server = Backend.fresh()
        val cover = enter()
        tap((cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivLiveMore)
        val share = dialog<LiveRoomShareDialogFragment>(cover.childFragmentManager)
        val list = share.requireDialog().findViewById<RecyclerView>(com.lin.baselib.R.id.rvShare)!!
        waitUntil { list.findViewHolderForAdapterPosition(4) != null && cover.roomVm().shareInfoLiveData.value != null }
        tap(list.findViewHolderForAdapterPosition(4)!!.itemView)
        val clipboard = cover.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(server.url() + "share/room?roomId=r20001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        waitUntil { server.stateList("shareReports").size() == 1 }
        assertEquals("SHARE_COPY", (server.stateList("shareReports")[0] as JsonObject)["type"].asString)
    }

    @Test
    fun theHotRankShowsTheServersTopUsersOnThePodiumAndTheRestBelow() {
        Backend.fresh()
        val cover = enter()
        tap(cover.binding.tvHotRank)
        val hot = dialog<LiveRoomRealtimeHotDialogFragment>(cover.childFragmentManager)
        val shown = { texts(hot.requireDialog().window!!.decorView) }
        waitUntil { shown().containsAll(listOf("Newbie", "Anchor Two", "Anchor Three", "Anchor Four")) }
        assertTrue(shown().containsAll(listOf("5.2K", "3.1K", "1.8K", "900")))
    }
}
