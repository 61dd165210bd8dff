/*
 * Maps each observed value to a screen action by the kind fixed at construction, casting the
 * target and value per branch. Several branches drive paged lists through smartRecyclerView,
 * passing a non-null list as finished and null as an error. Others patch adapter rows, leave the
 * current room or return a result to the calling activity. Kinds 0 to 12 each have a branch, and
 * any other kind goes to the open-chat info handler.
 */
package app.callbacks2

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.game.GameRecommendModel
import com.lin.baselib.bean.splash.OpenScreenModel
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppCache
import com.lin.home.ui.fragment.ExploreFragment
import com.lin.home.ui.fragment.HomeFragment
import com.lin.home.ui.fragment.PkRoomListFragment
import com.lin.moduleaudio.fragment.AudioRoomShareListFragment
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.R
import com.lin.moduleav.liver.PrepareFragment
import com.lin.moduleav.pk.PKSendAcceptDialog
import com.lin.moduleav.user.UserCoverFragment
import com.lin.modulelogin.activity.SplashActivity
import com.lin.moduleuser.act.MyManagerActivity
import com.lin.moduleuser.act.TaskCenterActivity
import com.lin.moduleuser.databinding.ActivityMyManagerBinding
import com.lin.moduleuser.fragment.PersonalFragment
import com.linecorp.linesdk.openchat.OpenChatRoomInfo
import com.linecorp.linesdk.openchat.ui.CreateOpenChatActivity
import com.linecorp.linesdk.openchat.ui.OpenChatInfoFragment
import room.RoomManager

class UiCallbackRouter(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> ExploreFragment.onRecommendModelChanged(
                target as ExploreFragment,
                value as GameRecommendModel?,
            )
            // Kinds 1 and 7 ignore the value and act on any emission.
            1 -> HomeFragment.scrollCurrentListToTop(target as HomeFragment)
            2 -> {
                val fragment = target as PkRoomListFragment
                val list = value as List<*>?
                if (list != null) {
                    fragment.smartRecyclerView.onFetchDataFinish(list, true)
                } else {
                    fragment.smartRecyclerView.onFetchDataError()
                }
            }
            // The value must be a non-null row index. For 5, data[5].isInvited becomes true and
            // only row 5 is redrawn.
            3 -> {
                val fragment = target as AudioRoomShareListFragment
                val position = value as Int
                fragment.adapter.data[position].isInvited = true
                fragment.adapter.notifyItemChanged(position)
            }
            // After the block succeeds, shows a toast, posts null on the live_list_refresh key so
            // its subscribers receive a change, and then leaves the current room.
            4 -> {
                val fragment = target as BaseCoverFragment
                val text = fragment.resources.getString(R.string.block_success)
                fragment.toastMessage(text)
                LiveEventBus.get<Any>("live_list_refresh").post(null)
                RoomManager.instance.leaveRoom()
            }
            5 -> PrepareFragment.handleVoiceFlagChanged(
                target as PrepareFragment,
                value as Boolean?,
            )
            6 -> PKSendAcceptDialog.onAcceptResult(target as PKSendAcceptDialog, value as Int?)
            7 -> UserCoverFragment.onCoverRefresh(target as UserCoverFragment)
            8 -> SplashActivity.onOpenScreenLoaded(target as SplashActivity, value as OpenScreenModel?)
            // The value is the non-null index of the removed manager. The row is dropped and the
            // whole list redrawn, because every later row shifts up by one.
            9 -> {
                val activity = target as MyManagerActivity
                val position = value as Int
                activity.toastMessage(com.lin.moduleuser.R.string.remove_success)
                activity.adapter.data.removeAt(position)
                activity.adapter.notifyDataSetChanged()
                // The count is kept as a String, so it is parsed, decremented and written back.
                // For example, "3" becomes "2".
                activity.managerCount = (activity.managerCount.toInt() - 1).toString()
                val infoText = (activity.binding as ActivityMyManagerBinding).managerInfoText
                val info = AppCache.getContext().resources
                    .getString(com.lin.moduleuser.R.string.room_administrator_info)
                // The info template is filled with the new count and the maximum, so the summary
                // matches the shortened list.
                infoText.text = info.format(activity.managerCount, activity.maxManagerCount)
            }
            // A non-null list, even an empty one, is handed over as finished; null shows the fetch
            // error state.
            10 -> {
                val activity = target as TaskCenterActivity
                val list = value as List<*>?
                if (list != null) {
                    activity.smartRecyclerView.onFetchDataFinish(list, true)
                } else {
                    activity.smartRecyclerView.onFetchDataError()
                }
            }
            11 -> PersonalFragment.resetInviteCountdown(target as PersonalFragment)
            // Returns RESULT_OK with the room info, which may be null, under the key
            // arg_open_chatroom_info, then finishes.
            12 -> {
                val activity = target as CreateOpenChatActivity
                val info = value as OpenChatRoomInfo?
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("arg_open_chatroom_info", info))
                activity.finish()
            }
            else -> OpenChatInfoFragment.G0(target as OpenChatInfoFragment, value as String?)
        }
    }
}
