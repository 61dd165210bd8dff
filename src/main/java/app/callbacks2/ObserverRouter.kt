/*
 * Routes each value seen by an androidx Observer to a screen chosen by the kind given at
 * construction, casting the target and value to the types that branch expects. Branches without
 * their own view logic delegate to a handler on the screen class; the rest touch views, adapters,
 * view models or activity results directly. Some kinds ignore the value and treat any change as a
 * signal. Kinds 0 to 16 each have a branch, and any other kind reaches the open-chat info branch.
 */
package app.callbacks2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import api.ApiResult
import com.lin.baselib.bean.login.LoginModel
import com.lin.baselib.bean.room.GameConfigModel
import com.lin.baselib.bean.user.UpgradeBean
import com.lin.baselib.util.UserInfoManager
import com.lin.home.ui.fragment.ExploreFragment
import com.lin.home.ui.fragment.HomeFragment
import com.lin.home.ui.fragment.PkRoomListFragment
import com.lin.libav.RoleCategory
import com.lin.libav.RoomCategory
import com.lin.moduleact.AppreciationDialog
import com.lin.moduleaudio.dialog.AudioEmojiDialogFragment
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.RoomFooterView
import com.lin.moduleav.databinding.LiveRoomMoreBinding
import com.lin.moduleav.databinding.VipGiftLayoutBinding
import com.lin.moduleav.dialog.LiveRoomMoreDialogFragment
import com.lin.moduleav.dialog.LiveRoomTopUpFragment
import com.lin.moduleav.fragment.GameInviteListFragment
import com.lin.moduleav.gift.vip.VipGiftFragment
import com.lin.moduleav.linkMic.LiveRoomLianMaiApplyDialog
import com.lin.moduleav.user.UserCoverFragment
import com.lin.modulelogin.activity.SplashActivity
import com.lin.modulemain.activity.MainActivity
import com.lin.moduleuser.act.FansOrFollowActivity
import com.lin.moduleuser.act.TaskCenterActivity
import com.lin.moduleuser.viewModel.FansOrFollowViewModel
import com.linecorp.linesdk.R
import com.linecorp.linesdk.openchat.OpenChatCategory
import com.linecorp.linesdk.openchat.ui.CreateOpenChatActivity
import com.linecorp.linesdk.openchat.ui.OpenChatInfoFragment
import room.RoomManager
import settings.AppSettings

class ObserverRouter(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // Kinds 0 to 2 ignore the value, so any emission, null included, triggers the screen's
            // refresh.
            0 -> ExploreFragment.scrollToTopAndRefresh(target as ExploreFragment)
            1 -> HomeFragment.onLiveListRefresh(target as HomeFragment)
            2 -> PkRoomListFragment.onListRefresh(target as PkRoomListFragment)
            3 -> AppreciationDialog.onAppreciationListLoaded(target as AppreciationDialog, value as List<*>?)
            4 -> AudioEmojiDialogFragment.onEmojiListLoaded(
                target as AudioEmojiDialogFragment,
                value as List<*>?,
            )
            // Shows the game icon in the footer and reports a BOTTOM_GAME_ICON_SHOW event through
            // the room view model before the guide-mode check runs.
            5 -> {
                val fragment = target as BaseCoverFragment
                val model = value as GameConfigModel?
                (fragment.footerView() as RoomFooterView).showGameIcon()
                val vm = fragment.roomVm()
                // Missing user info or a missing user id is reported as an empty id string.
                val userId = UserInfoManager.getUserInfo()?.userId
                vm.reportEvent("BOTTOM_GAME_ICON_SHOW", userId ?: "", null, "")
                if (AppSettings.gameGuideMode() == 1) {
                    val manager = RoomManager.instance
                    if (manager.roleCategory() == RoleCategory.User &&
                        manager.currentRoom()?.roomCategory == RoomCategory.VIDEO &&
                        model!!.gameGuide == "1"
                    ) {
                    }
                }
            }
            // The task red point is visible only when taskRedPointShowCheck returns true;
            // otherwise it is GONE and takes no layout space.
            6 -> {
                val dialog = target as LiveRoomMoreDialogFragment
                (dialog.binding as LiveRoomMoreBinding).taskRedPoint.visibility =
                    if (!UserInfoManager.taskRedPointShowCheck()) View.GONE else View.VISIBLE
            }
            7 -> LiveRoomTopUpFragment.onPayResult(target as LiveRoomTopUpFragment, value as Boolean?)
            // A null list puts the list into its error state; a non-null list, even an empty one,
            // is handed over as finished.
            8 -> {
                val fragment = target as GameInviteListFragment
                val list = value as List<*>?
                if (list == null) {
                    fragment.smartRecyclerView.onFetchDataError()
                } else {
                    fragment.smartRecyclerView.onFetchDataFinish(list, true)
                }
            }
            // The value must be a non-null Int page count. With count 3, up to three pages on each
            // side of the current one stay loaded, the dots are set up for that same count, and
            // the pager then returns to page 0.
            9 -> {
                val fragment = target as VipGiftFragment
                val count = value as Int
                val viewPager = (fragment.binding as VipGiftLayoutBinding).viewPager
                viewPager.offscreenPageLimit = count
                val vipDot = (fragment.binding as VipGiftLayoutBinding).vipDot
                fragment.setupDots(vipDot, count)
                (fragment.binding as VipGiftLayoutBinding).viewPager.currentItem = 0
            }
            10 -> LiveRoomLianMaiApplyDialog.onApplyListLoaded(
                target as LiveRoomLianMaiApplyDialog,
                value as List<*>?,
            )
            11 -> UserCoverFragment.onCoverUpdate(target as UserCoverFragment)
            12 -> SplashActivity.onLoginResult(target as SplashActivity, value as LoginModel?)
            13 -> MainActivity.onUpgradeInfo(target as MainActivity, value as UpgradeBean?)
            // A non-null result hands its list to the list view as finished; null shows the fetch
            // error state.
            14 -> {
                val activity = target as FansOrFollowActivity
                val result = value as FansOrFollowViewModel.BaseSmartList?
                if (result != null) {
                    activity.smartRecyclerView.onFetchDataFinish(result.list, true)
                } else {
                    activity.smartRecyclerView.onFetchDataError()
                }
            }
            // A position of -1 leaves the list unchanged. For position 2, data[2].status becomes 4
            // and the whole adapter is redrawn.
            15 -> {
                val activity = target as TaskCenterActivity
                val position = value as Int?
                if (position != -1) {
                    activity.adapter.data[position!!].status = 4
                    activity.adapter.notifyDataSetChanged()
                }
            }
            // Returns RESULT_OK with the result's error data under the key arg_error_result, then
            // finishes so the caller receives it.
            16 -> {
                val activity = target as CreateOpenChatActivity
                val result = value as ApiResult
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("arg_error_result", result.errorData()))
                activity.finish()
            }
            else -> {
                // A null category leaves the label text as it is; otherwise the label text is
                // replaced from the fragment's resources.
                val fragment = target as OpenChatInfoFragment
                val category = value as OpenChatCategory?
                if (category != null) {
                    val labelRes = category.b()
                    (fragment.K0(R.id.categoryLabelTextView) as TextView).text =
                        fragment.resources.getString(labelRes)
                }
            }
        }
    }
}
