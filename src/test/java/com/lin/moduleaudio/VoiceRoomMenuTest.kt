package com.lin.moduleaudio

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lin.baselib.dialog.CommonActionDialogFragment
import com.lin.moduleaudio.dialog.AudioEmojiDialogFragment
import com.lin.moduleaudio.dialog.AudioInteractionDialog
import com.lin.moduleaudio.dialog.AudioMoreDialog
import com.lin.moduleaudio.dialog.AudioRoomBgCheckDialog
import com.lin.moduleaudio.dialog.AudioRoomOwnerNoticeDialog
import com.lin.moduleaudio.dialog.AudioRoomPointsClearedDialog
import com.lin.moduleaudio.dialog.AudioRoomShareGameDialog
import com.lin.moduleav.RoomDriver
import com.lin.moduleav.RoomFooterView
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import com.lin.moduleav.vm.RoomVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import room.RoomManager
import testing.Backend
import testing.tap
import testing.waitUntil
import java.util.concurrent.TimeUnit

/** A voice room's footer, its more menu (notice, points, background, room type) and the emoji. */
@RunWith(RobolectricTestRunner::class)
class VoiceRoomMenuTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    private fun cover(): UserCoverFragment = RoomDriver.cover(room!!.get())

    private fun footer() = cover().getFooterView() as RoomFooterView

    /** The more menu's item: the footer's more, then the item. */
    private fun more(item: (AudioMoreDialog) -> View) {
        tap(footer().binding.includeAudioFoot.ivAudioMore)
        tap(item(RoomDriver.dialog<AudioMoreDialog>(cover().childFragmentManager)))
    }

    private fun starOf(seat: Int) = VoiceRoomDriver.seatView(cover(), seat).findViewById<TextView>(R.id.tvStar)!!.text.toString()

    @Test
    fun theAdminsNoticeShowsInTheRoomsInfoPointsClearAndABackgroundIsChosen() {
        val server = Backend.fresh()
        room = VoiceRoomDriver.enter("tester01")
        assertEquals(View.VISIBLE, footer().binding.includeAudioFoot.root.visibility)

        more { it.binding.b }
        val notice = RoomDriver.dialog<AudioRoomOwnerNoticeDialog>(cover().childFragmentManager)
        assertEquals("Welcome to the lounge", notice.binding.b.text.toString())
        notice.binding.b.setText("Sing along at nine")
        tap(notice.binding.tvSave)
        waitUntil { RoomManager.getRoomInfo()?.roomNotice == "Sing along at nine" && notice.dialog?.isShowing != true }
        assertEquals("Sing along at nine", VoiceRoomDriver.serverRoom()["roomNotice"].asString)

        assertEquals("120", starOf(2))
        more { it.binding.e }
        tap(RoomDriver.dialog<AudioRoomPointsClearedDialog>(cover().childFragmentManager).binding.tvSure)
        waitUntil { starOf(2) == "0" }
        assertEquals(0.0, VoiceRoomDriver.serverSeat(2)["maiUserVo"].asJsonObject["integralValue"].asDouble, 0.0)

        more { it.binding.d }
        val backgrounds = RoomDriver.dialog<AudioRoomBgCheckDialog>(cover().childFragmentManager)
        waitUntil { backgrounds.smartRecyclerView.recyclerView?.findViewHolderForAdapterPosition(1) != null }
        tap(backgrounds.smartRecyclerView.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView)
        waitUntil { RoomManager.getRoomInfo()?.audioRoomBackground == "/files/audio_bg_2.png" }
        assertEquals(View.VISIBLE, room!!.get().findViewById<View>(com.lin.moduleav.R.id.ivAudioBg)!!.visibility)

        // The room's type: this public room becomes private.
        more { it.binding.c }
        val types = RoomDriver.dialog<CommonActionDialogFragment>(cover().childFragmentManager)
        tap(types.binding.llActions.getChildAt(0))
        waitUntil { VoiceRoomDriver.serverRoom()["roomType"].asInt == 5 }
    }

    @Test
    fun sharingToInstagramWithoutInstagramInstalledLeavesTheShareOpen() {
        Backend.fresh()
        room = VoiceRoomDriver.enter("tester01")
        more { it.binding.g }
        val share = RoomDriver.dialog<AudioRoomShareGameDialog>(cover().childFragmentManager)
        waitUntil { ViewModelProvider(room!!.get())[RoomVm::class.java].shareInfoLiveData.value != null }
        // No app takes the share: nothing is thrown, and the share sheet stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        tap(share.binding.tvInstagram)
        assertTrue(share.dialog?.isShowing == true)
    }

    @Test
    fun anEmojiSentShowsOnTheSendersSeat() {
        Backend.fresh()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        room = VoiceRoomDriver.enter("newbie01")
        val emojiButton = footer().binding.includeAudioFoot.ivAudioEmoji
        assertEquals(View.GONE, emojiButton.visibility)
        tap(VoiceRoomDriver.seatView(cover(), 5).findViewById<View>(R.id.ivSeatState)!!)
        tap(RoomDriver.dialog<AudioInteractionDialog>(cover().childFragmentManager).binding.f)
        waitUntil { VoiceRoomDriver.seatName(cover(), 5) == "Newbie" && emojiButton.visibility == View.VISIBLE }
        tap(emojiButton)
        val emoji = RoomDriver.dialog<AudioEmojiDialogFragment>(cover().childFragmentManager)
        waitUntil { emoji.binding.c.adapter?.itemCount == 9 && emoji.binding.b.childCount == 2 }
        waitUntil { emoji.binding.c.findViewHolderForAdapterPosition(0) != null }
        // A fling moves a page and comes to rest on it: the second page's one emoji in full view,
        // and back to the first page's start.
        val grid = emoji.binding.c.layoutManager as LinearLayoutManager
        fun fling(velocity: Int) {
            emoji.binding.c.fling(0, velocity)
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        }
        fling(4000)
        assertEquals(8, grid.findLastCompletelyVisibleItemPosition())
        fling(-4000)
        assertEquals(0, grid.findFirstCompletelyVisibleItemPosition())
        tap(emoji.binding.c.findViewHolderForAdapterPosition(0)!!.itemView)
        val seatEmoji = VoiceRoomDriver.seatView(cover(), 5).findViewById<View>(R.id.ivEmoji)!!
        waitUntil { seatEmoji.visibility == View.VISIBLE }
        assertEquals(View.GONE, VoiceRoomDriver.seatView(cover(), 2).findViewById<View>(R.id.ivEmoji)!!.visibility)
    }
}
