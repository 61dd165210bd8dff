package com.lin.moduleav

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import testing.Backend
import testing.logIn
import testing.tap
import testing.waitUntil
import java.util.ArrayList
import com.lin.baselib.bean.home.livehouse.LiveRoomBean

/** The room's panels over the video: share, the hot rank. */
@RunWith(RobolectricTestRunner::class)
class RoomPanelsTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    @Test
    fun copyLinkPutsTheServersShareUrlOnTheClipboard() {
        val server = Backend.fresh()
        val cover = enter()
        tap(cover.binding.tvShare)
        val share = dialog<LiveRoomShareDialogFragment>(cover)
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
        val hot = dialog<LiveRoomRealtimeHotDialogFragment>(cover)
        waitUntil { texts(hot).containsAll(listOf("Newbie", "Anchor Two", "Anchor Three", "Anchor Four")) }
        assertTrue(texts(hot).containsAll(listOf("5.2K", "3.1K", "1.8K", "900")))
    }

    /** The user in the first room of the home list, its cover once joined. */
    private fun enter(): UserCoverFragment {
        logIn()
        val rooms = Backend.server.data.getAsJsonArray("rooms").map {
            LiveRoomBean(it.asJsonObject["userId"].asString, it.asJsonObject["userCode"].asString, it.asJsonObject["nickname"].asString, it.asJsonObject["roomId"].asString)
        }
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserRoomActivity::class.java)
            .putExtra("position", 0).putParcelableArrayListExtra("room_list", ArrayList(rooms))
        val activity = Robolectric.buildActivity(UserRoomActivity::class.java, intent).setup().also { room = it }.get()
        val cover = activity.supportFragmentManager.fragments.filterIsInstance<UserCoverFragment>().single()
        waitUntil { cover.binding.coverRoot.visibility == View.VISIBLE }
        return cover
    }

    private inline fun <reified T : DialogFragment> dialog(cover: UserCoverFragment): T {
        waitUntil { cover.childFragmentManager.fragments.any { it is T && it.dialog != null } }
        return cover.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun texts(dialog: DialogFragment): List<String> {
        val found = ArrayList<String>()
        fun walk(view: View) {
            if (view is TextView && view.isShown) found.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(dialog.requireDialog().window!!.decorView)
        return found
    }
}
