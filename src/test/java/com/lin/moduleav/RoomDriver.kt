package com.lin.moduleav

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.Backend
import testing.logIn
import testing.waitUntil

/** The viewer's room of the data's rooms as the tests open it, and what its dialogs show. */
object RoomDriver {
    /** Logged in as the account, in the data's room at index, joined (or only opened). */
    fun enter(index: Int = 0, account: String = "tester01", joined: Boolean = true): ActivityController<UserRoomActivity> {
        logIn(account)
        val rooms = Backend.server.data.getAsJsonArray("rooms").map {
            val room = it.asJsonObject
            LiveRoomBean(room["userId"].asString, room["userCode"].asString, room["nickname"].asString, room["roomId"].asString, isRobot = room["isRobot"].asInt)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), UserRoomActivity::class.java)
            .putExtra("position", index).putParcelableArrayListExtra("room_list", ArrayList(rooms))
        val controller = Robolectric.buildActivity(UserRoomActivity::class.java, intent).setup()
        val cover = cover(controller.get())
        if (joined) waitUntil { cover.binding.coverRoot.visibility == View.VISIBLE }
        return controller
    }

    /** The room that the app started last (the allocated room, a list's room), shown. */
    fun started(): ActivityController<UserRoomActivity> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitUntil { intent = app.nextStartedActivity; intent?.component?.className == UserRoomActivity::class.java.name }
        return Robolectric.buildActivity(UserRoomActivity::class.java, intent).setup()
    }

    fun cover(activity: UserRoomActivity) = activity.supportFragmentManager.fragments.filterIsInstance<UserCoverFragment>().single()

    /** The dialog of that type that the fragment manager shows. */
    inline fun <reified T : DialogFragment> dialog(manager: FragmentManager): T {
        waitUntil { manager.fragments.any { it is T && it.dialog?.isShowing == true } }
        return manager.fragments.filterIsInstance<T>().single()
    }

    /** The texts of the views under the root that show. */
    fun texts(root: View): List<String> {
        val found = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotEmpty()) found.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return found
    }
}
