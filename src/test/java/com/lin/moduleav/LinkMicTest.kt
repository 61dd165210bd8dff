package com.lin.moduleav

import android.view.View
import com.google.gson.JsonObject
import com.lin.baselib.dialog.CommonOptionsDialogFragment
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.linkMic.LinkMicState
import com.lin.moduleav.linkMic.LiveRoomLianMaiApplyDialog
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import micstate.LinkMicStateHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.ImClient
import testing.tap
import testing.waitUntil

/** A viewer's link mic with the host (who acts through the server's API). */
@RunWith(RobolectricTestRunner::class)
class LinkMicTest {
    @Test
    fun theViewerAppliesWaitsIsLinkedByTheHostAndClosesAfterAsking() {
        Backend.fresh()
        val room = RoomDriver.enter(0)
        val activity = room.get()
        val cover = RoomDriver.cover(activity)
        val button = (cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivLianMai
        tap(button)
        val apply = dialog<LiveRoomLianMaiApplyDialog>(cover.childFragmentManager)
        tap(apply.binding.tvApply)
        tap(dialog<CommonOptionsDialogFragment>(apply.childFragmentManager).binding.tvSure)
        waitUntil { LinkMicStateHolder.state == LinkMicState.LINK_MIC_WAITING.value && button.visibility == View.GONE }

        val host = ImClient("anchor01")
        val applicants = host.api("api/linkMic/applyList?roomId=r20001", JsonObject()).getAsJsonArray("data")
        assertEquals("10001", applicants.single().asJsonObject["userId"].asString)
        host.api("api/linkMic/accept", JsonObject())
        val linkView = activity.binding.linkMicView
        waitUntil { linkView.visibility == View.VISIBLE && RoomDriver.texts(linkView).contains("Tester") }
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, RtcEngine.membersOf("r20001")[10001])

        tap(linkView.findViewById(R.id.ivLinkClose))
        val ask = dialog<CommonOptionsDialogFragment>(activity.supportFragmentManager)
        tap(ask.binding.tvSure)
        waitUntil { linkView.visibility == View.GONE && button.visibility == View.VISIBLE && !ask.isAdded }
        assertEquals(false, Backend.server.stateMap("linkMics").has("r20001"))
        room.destroy()
    }
}
