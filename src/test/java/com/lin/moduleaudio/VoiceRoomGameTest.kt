package com.lin.moduleaudio

import android.view.View
import audioroom.AudioRoomManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lin.moduleav.dialog.GameInviteDialogFragment
import com.lin.moduleav.fragment.GameInviteListFragment
import com.lin.moduleav.RoomDriver
import com.lin.moduleav.RoomFooterView
import com.lin.moduleav.user.UserRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import stats.StatsHolder
import testing.Backend
import testing.ImClient
import testing.tap
import testing.waitUntil

/** A voice room's game: the host opens it and the game's seats slide in; its close brings the seats back. */
@RunWith(RobolectricTestRunner::class)
class VoiceRoomGameTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
        StatsHolder.mode = 0
    }

    @Test
    fun anOpenedGameSlidesItsPanelInAndAFailedCloseLeavesItTillTheCloseGoesThrough() {
        val server = Backend.fresh()
        room = VoiceRoomDriver.enter("tester01")
        val cover = RoomDriver.cover(room!!.get())
        val seats = cover.binding.micSeatView
        val gameSeats = cover.binding.audioSeatLayout
        val host = ImClient("anchor05")
        fun openGame() = host.api("api/game/create", JsonObject().apply {
            addProperty("roomId", VoiceRoomDriver.ROOM)
            addProperty("gameCode", "domino")
            addProperty("type", 1)
        })
        fun settle() = ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)

        openGame()
        waitUntil { AudioRoomManager.isGameOpen() }
        settle()
        assertEquals(View.VISIBLE, gameSeats.visibility)
        assertTrue(seats.translationX > 0f)

        // The game is no longer open on the server: the close fails, the panel stays.
        server.stateList("openGames").remove(0)
        val gameButton = (cover.getFooterView() as RoomFooterView).binding.includeAudioFoot.ivAudioGame
        assertEquals(View.VISIBLE, gameButton.visibility)
        tap(gameButton)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The game is not open" }
        settle()
        assertTrue(AudioRoomManager.isGameOpen() && seats.translationX > 0f && gameSeats.visibility == View.VISIBLE)

        openGame()
        tap(gameButton)
        waitUntil { !AudioRoomManager.isGameOpen() }
        settle()
        assertEquals(0f, seats.translationX, 0f)
        assertEquals(View.GONE, gameSeats.visibility)
    }

    @Test
    fun anEmptyGameSeatInvitesAFanWhoGetsTheInvitationIntoTheRoomsGame() {
        Backend.fresh()
        val fan = ImClient("newbie01")
        fan.api("api/follow/add", JsonObject().apply { addProperty("uid", "10001") })
        room = VoiceRoomDriver.enter("tester01")
        val cover = RoomDriver.cover(room!!.get())
        ImClient("anchor05").api("api/game/create", JsonObject().apply {
            addProperty("roomId", VoiceRoomDriver.ROOM)
            addProperty("gameCode", "domino")
            addProperty("type", 1)
        })
        waitUntil { AudioRoomManager.isGameOpen() }
        val gameSeats = cover.binding.audioSeatLayout
        tap(gameSeats.findViewById(com.lin.moduleav.R.id.clMaiList))
        val detail = gameSeats.findViewById<RecyclerView>(com.lin.moduleav.R.id.rvMaiDetail)
        val empty = Backend.server.stateMap("audioSeats").getAsJsonArray(VoiceRoomDriver.ROOM).indexOfFirst { it.asJsonObject["userId"].asString == "-1" }
        waitUntil { detail.findViewHolderForAdapterPosition(empty) != null }
        tap(detail.findViewHolderForAdapterPosition(empty)!!.itemView)

        var dialog: GameInviteDialogFragment? = null
        waitUntil { dialog = cover.childFragmentManager.findFragmentByTag("GameInviteDialogFragment") as GameInviteDialogFragment?; dialog?.isResumed == true }
        val tabs = dialog!!.binding.tabLayout
        tabs.selectTab(tabs.getTabAt(1))
        assertEquals(1, dialog!!.binding.c.currentItem)
        val fans = dialog!!.childFragmentManager.fragments.filterIsInstance<GameInviteListFragment>().single { it.arguments?.getString("type") == "fans" }
        waitUntil { fans.adapter.data.map { it.userId } == listOf(fan.userId) }
        fun inviteButton() = fans.smartRecyclerView.recyclerView!!.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvInvite)
        tap(inviteButton()!!)
        waitUntil { inviteButton()?.text?.toString() == "Invited" }

        val invitation = fan.api("im/sync", JsonObject().apply { addProperty("since", 0) }).getAsJsonArray("data")
            .map { JsonParser.parseString(it.asJsonObject.getAsJsonObject("elem")["data"]?.asString ?: "{}").asJsonObject }
            .single { it["type"]?.asString == "invitePlayGame" }
        assertEquals(VoiceRoomDriver.ROOM, invitation.getAsJsonObject("data")["roomId"].asString)

        // The change button brings the seats' list back in view.
        tap(gameSeats.findViewById(com.lin.moduleav.R.id.ivChange))
        val list = gameSeats.findViewById<View>(com.lin.moduleav.R.id.clMaiList)
        assertTrue(list.isShown && list.translationX == 0f)
    }
}
