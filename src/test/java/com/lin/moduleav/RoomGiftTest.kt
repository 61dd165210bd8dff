package com.lin.moduleav

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lin.moduleav.RoomDriver.dialog
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.moduleav.barrage.BarrageItemView
import com.lin.moduleav.dialog.LiveRoomGiftComboFragment
import com.lin.moduleav.dialog.LiveRoomGiftFragment
import com.lin.moduleav.dialog.LiveRoomTopUpFragment
import com.lin.moduleav.gift.hot.HotGiftFragment
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import com.lin.modulemain.service.ResourcesFileDownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper.shadowMainLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import server.StubServer
import testing.Backend
import testing.ImClient
import testing.tap
import testing.waitUntil
import java.time.Duration

/** The gift panel and what the room's group shows: gift tracks, barrages, entrances. */
@RunWith(RobolectricTestRunner::class)
class RoomGiftTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
        gift.StatsHolder.currentGift = null // the panel's choice lasts with the process
    }

    /** The tester in the first room, a member of its group. */
    private fun enter(server: StubServer): UserCoverFragment {
        val activity = RoomDriver.enter().also { room = it }.get()
        waitUntil { server.stateMap("imGroups")["r20001"]?.asJsonArray?.contains(JsonPrimitive("10001")) == true }
        return RoomDriver.cover(activity)
    }

    /** The view under root that shows the text. */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The Rose of the hot gifts' page (the bag, whose page may fill first, holds one too). */
    private fun rose(panel: LiveRoomGiftFragment) =
        panel.childFragmentManager.fragments.firstOrNull { it is HotGiftFragment }?.view?.let { find(it, "Rose") }

    private fun coins(server: StubServer) = server.data.getAsJsonArray("users")[0].asJsonObject

    @Test
    fun thePanelShowsTheBalanceChecksTheGiftAndTheRecipientAndASendTakesThePriceUntilTheCoinsAreShort() {
        val server = Backend.fresh()
        val cover = enter(server)
        tap((cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivLiveSendGift)
        val panel = dialog<LiveRoomGiftFragment>(cover.childFragmentManager)
        waitUntil { panel.binding.l.text.toString() == "1000" }

        tap(panel.binding.m)
        assertEquals(panel.getString(R.string.select_gift), ShadowToast.getTextOfLatestToast())
        waitUntil { rose(panel) != null }
        tap(rose(panel)!!.parent as View)

        val host = { panel.binding.j.findViewHolderForAdapterPosition(0)!!.itemView }
        tap(host())
        tap(panel.binding.m)
        assertEquals(panel.getString(R.string.select_recipient), ShadowToast.getTextOfLatestToast())
        tap(host())
        tap(panel.binding.m)
        waitUntil { panel.binding.l.text.toString() == "990" }
        assertEquals(990, coins(server)["coin"].asInt)

        coins(server).addProperty("coin", 5)
        tap(panel.binding.m)
        waitUntil { ShadowToast.getTextOfLatestToast() == cover.getString(R.string.insufficient_balance_info) }
        assertEquals(5, coins(server)["coin"].asInt)
        dialog<LiveRoomTopUpFragment>(cover.childFragmentManager) // the tester has topped up before: the top-up sheet
    }

    @Test
    fun aComboGiftsSendOffersItsComboWhichSendsTheGiftAgainToTheSameRecipient() {
        val server = Backend.fresh()
        val cover = enter(server)
        tap((cover.getFooterView() as RoomFooterView).binding.includeLiveFoot.ivLiveSendGift)
        val panel = dialog<LiveRoomGiftFragment>(cover.childFragmentManager)
        waitUntil { panel.binding.l.text.toString() == "1000" && rose(panel) != null }
        tap(rose(panel)!!.parent as View)
        tap(panel.binding.m)
        val combo = dialog<LiveRoomGiftComboFragment>(cover.childFragmentManager)
        waitUntil { coins(server)["coin"].asInt == 990 }
        tap(combo.binding.tvCombo)
        waitUntil { coins(server)["coin"].asInt == 980 }
        waitUntil { cover.roomVm().roomStateLiveData().value == 980L } // the send has ended before the room closes
        val records = server.stateList("giftRecords")
        assertEquals(2, records.size())
        assertEquals("20001", records[1].asJsonObject["receiverId"].asString)
    }

    @Test
    fun aGiftPlaysItsTrackAndTheSameComboAddsUpABarrageWaitsForTheOneBeforeAndAnEntranceShowsTheName() {
        val server = Backend.fresh()
        val cover = enter(server)
        runEntranceDownload(server)
        server.data.getAsJsonArray("users")[1].asJsonObject.addProperty("coin", 100)
        val newbie = ImClient("newbie01")
        val rose = JsonObject().apply {
            addProperty("roomId", "r20001")
            addProperty("giftId", 3)
            addProperty("receiverId", "20001")
            addProperty("isCombo", 1)
        }
        newbie.api("api/gift/send", rose)
        val track = cover.binding.giftTrack1
        waitUntil { find(track, "Newbie") != null }
        val digits = track.findViewById<ViewGroup>(R.id.llGiftNum)
        assertEquals(R.mipmap.video_icon_one, shadowOf((digits.getChildAt(1) as ImageView).drawable).createdFromResId)
        newbie.api("api/gift/send", rose)
        waitUntil { digits.childCount == 2 && shadowOf((digits.getChildAt(1) as ImageView).drawable).createdFromResId == R.mipmap.video_icon_two }
        assertEquals(80, server.data.getAsJsonArray("users")[1].asJsonObject["coin"].asInt)
        // Once the track has hidden, the next combo counts from one again.
        shadowMainLooper().idleFor(Duration.ofSeconds(4))
        waitUntil { find(track, "Newbie") == null }
        newbie.api("api/gift/send", rose)
        waitUntil { find(track, "Newbie") != null }
        assertEquals(R.mipmap.video_icon_one, shadowOf((digits.getChildAt(1) as ImageView).drawable).createdFromResId)

        for (line in listOf("first", "second")) {
            newbie.group("r20001", JsonObject().apply {
                addProperty("msgType", "barrage")
                addProperty("senderName", "Newbie")
                addProperty("content", line)
            })
        }
        val barrage = { cover.binding.root.findViewById<BarrageItemView>(R.id.barrageItem1) }
        val line = { barrage()?.findViewById<TextView>(R.id.tvSenderContent)?.text?.toString() }
        waitUntil { line() == "first" }
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals("first", line())
        shadowMainLooper().idleFor(Duration.ofSeconds(7))
        assertTrue(barrage()!!.translationX < 0)
        waitUntil { line() == "second" }

        server.stateMap("roomBlacks").add("20001", JsonArray()) // the data keeps the newbie out of this room
        val check = newbie.api("api/room/checkJoin", JsonObject().apply { addProperty("roomId", "r20001") })
        newbie.api("api/room/join", JsonObject().apply {
            addProperty("roomId", "r20001")
            add("uniqueId", check["data"].asJsonObject["uniqueId"])
        })
        // The entrance plays once the pack's animation has loaded.
        waitUntil { cover.binding.root.findViewById<LottieAnimationView>(R.id.lottieFirstTopUp)?.composition != null }
        assertTrue("Newbie" in cover.binding.root.findViewById<TextView>(R.id.tv).text.toString())
    }

    /** The entrance pack of the server's config, downloaded as the main screen's start has it downloaded. */
    private fun runEntranceDownload(server: StubServer) {
        val config = server.data.getAsJsonObject("config")
        val intent = Intent(RuntimeEnvironment.getApplication(), ResourcesFileDownloadService::class.java)
            .putExtra("download_type", 5)
            .putExtra("resource_download_url", server.url() + config["entranceResourceUrl"].asString.removePrefix("/"))
            .putExtra("resource_json_url", server.url() + config["entranceJson"].asString.removePrefix("/"))
            .putExtra("local_path", ConfigConstant.entrancePath)
            .putExtra("latest_version", config["entranceVersion"].asInt)
        Robolectric.buildService(ResourcesFileDownloadService::class.java, intent).create().startCommand(0, 1)
        waitUntil { ConfigConstant.entranceMap[1] != null }
    }
}
