package com.lin.moduleav

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lin.moduleav.RoomDriver.dialog
import com.lin.moduleav.dialog.LiveRoomGiftFragment
import com.lin.moduleav.redPacket.RedPacketInputDialog
import com.lin.moduleav.redPacket.RedPacketOpenDialog
import com.lin.moduleav.redPacket.RedPacketView
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.StubServer
import testing.Backend
import testing.ImClient
import testing.tap
import testing.waitUntil

/** Red packets: sent from the gift panel's special tab, shown as pendants, opened once a user. */
@RunWith(RobolectricTestRunner::class)
class RedPacketTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    private fun enter(server: StubServer): UserCoverFragment {
        val activity = RoomDriver.enter().also { room = it }.get()
        waitUntil { server.stateMap("imGroups")["r20001"]?.asJsonArray?.contains(JsonPrimitive("10001")) == true }
        return RoomDriver.cover(activity)
    }

    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun pendant(cover: UserCoverFragment) = cover.binding.redPacketContainer.getChildAt(0) as RedPacketView?

    @Test
    fun sendStaysOffUntilTheAmountAndCountPassAndAValidPacketTakesTheCoinsAndShowsItsCountdown() {
        val server = Backend.fresh()
        server.data.getAsJsonArray("users")[0].asJsonObject.addProperty("coin", 5000)
        val cover = enter(server)
        tap((cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivLiveSendGift)
        val panel = dialog<LiveRoomGiftFragment>(cover.childFragmentManager)
        panel.binding.p.currentItem = 3
        waitUntil { find(panel.binding.p, "Red packet") != null }
        tap(find(panel.binding.p, "Red packet")!!.parent as View)
        val input = dialog<RedPacketInputDialog>(cover.childFragmentManager)

        for ((amount, count) in listOf("1900" to "5", "2050" to "5", "2000" to "4", "" to "5")) {
            input.binding.f.setText(amount)
            input.binding.g.setText(count)
            assertFalse("$amount / $count", input.binding.y.isEnabled)
        }
        input.binding.f.setText("2000")
        input.binding.g.setText("5")
        assertTrue(input.binding.y.isEnabled)
        tap(input.binding.y)
        waitUntil { pendant(cover) != null }
        assertEquals(3000, server.data.getAsJsonArray("users")[0].asJsonObject["coin"].asInt)
        val time = pendant(cover)!!.findViewById<TextView>(R.id.tvTime)
        waitUntil { time.text.toString() == "03:00" }
        waitUntil(4000) { time.text.toString() == "02:59" }
    }

    @Test
    fun anotherUsersPacketOpensOnceWithAShareAndASecondOpenGetsNone() {
        val server = Backend.fresh()
        server.data.getAsJsonArray("users")[2].asJsonObject.addProperty("coin", 3000)
        val cover = enter(server)
        ImClient("anchor01").api("api/redPacket/send", JsonObject().apply {
            addProperty("roomId", "r20001")
            addProperty("giftId", 100)
            addProperty("amount", 2000)
            addProperty("count", 5)
            addProperty("delayTime", 0)
            addProperty("sendType", 1)
        })
        waitUntil { pendant(cover)?.findViewById<TextView>(R.id.tvTime)?.text == cover.getString(R.string.receive) }

        tap(pendant(cover)!!.findViewById(R.id.lottieRedPacket))
        val open = dialog<RedPacketOpenDialog>(cover.childFragmentManager)
        assertEquals("Anchor One", open.binding.tvSenderName.text.toString())
        tap(open.binding.tvOpen)
        waitUntil { open.binding.tvBeans.text.toString() == cover.getString(R.string.red_packet_share, 400) }
        assertEquals(1400, server.data.getAsJsonArray("users")[0].asJsonObject["coin"].asInt)
        open.dismissAllowingStateLoss()

        tap(pendant(cover)!!.findViewById(R.id.lottieRedPacket))
        val again = dialog<RedPacketOpenDialog>(cover.childFragmentManager)
        tap(again.binding.tvOpen)
        waitUntil { ShadowToast.getTextOfLatestToast() == "You have opened this red packet" }
        assertEquals(1400, server.data.getAsJsonArray("users")[0].asJsonObject["coin"].asInt)
    }
}
