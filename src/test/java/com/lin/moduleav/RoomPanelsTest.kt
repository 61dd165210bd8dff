package com.lin.moduleav

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lin.moduleav.dialog.LiveRoomRealtimeHotDialogFragment
import com.lin.moduleav.dialog.LiveRoomShareDialogFragment
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    /** The share sheet from the footer's more: its targets, once the server's share page is in. */
    private fun openShare(cover: UserCoverFragment): RecyclerView {
        tap((cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivLiveMore)
        val share = dialog<LiveRoomShareDialogFragment>(cover.childFragmentManager)
        val list = share.requireDialog().findViewById<RecyclerView>(com.lin.baselib.R.id.rvShare)!!
        waitUntil { list.findViewHolderForAdapterPosition(4) != null && cover.roomVm().shareInfoLiveData.value != null }
        return list
    }

    @Test
    fun copyLinkPutsTheServersShareUrlOnTheClipboard() {
        val server = Backend.fresh()
        val cover = enter()
        val list = openShare(cover)
        tap(list.findViewHolderForAdapterPosition(4)!!.itemView)
        val clipboard = cover.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(server.url() + "share/room?roomId=r20001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        waitUntil { server.stateList("shareReports").size() == 1 }
        assertEquals("SHARE_COPY", (server.stateList("shareReports")[0] as JsonObject)["type"].asString)
    }

    @Test
    fun instagramGetsTheRoomsPictureAsAContentUriThatItMayRead() {
        Backend.fresh()
        val cover = enter()
        shadowOf(cover.requireContext().packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        tap(openShare(cover).findViewHolderForAdapterPosition(2)!!.itemView)
        val sent = shadowOf(room!!.get()).nextStartedActivity
        val picture = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", picture.scheme)
        assertTrue(sent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun theHotRankShowsTheServersTopUsersOnThePodiumAndTheRestBelow() {
        val server = Backend.fresh()
        val cover = enter()
        tap(cover.binding.tvHotRank)
        val hot = dialog<LiveRoomRealtimeHotDialogFragment>(cover.childFragmentManager)
        val shown = { texts(hot.requireDialog().window!!.decorView) }
        val names = listOf("Newbie", "Anchor Two", "Anchor Three", "Anchor Four")
        waitUntil { shown().containsAll(names) }
        assertTrue(shown().containsAll(listOf("5.2K", "3.1K", "1.8K", "900")))

        // Reopened on a shorter rank, it shows only the users now on it, and a value near a million in millions.
        val only = JsonObject().apply { addProperty("userId", "10002"); addProperty("hotValue", 999_960) }
        server.data.getAsJsonArray("rooms")[0].asJsonObject.add("hotList", JsonArray().apply { add(only) })
        tap(hot.binding.b)
        waitUntil { cover.childFragmentManager.fragments.none { it is LiveRoomRealtimeHotDialogFragment } }
        tap(cover.binding.tvHotRank)
        val again = dialog<LiveRoomRealtimeHotDialogFragment>(cover.childFragmentManager)
        val shownAgain = { texts(again.requireDialog().window!!.decorView) }
        waitUntil { cover.roomVm().hotListLiveData.value?.size == 1 }
        assertEquals(listOf("Newbie"), shownAgain().filter { it in names })
        assertTrue(shownAgain().toString(), "1.0M" in shownAgain())
    }
}
