package com.lin.moduleaudio

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.google.gson.JsonObject
import com.lin.moduleaudio.dialog.AudioRoomInviteDialog
import com.lin.moduleaudio.dialog.AudioRoomInviteListDialog
import server.ImApi
import testing.ImClient
import com.lin.baselib.permission.PermissionManager
import com.lin.moduleaudio.dialog.AudioInteractionDialog
import com.lin.moduleaudio.dialog.AudioRoomPointsDescDialog
import com.lin.moduleav.RoomDriver
import com.lin.moduleav.dialog.LiveRoomInputV2Fragment
import com.lin.moduleav.user.UserRoomActivity
import audioroom.AudioRoomManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.tap
import testing.waitUntil

/** A voice room's seats: the server's users on them, taking one with and without the microphone, a locked one. */
@RunWith(RobolectricTestRunner::class)
class VoiceRoomSeatsTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    private fun seatDialog(seat: Int): AudioInteractionDialog {
        val cover = RoomDriver.cover(room!!.get())
        cover.childFragmentManager.fragments.filterIsInstance<AudioInteractionDialog>().forEach { it.dismissAllowingStateLoss() }
        cover.childFragmentManager.executePendingTransactions()
        tap(VoiceRoomDriver.seatView(cover, seat).findViewById<android.view.View>(R.id.ivSeatState)!!)
        return RoomDriver.dialog(cover.childFragmentManager)
    }

    @Test
    fun aFreeSeatIsTakenWithTheMicrophoneOnTheServerAndOnScreen() {
        Backend.fresh()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        room = VoiceRoomDriver.enter("newbie01")
        val cover = RoomDriver.cover(room!!.get())
        tap(seatDialog(1).binding.f)
        waitUntil { VoiceRoomDriver.seatName(cover, 1) == "Newbie" }
        assertEquals("10002", VoiceRoomDriver.serverSeat(1)["userId"].asString)
        assertTrue(AudioRoomManager.isOnSeat() && AudioRoomManager.isMicEnabled())
    }

    @Test
    fun aSeatsMentionOpensTheRoomsChatInputWithItsUsersName() {
        Backend.fresh()
        room = VoiceRoomDriver.enter("newbie01")
        val dialog = seatDialog(2)
        assertEquals(View.VISIBLE, dialog.binding.k.visibility)
        // A viewer on no seat can't take another off.
        assertEquals(View.GONE, dialog.binding.b.visibility)
        tap(dialog.binding.k)
        val input: LiveRoomInputV2Fragment = RoomDriver.dialog(RoomDriver.cover(room!!.get()).childFragmentManager)
        waitUntil { input.view != null }
        assertEquals("@Anchor Two ", input.binding.etInput.text.toString())
    }

    @Test
    fun aSeatsPointsShowTheRoomsPointsRules() {
        Backend.fresh()
        room = VoiceRoomDriver.enter("newbie01")
        val cover = RoomDriver.cover(room!!.get())
        tap(VoiceRoomDriver.seatView(cover, 2).findViewById(R.id.tvStar))
        val rules: AudioRoomPointsDescDialog = RoomDriver.dialog(cover.childFragmentManager)
        waitUntil { rules.view != null && rules.binding.tvPointsRules.text.isNotEmpty() }
        assertEquals(Backend.server.data.getAsJsonObject("audioConfig")["pointsRules"].asString, rules.binding.tvPointsRules.text.toString())
    }

    @Test
    fun withoutTheMicrophoneNothingIsSentAndALockedSeatCantBeTaken() {
        Backend.fresh()
        room = VoiceRoomDriver.enter("newbie01")
        val activity = room!!.get()
        tap(seatDialog(1).binding.f)
        var request: PermissionManager.RequestFragment? = null
        waitUntil {
            request = activity.supportFragmentManager.fragments.filterIsInstance<PermissionManager.RequestFragment>().firstOrNull()
            request != null
        }
        request!!.onRequestPermissionsResult(1024, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Allow the microphone to take a seat" }
        assertEquals("-1", VoiceRoomDriver.serverSeat(1)["userId"].asString)

        // Seat 8 is locked: a viewer is offered nothing to take, and the server refuses it.
        assertEquals(View.GONE, seatDialog(8).binding.f.visibility)
        val reply = ImClient("newbie01").api("api/audio/mic/apply", JsonObject().apply {
            addProperty("roomId", VoiceRoomDriver.ROOM)
            addProperty("type", 1)
            addProperty("maiIndex", 8)
        })
        assertEquals(10049, reply["code"].asInt)
    }

    /** The room's admin (the tester) locks and unlocks a free seat and invites a user, whose accept seats the user. */
    @Test
    fun anAdminLocksAndUnlocksASeatAndInvitesAUserWhoseAcceptSeatsThem() {
        Backend.fresh()
        val newbie = ImClient("newbie01")
        room = VoiceRoomDriver.enter("tester01")
        val cover = RoomDriver.cover(room!!.get())
        assertEquals(View.VISIBLE, seatDialog(2).binding.b.visibility)
        tap(seatDialog(3).binding.d)
        waitUntil { VoiceRoomDriver.seatLocked(cover, 3) && ShadowToast.getTextOfLatestToast() == "The seat is locked" }
        assertEquals(1, VoiceRoomDriver.serverSeat(3)["maiStatus"].asInt)
        val unlock = seatDialog(3).binding.h
        assertEquals(View.VISIBLE, unlock.visibility)
        tap(unlock)
        waitUntil { !VoiceRoomDriver.seatLocked(cover, 3) && ShadowToast.getTextOfLatestToast() == "The seat is unlocked" }
        assertEquals(0, VoiceRoomDriver.serverSeat(3)["maiStatus"].asInt)

        // The invitee is one of the room's users (its group's): the invite list offers the user.
        ImApi.joinGroup(Backend.server, VoiceRoomDriver.ROOM, newbie.userId)
        tap(seatDialog(3).binding.c)
        val list = RoomDriver.dialog<AudioRoomInviteListDialog>(cover.childFragmentManager)
        waitUntil { list.adapter.data.map { it.nickname } == listOf("Newbie") }
        tap(list.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvInvite)!!)
        waitUntil { VoiceRoomDriver.serverSeat(3)["maiStatus"].asInt == 2 }
        newbie.api("api/audio/mic/apply", JsonObject().apply {
            addProperty("roomId", VoiceRoomDriver.ROOM)
            addProperty("type", 6)
            addProperty("maiIndex", 3)
        })
        waitUntil { VoiceRoomDriver.seatName(cover, 3) == "Newbie" }
    }

    /** On a seat, the user's mic closed by the admin can't be opened again by the user; an invitation is accepted in the app. */
    @Test
    fun aMicThatTheAdminClosedStaysClosedAndAnInvitationIsAccepted() {
        Backend.fresh()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val admin = ImClient("tester01")
        room = VoiceRoomDriver.enter("newbie01")
        val cover = RoomDriver.cover(room!!.get())
        fun manage(type: Int, seat: Int, userId: String = "") = admin.api("api/audio/mic/manage", JsonObject().apply {
            addProperty("roomId", VoiceRoomDriver.ROOM)
            addProperty("type", type)
            addProperty("maiIndex", seat)
            addProperty("userId", userId)
        })
        manage(1, 4, "10002")
        val invitation = RoomDriver.dialog<AudioRoomInviteDialog>(room!!.get().supportFragmentManager)
        tap(invitation.binding.btnAccept)
        waitUntil { VoiceRoomDriver.seatName(cover, 4) == "Newbie" && AudioRoomManager.isMicEnabled() }

        manage(4, 4)
        waitUntil { !AudioRoomManager.isMicEnabled() }
        val open = seatDialog(4).binding.j
        assertEquals(View.VISIBLE, open.visibility)
        tap(open)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The host closed your mic; you can't open it" }
        assertEquals(0, VoiceRoomDriver.serverSeat(4)["maiUserVo"].asJsonObject["mikeStatus"].asInt)
    }
}
