package com.lin.moduleav

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.dialog.LiveRoomCardDialogFragment
import com.lin.moduleav.dialog.LiveRoomInputV2Fragment
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.ImClient
import testing.tap
import testing.waitUntil

/** The room's chat: the input (from the footer and a card's "@"), the list, others' rows, a mute. */
@RunWith(RobolectricTestRunner::class)
class RoomChatTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    private fun rows(cover: UserCoverFragment) = RoomDriver.texts(cover.binding.rvChat)

    @Test
    fun aSentLineShowsInTheListAndTheGroupOthersLinesArriveAndAMutedSenderGetsTheToastAndNoRow() {
        val server = Backend.fresh()
        val activity = RoomDriver.enter().also { room = it }.get()
        waitUntil { server.stateMap("imGroups")["r20001"]?.asJsonArray?.contains(JsonPrimitive("10001")) == true }
        val cover = RoomDriver.cover(activity)

        // A card's "@" opens the input with the name.
        cover.openUserInfo("20001", true)
        val card = dialog<LiveRoomCardDialogFragment>(cover.childFragmentManager)
        waitUntil { card.binding.tvNickname.text.isNotEmpty() }
        tap(card.binding.tvMention)
        val input = dialog<LiveRoomInputV2Fragment>(cover.childFragmentManager)
        assertEquals("@Anchor One ", input.binding.etInput.text.toString())
        input.dismissAllowingStateLoss()

        tap((cover.getFooterView() as RoomFooterView).binding.ivTalk)
        val talk = dialog<LiveRoomInputV2Fragment>(cover.childFragmentManager)
        talk.binding.etInput.setText("hi")
        tap(talk.binding.tvSend)
        waitUntil { "Tester: hi" in rows(cover) }
        val sent = server.stateList("imMessages").map { it.asJsonObject }.last { it["groupID"]?.asString == "r20001" && it["sender"].asString == "10001" }
        assertEquals("hi", com.google.gson.JsonParser.parseString(sent["elem"].asJsonObject["data"].asString).asJsonObject["content"].asString)

        ImClient("newbie01").group("r20001", JsonObject().apply {
            addProperty("msgType", "chat")
            addProperty("senderId", "10002")
            addProperty("senderNick", "Newbie")
            addProperty("content", "hello")
        })
        waitUntil { "Newbie: hello" in rows(cover) }

        ImClient("anchor01").api("api/room/forbid", JsonObject().apply {
            addProperty("roomId", "r20001")
            addProperty("userId", "10001")
        })
        talk.binding.etInput.setText("again")
        tap(talk.binding.tvSend)
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.mute_tips) }
        assertFalse("Tester: again" in rows(cover))
    }
}
