/*
 * Routes each LiveData change to a list, room or dialog screen, with the action code fixed at
 * construction choosing both the cast type for target and the reaction. Codes 0 to 11 have their
 * own branches, and every other code treats target as a HahaWebActivity. Several branches cast the
 * value to a non-null type and throw on null, while the rest forward nullable values to handlers
 * on the target's class.
 */
package app.callbacks2

import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lin.baselib.bean.dailyin.DailyInCheckInModel
import com.lin.baselib.bean.room.FollowStatus
import com.lin.baselib.bean.room.pk.PKLiverModel
import com.lin.home.ui.fragment.GameRoomListFragment
import com.lin.home.ui.fragment.LiveHouseFragment
import com.lin.home.ui.fragment.RookieAnchorListFragment
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.RoomHeaderView
import com.lin.moduleav.dialog.LiveRoomGiftFragment
import com.lin.moduleav.gift.hot.HotGiftFragment
import com.lin.moduleav.liver.LiverCoverFragment
import com.lin.moduleav.pk.RandomPKAcceptDialogFragment
import com.lin.moduleav.user.UserRoomActivity
import com.lin.modulemain.dialog.DailyCheckInDialogFragment
import com.lin.moduleuser.act.BlackListActivity
import com.lin.moduleuser.act.HahaWebActivity

class UiEventObserver(val target: Any?, val action: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (action) {
            0 -> {
                val fragment = target as GameRoomListFragment
                GameRoomListFragment.refreshList(fragment)
            }
            1 -> {
                val fragment = target as LiveHouseFragment
                LiveHouseFragment.updateLiveList(fragment, value as List<*>?)
            }
            2 -> {
                val fragment = target as RookieAnchorListFragment
                RookieAnchorListFragment.refreshList(fragment)
            }
            3 -> {
                val fragment = target as BaseCoverFragment
                BaseCoverFragment.onCoverChanged(fragment, value)
            }
            4 -> {
                val roomHeaderView = target as RoomHeaderView
                val title = value as String?
                roomHeaderView.binding.titleText.text = title
            }
            5 -> {
                val fragment = target as LiveRoomGiftFragment
                LiveRoomGiftFragment.onBalanceChanged(fragment, value as Long?)
            }
            6 -> {
                val fragment = target as HotGiftFragment
                // The value must be a non-null Int. The pager gets that page limit and the dots
                // get that count, and only then is the pager moved back to the first page.
                val size = value as Int
                fragment.binding.viewPager.offscreenPageLimit = size // 缓存所有数据
                fragment.setupDots(fragment.binding.hotDot, size)
                fragment.binding.viewPager.setCurrentItem(0)
            }
            7 -> {
                val fragment = target as LiverCoverFragment
                LiverCoverFragment.onPkLiverChanged(fragment, value as PKLiverModel?)
            }
            8 -> {
                val dialog = target as RandomPKAcceptDialogFragment
                val countdown = value as Int
                // The countdown view is cancelled before the dialog closes. Dismissing with state
                // loss allowed avoids an exception if the host's state is already saved.
                dialog.binding.countdownView.cancel()
                dialog.dismissAllowingStateLoss()
            }
            9 -> {
                val activity = target as UserRoomActivity
                UserRoomActivity.onFollowStatusChanged(activity, value as FollowStatus?)
            }

            10 -> {
                val f = target as DailyCheckInDialogFragment
                DailyCheckInDialogFragment.onCheckInResult(f, value as DailyInCheckInModel?)
            }

            11 -> {
                val activity = target as BlackListActivity
                val list = value as List<Nothing>?
                list?.apply {
                    activity.smartRecyclerView.onFetchDataFinish(this, true)
                } ?: activity.smartRecyclerView.onFetchDataError()
            }

            else -> {
                // This branch is reached by every action code outside 0 to 11.
                val activity = target as HahaWebActivity
                val domainMatch = value as Boolean
                // A false value leaves the page open. True posts to both event keys first and then
                // finishes the activity, so listeners on those keys are told before this page
                // closes.
                if (domainMatch) {
                    LiveEventBus.get<Any?>("switch_to_home").post(null)
                    LiveEventBus.get<Any>("pop_domino_game_dialog").post("")
                    activity.finish()
                }
            }
        }
    }
}
