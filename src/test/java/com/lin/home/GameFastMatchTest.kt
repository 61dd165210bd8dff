package com.lin.home

import android.view.View
import com.lin.baselib.dialog.GameFastMatchDialog
import com.lin.home.HomeTabTest.Companion.home
import com.lin.home.dialog.FullScreenGameChooseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.google.gson.JsonObject
import testing.Backend
import testing.ImClient
import testing.logIn
import testing.tap
import testing.visibleText
import testing.waitUntil
import java.time.Duration

/** The home's game button with one recommended game: the fast-match sheet. */
@RunWith(RobolectricTestRunner::class)
class GameFastMatchTest {

    @Test
    fun aMatchWaitsWithACountdownFailsWithNoMatchAndCancels() {
        val server = Backend.fresh()
        val main = logIn()
        val home = home(main)
        waitUntil { home.binding.ivGameButter.visibility == View.VISIBLE }
        tap(home.binding.ivGameButter)
        waitUntil { visibleText(main).containsAll(listOf("Domino", "1 vs 1", "4 players", "Start matching")) }
        val dialog = main.supportFragmentManager.findFragmentByTag("GameFastMatchDialog") as GameFastMatchDialog

        tap(dialog.binding.tvMatch)
        waitUntil { dialog.binding.groupMatching.visibility == View.VISIBLE }
        assertTrue(dialog.binding.tvCountdown.text.startsWith("Matching… "))
        assertTrue(server.stateMap("matchRequests").has(dialog.requestId))
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(31))
        waitUntil { dialog.binding.groupMatchFail.visibility == View.VISIBLE }
        assertEquals(View.GONE, dialog.binding.groupMatching.visibility)

        tap(dialog.binding.tvRematch)
        waitUntil { dialog.binding.groupMatching.visibility == View.VISIBLE }
        val requestId = dialog.requestId
        assertTrue(server.stateMap("matchRequests").has(requestId))
        tap(dialog.binding.tvMatchCancel)
        waitUntil { !server.stateMap("matchRequests").has(requestId) }
        waitUntil { main.supportFragmentManager.findFragmentByTag("GameFastMatchDialog") == null }
    }

    @Test
    fun anAnchorsOpenGameMatchesTheWaitingUserThroughTheImNotice() {
        Backend.fresh()
        val main = logIn()
        val home = home(main)
        waitUntil { home.binding.ivGameButter.visibility == View.VISIBLE }
        tap(home.binding.ivGameButter)
        // The game's modes in, so that a match can start.
        waitUntil { visibleText(main).containsAll(listOf("1 vs 1", "Start matching")) }
        val dialog = main.supportFragmentManager.findFragmentByTag("GameFastMatchDialog") as GameFastMatchDialog
        tap(dialog.binding.tvMatch)
        waitUntil { dialog.binding.groupMatching.visibility == View.VISIBLE }

        ImClient("anchor01").api("api/game/create", JsonObject().apply {
            addProperty("roomId", "r20001")
            addProperty("gameCode", "domino")
            addProperty("type", 1)
        })
        waitUntil { dialog.binding.groupMatchSuccess.visibility == View.VISIBLE }
        assertEquals(View.GONE, dialog.binding.ivGameMatchClose.visibility)
    }

    @Test
    fun aGameTakenDownToastsAndItsButtonGoes() {
        val server = Backend.fresh()
        val main = logIn()
        val home = home(main)
        waitUntil { home.binding.ivGameButter.visibility == View.VISIBLE }
        server.data.getAsJsonArray("games")[0].asJsonObject.addProperty("listed", false)
        tap(home.binding.ivGameButter)
        waitUntil { ShadowToast.getTextOfLatestToast() == "This game has been taken down" }
        waitUntil { home.binding.ivGameButter.visibility == View.GONE }
    }

    @Test
    fun withSeveralGamesTheChooserOpensTheChosenGamesSheet() {
        val server = Backend.fresh()
        val games = server.data.getAsJsonArray("games")
        games.add(games[0].asJsonObject.deepCopy().apply { addProperty("gameCode", "ludo"); addProperty("name", "Ludo") })
        val main = logIn()
        val home = home(main)
        waitUntil { home.binding.ivGameButter.visibility == View.VISIBLE }
        tap(home.binding.ivGameButter)
        waitUntil { home.childFragmentManager.findFragmentByTag("FullScreenGameChooseDialog") != null }
        val chooser = home.childFragmentManager.findFragmentByTag("FullScreenGameChooseDialog") as FullScreenGameChooseDialog
        waitUntil { chooser.binding.rvGameChoose.childCount == 2 }
        tap(chooser.binding.rvGameChoose.getChildAt(1))
        waitUntil { main.supportFragmentManager.findFragmentByTag("GameFastMatchDialog") != null }
        val sheet = main.supportFragmentManager.findFragmentByTag("GameFastMatchDialog") as GameFastMatchDialog
        waitUntil { sheet.binding.tvGameName.text.toString() == "Ludo" }
    }
}
