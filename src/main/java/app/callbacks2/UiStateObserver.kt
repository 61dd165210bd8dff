/*
 * Applies each LiveData state change to one screen, with the action code fixed at construction
 * choosing the type target is cast to and the update performed. Codes 0 to 9 have their own
 * branches, and any other code treats target as a PacketThingFragment. Null handling differs by
 * branch. Some branches test the value for null themselves and some forward nullable values to
 * handlers. Others cast to non-null types and throw on null.
 */
package app.callbacks2

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.bean.StatusModel
import com.lin.baselib.bean.packet.PacketThingModel
import com.lin.baselib.bean.room.LiverStopLiveModel
import com.lin.baselib.bean.user.LiveCoverBean
import com.lin.baselib.util.UserInfoManager
import com.lin.home.ui.fragment.GameRoomListFragment
import com.lin.home.ui.fragment.LiveHouseFragment
import com.lin.home.ui.fragment.RookieAnchorListFragment
import com.lin.moduleact.FirstTopUpFragment
import com.lin.moduleav.gift.bag.PackageGiftFragment
import com.lin.moduleav.linkMic.LiveRoomLianMaiApplyDialog
import com.lin.moduleav.pk.PKListFragment
import com.lin.moduleav.user.UserRoomActivity
import com.lin.moduleav.vm.PKVm
import com.lin.moduleuser.R
import com.lin.moduleuser.act.AccountLogoutActivity
import com.lin.moduleuser.act.ProfileActivity
import com.lin.moduleuser.fragment.PacketThingFragment
import com.lin.baselib.toastMessage

class UiStateObserver(val target: Any?, val action: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (action) {
            0 -> {
                val listFragment = target as GameRoomListFragment
                // A non-null list, even an empty one, is passed to the recycler as a finished
                // fetch; null is reported as a fetch error.
                val list = value as List<Nothing>?
                if (list != null) {
                    listFragment.smartRecyclerView.onFetchDataFinish(list, true, false)
                } else {
                    listFragment.smartRecyclerView.onFetchDataError()
                }
            }
            1 -> {
                val fragment = target as LiveHouseFragment
                // A null list leaves the language chooser as it was. A non-null list shows it,
                // fills it and wires both callbacks to this fragment, and the stretch callback
                // keeps the same list.
                val list = value as List<Nothing>?
                if (list != null) {
                    fragment.binding.languageChooseView.visibility = View.VISIBLE
                    fragment.binding.languageChooseView.setLanguageList(list)
                    fragment.binding.languageChooseView.onChooseCallback = RefreshDataAction(fragment)
                    fragment.binding.languageChooseView.onStretchClick = ShowLanguageFlexAction(fragment, list)
                }
            }
            2 -> {
                val listFragment = target as RookieAnchorListFragment
                // This branch passes the same finish arguments as action 0, so both list screens
                // load their data the same way.
                val list = value as List<Nothing>?
                if (list != null) {
                    listFragment.smartRecyclerView.onFetchDataFinish(list, true, false)
                } else {
                    listFragment.smartRecyclerView.onFetchDataError()
                }
            }
            3 -> {
                val fragment = target as FirstTopUpFragment
                FirstTopUpFragment.updateTopUpList(fragment, value as List<*>?)
            }
            4 -> {
                val fragment = target as PackageGiftFragment
                // The value must be a non-null Int. The page limit is set first, then the dot
                // count, and then the pager returns to the first page.
                val size = value as Int
                fragment.binding.viewPager.offscreenPageLimit = size // 缓存所有数据
                fragment.setupDots(fragment.binding.packageDot, size)
                fragment.binding.viewPager.setCurrentItem(0)
            }
            5 -> {
                val dialog = target as LiveRoomLianMaiApplyDialog
                LiveRoomLianMaiApplyDialog.onLinkMicStateChanged(dialog)
            }
            6 -> {
                val fragment = target as PKListFragment
                PKListFragment.onPkListChanged(fragment, value as PKVm.PkEvent?)
            }
            7 -> {
                val activity = target as UserRoomActivity
                UserRoomActivity.onLiverStopLive(activity, value as LiverStopLiveModel?)
            }
            8 -> {
                val activity = target as AccountLogoutActivity
                // A null status does nothing. A non-null status runs these steps in order: a
                // toast, then a greyed and disabled button, then clearing the stored login, then
                // navigation to the login route.
                val statusModel = value as StatusModel?
                if (statusModel != null) {
                    activity.toastMessage(R.string.account_deleted_success)
                    activity.binding.logoutButton.background = ContextCompat.getDrawable(activity, R.drawable.shape_cccccc_all_22)
                    activity.binding.logoutButton.isEnabled = false
                    UserInfoManager.updateLoginModel(null)
                    // NEW_TASK lets the route start from a non-activity context. CLEAR_TOP removes
                    // the activities above an existing instance of the target in its task.
                    ARouter.getInstance().build("/login/Llogin").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
                }
            }
            9 -> {
                // The value must be a non-null String. It is wrapped in a LiveCoverBean before it
                // reaches the activity's handler.
                val activity = target as ProfileActivity
                // The view model keeps the uploaded cover's URL.
                ProfileActivity.onLiveCoverUpdated(activity, LiveCoverBean(value as String))
            }
            else -> {
                // This branch is reached by every action code outside 0 to 9, and the possibly
                // null value is forwarded as it is.
                val fragment = target as PacketThingFragment
                PacketThingFragment.updatePacketThings(fragment, value as PacketThingModel?)
            }
        }
    }
}
