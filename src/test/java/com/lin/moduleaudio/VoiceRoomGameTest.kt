package com.lin.moduleaudio

import android.view.View
import audioroom.AudioRoomManager
import com.google.gson.JsonObject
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
        StatsHolder.mode = 1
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
}
