package com.lin.moduleaudio

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.lin.moduleav.RoomDriver
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import org.robolectric.android.controller.ActivityController
import testing.Backend
import testing.waitUntil

/** The data's voice room (Voice Host's, r20005) as the tests open it from the list, and its seats. */
object VoiceRoomDriver {
    const val ROOM = "r20005"

    /** Logged in as the account, in the voice room, its seats loaded. */
    fun enter(account: String): ActivityController<UserRoomActivity> {
        val index = Backend.server.data.getAsJsonArray("rooms").indexOfFirst { it.asJsonObject["roomId"].asString == ROOM }
        val room = RoomDriver.enter(index, account)
        val cover = RoomDriver.cover(room.get())
        waitUntil { seats(cover).adapter?.itemCount == 8 && seatName(cover, 2) == "Anchor Two" }
        return room
    }

    fun seats(cover: UserCoverFragment): RecyclerView = cover.binding.micSeatView.findViewById<RecyclerView>(com.lin.moduleaudio.R.id.rvSeats)!!

    /** The seat's row (1 to 8) as it shows. */
    fun seatView(cover: UserCoverFragment, seat: Int): View = seats(cover).findViewHolderForAdapterPosition(seat - 1)!!.itemView

    fun seatName(cover: UserCoverFragment, seat: Int): String? =
        seats(cover).findViewHolderForAdapterPosition(seat - 1)?.itemView?.findViewById<TextView>(com.lin.moduleaudio.R.id.tvName)?.text?.toString()

    /** Whether the seat shows its lock. */
    fun seatLocked(cover: UserCoverFragment, seat: Int): Boolean {
        val state = seats(cover).findViewHolderForAdapterPosition(seat - 1)?.itemView?.findViewById<android.widget.ImageView>(com.lin.moduleaudio.R.id.ivSeatState)
        return state?.drawable?.let { org.robolectric.Shadows.shadowOf(it).createdFromResId } == com.lin.moduleaudio.R.mipmap.ic_seat_lock
    }

    /** The voice room as the server keeps it. */
    fun serverRoom(): JsonObject = Backend.server.data.getAsJsonArray("rooms").first { it.asJsonObject["roomId"].asString == ROOM }.asJsonObject

    /** The seat as the server keeps it. */
    fun serverSeat(seat: Int): JsonObject = Backend.server.stateMap("audioSeats").getAsJsonArray(ROOM)[seat].asJsonObject
}
