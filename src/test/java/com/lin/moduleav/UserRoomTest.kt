package com.lin.moduleav

import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.lin.moduleav.user.UserRoomActivity
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.Backend
import testing.logIn
import testing.waitUntil

/** The viewer's room: entering it from the app's lists and watching it. */
@RunWith(RobolectricTestRunner::class)
class UserRoomTest {
    private var room: ActivityController<UserRoomActivity>? = null

    @After
    fun leave() {
        room?.destroy()
    }

    @Test
    fun aNewUserLandsInTheAllocatedRoomJoinsItsChannelAndTheHostsFrameHidesTheCover() {
        val server = Backend.fresh()
        server.data.getAsJsonObject("upgrade").addProperty("appId", "other")
        logIn("newbie01")
        val activity = openRoom()
        waitUntil { server.stateList("roomJoins").size() == 1 }
        val check = server.stateList("roomChecks")[0].asJsonObject
        val join = server.stateList("roomJoins")[0].asJsonObject
        assertEquals("r20001", join["roomId"].asString)
        assertEquals(check["uniqueId"], join["uniqueId"])
        waitUntil { RtcEngine.membersOf("r20001")[10002] == Constants.CLIENT_ROLE_AUDIENCE }
        assertEquals(View.VISIBLE, activity.binding.ivCover.visibility)

        RtcEngine.remoteJoin("r20001", 20001)
        waitUntil { activity.binding.ivCover.visibility == View.GONE }
        // The enter time goes out with the first frame's time.
        waitUntil { server.stateList("enterTimeReports").any { (it as JsonObject)["firstFrame"].asLong > 0 } }
        RtcEngine.remoteLeave("r20001", 20001)
    }

    /** The room that the app started last, shown. */
    private fun openRoom(): UserRoomActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitUntil { intent = app.nextStartedActivity; intent?.component?.className == UserRoomActivity::class.java.name }
        return Robolectric.buildActivity(UserRoomActivity::class.java, intent).setup().also { room = it }.get()
    }
}
