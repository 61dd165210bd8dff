package com.lin.moduleav

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.google.gson.JsonPrimitive
import com.lin.moduleav.dialog.LiveRoomNewUserBootDialog
import com.lin.moduleav.dialog.LiveRoomVipOpenDialog
import com.lin.moduleav.user.UserRoomActivity
import com.lin.moduleav.vm.NewUserBootVm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.lin.moduleav.RoomDriver.texts
import testing.Backend
import testing.logIn
import testing.tap
import testing.waitUntil

/** A new user's first room: the guide through it; and the VIP offer. */
@RunWith(RobolectricTestRunner::class)
class NewUserGuideTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    /** The newbie in the first room, with its guide open at the first step. */
    private fun openGuide(): LiveRoomNewUserBootDialog {
        val server = Backend.fresh()
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
        // The newbie is on the first room's black list in the data: not here.
        server.data.getAsJsonObject("roomBlacks").getAsJsonArray("20001").remove(JsonPrimitive("10002"))
        logIn("newbie01")
        val cover = RoomDriver.cover(RoomDriver.started().also { room = it }.get())
        waitUntil { (cover.childFragmentManager.findFragmentByTag("LiveRoomNewUserBootDialog") as? LiveRoomNewUserBootDialog)?.dialog?.isShowing == true }
        val boot = cover.childFragmentManager.findFragmentByTag("LiveRoomNewUserBootDialog") as LiveRoomNewUserBootDialog
        waitUntil { "1/5" in texts(boot.binding.root) }
        return boot
    }

    @Test
    fun theFirstRoomGuidesStepByStepFollowsTheHostAndBackDoesNotCloseIt() {
        val boot = openGuide()
        val server = Backend.server
        val activity = room!!.get()
        assertTrue(activity.getString(R.string.follow_guide) in texts(boot.binding.root))

        boot.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        boot.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(boot.requireDialog().isShowing)

        // A quick second tap on next moves the guide on once, not twice. The server's lock, held
        // over both taps, keeps the first follow unanswered till the second tap is in.
        val next = boot.binding.layoutNewUserBoot.findViewById<View>(R.id.boot_next_step)!!
        synchronized(server) {
            next.performClick()
            next.performClick()
        }
        val step = { texts(boot.binding.root).firstOrNull { it.matches(Regex("\\d/5")) } }
        waitUntil { step() != "1/5" }
        Thread.sleep(1000) // both follows answered
        ShadowLooper.idleMainLooper()
        assertEquals("2/5", step())
        assertTrue(server.follows("10002").contains(JsonPrimitive("20001")))
    }

    @Test
    fun theEndPagesCountdownClosesTheGuideWhileTheRoomIsInTheBackground() {
        val boot = openGuide()
        LiveRoomNewUserBootDialog.getViewModelOf(boot).getBootStepLiveData().value = NewUserBootVm.BootStep.Completed
        ShadowLooper.idleMainLooper()
        room!!.pause().saveInstanceState(Bundle()).stop()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertFalse(boot.isAdded)
    }

    @Test
    fun theVipOfferOpensThroughItsCallbackAndCloses() {
        Backend.fresh()
        logIn()
        val activity = Robolectric.buildActivity(UserRoomActivity::class.java).setup().also { room = it }.get()
        var opened = false
        val vip = LiveRoomVipOpenDialog().apply { openVipCallback = { opened = true } }
        vip.show(activity.supportFragmentManager, "vip")
        waitUntil { vip.dialog?.isShowing == true }
        tap(vip.binding.tvOpenVip)
        assertTrue(opened)
        waitUntil { vip.dialog == null }
        assertFalse(vip.isAdded)
    }
}
