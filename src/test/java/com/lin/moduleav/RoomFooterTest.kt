package com.lin.moduleav

import android.view.View
import com.google.gson.JsonArray
import com.lin.moduleav.dialog.GameChooseDialogFragment
import com.lin.moduleav.model.RoomInfo
import com.lin.moduleav.user.UserRoomActivity
import com.lin.moduleuser.act.TaskCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import room.RoomManager
import testing.Backend
import testing.nextActivity
import testing.tap
import testing.waitUntil

/** The room's footer: the live part in a video room, the audio part in a voice room. */
@RunWith(RobolectricTestRunner::class)
class RoomFooterTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    /** The footer of the data's first room, its rooms changed so, once the room shows it. */
    private fun footerOf(change: (JsonArray) -> Unit): RoomFooterView {
        change(Backend.fresh().data.getAsJsonArray("rooms"))
        val activity = RoomDriver.enter().also { room = it }.get()
        val footer = RoomDriver.cover(activity).getFooterView() as RoomFooterView
        waitUntil { footer.visibility == View.VISIBLE }
        return footer
    }

    @Test
    fun aVideoRoomShowsTheLivePartWhoseLinkMicGoesInARobotRoomAndWhoseTaskButtonOpensTheTaskCentre() {
        val footer = footerOf { it[1].asJsonObject.addProperty("isRobot", 1) }
        assertEquals(View.VISIBLE, footer.binding.includeLiveFoot.root.visibility)
        assertEquals(View.GONE, footer.binding.includeAudioFoot.root.visibility)
        assertEquals(View.VISIBLE, footer.binding.includeLiveFoot.ivLianMai.visibility)

        room!!.get().switchToPosition(1)
        waitUntil { footer.binding.includeLiveFoot.ivLianMai.visibility == View.GONE }
        assertEquals(View.VISIBLE, footer.binding.includeLiveFoot.root.visibility)

        tap(footer.binding.includeLiveFoot.ivLiveTaskCenter)
        nextActivity(TaskCenterActivity::class.java)
    }

    @Test
    fun aVideoRoomsGameButtonOpensTheGamesOfTheGameServiceWhereATapChoosesTheRoomsGame() {
        val footer = footerOf { }
        waitUntil { footer.binding.includeLiveFoot.ivLiveGame.visibility == View.VISIBLE }
        tap(footer.binding.includeLiveFoot.ivLiveGame)
        val chooser = RoomDriver.dialog<GameChooseDialogFragment>(RoomDriver.cover(room!!.get()).childFragmentManager)
        waitUntil { chooser.binding.rvGameChoose.childCount == 1 }
        tap(chooser.binding.rvGameChoose.getChildAt(0))
        val model = (RoomManager.getRoomInfo() as RoomInfo).liverRoomModel!!
        assertEquals("domino" to "/game/domino/index.html", model.gameId to model.gameUrl)
    }

    @Test
    fun aVoiceRoomShowsTheAudioPart() {
        val footer = footerOf { it[0].asJsonObject.addProperty("roomType", 7) }
        assertEquals(View.VISIBLE, footer.binding.includeAudioFoot.root.visibility)
        assertEquals(View.GONE, footer.binding.includeLiveFoot.root.visibility)
    }
}
