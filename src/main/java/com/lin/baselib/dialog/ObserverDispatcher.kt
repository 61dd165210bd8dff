/*
 * Routes the emissions of one observed source to a single screen. The integer kind, fixed when the
 * observer is built, selects the branch in onChanged. Each branch casts target and value to the
 * types it expects. It then either hands them to a static helper on the target's class or writes
 * straight into the target's view binding or list views. Whoever creates the observer must pair
 * kind with a matching target and value type, or the first emission fails with a cast exception.
 */
package com.lin.baselib.dialog

import android.view.View
import androidx.lifecycle.Observer
import com.lin.baselib.bean.audioRoom.net.AudioSeatInfoModel
import com.lin.baselib.bean.live.BeansModel
import com.lin.baselib.bean.rank.RankRespModel
import com.lin.baselib.bean.room.FollowStatus
import com.lin.baselib.bean.share.ShareInfo
import com.lin.baselib.bean.user.BlackListBean
import com.lin.baselib.bean.user.UpgradeBean
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.HahaLogUtil
import com.lin.home.ui.fragment.ExploreFragment
import com.lin.home.ui.fragment.HomeFragment
import com.lin.moduleact.TopUpActivity
import com.lin.moduleact.databinding.ActivityTopUpBinding
import com.lin.moduleaudio.fragment.AudioRoomShareListFragment
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.R
import com.lin.moduleav.databinding.FragmentBaseCoverBinding
import com.lin.moduleav.databinding.FragmentPrepareBinding
import com.lin.moduleav.databinding.SpecialGiftLayoutBinding
import com.lin.moduleav.databinding.WatchEndedLayoutBinding
import com.lin.moduleav.dialog.LiveRoomShareDialogFragment
import com.lin.moduleav.dialog.UserEndDialogFragment
import com.lin.moduleav.gift.special.SpecialGiftFragment
import com.lin.moduleav.liver.PrepareFragment
import com.lin.moduleav.rank.FansRankingListFragment
import com.lin.moduleav.user.UserCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import com.lin.modulemain.activity.MainActivity
import com.lin.modulemain.databinding.ActivityMainBinding
import com.lin.moduleuser.act.BlackListManageActivity
import com.lin.moduleuser.act.MyManagerActivity
import com.lin.moduleuser.act.SettingsActivity
import com.lin.moduleuser.databinding.ActivityBlackListManageBinding
import com.lin.moduleuser.databinding.FragmentPersonalBinding
import com.lin.moduleuser.fragment.PersonalFragment
import com.linecorp.linesdk.openchat.ui.OpenChatInfoFragment

/**
 * The observer keeps a strong reference to target, so the target stays reachable for as long as
 * the observer is registered with its source.
 */
class ObserverDispatcher(
    val target: Any,
    val kind: Int
) : Observer<Any?> {

    // List element types are erased at runtime; List<Nothing> fits any read-only List parameter.
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            // The value is cast to a non-null String, so a null emission fails the cast before the
            // helper is called.
            0 -> UserInformationDialog.onNameChanged(target as UserInformationDialog, value as String)
            1 -> ExploreFragment.onTabsLoaded(target as ExploreFragment, value as List<Nothing>?)
            // Kind 2 ignores the value; any emission, even null, triggers the refresh.
            2 -> HomeFragment.onMatchListRefresh(target as HomeFragment)
            3 -> {
                val activity = target as TopUpActivity
                val model = value as BeansModel
                (activity.binding as ActivityTopUpBinding).tvBeans.text = model.bean.toString()
            }
            4 -> {
                val fragment = target as AudioRoomShareListFragment
                // A null list means the fetch failed; a non-null list, even an empty one, is
                // reported as a finished fetch.
                val list = value as List<Nothing>?
                if (list == null) {
                    fragment.smartRecyclerView.onFetchDataError()
                } else {
                    fragment.smartRecyclerView.onFetchDataFinish(list, true)
                }
            }
            5 -> {
                val fragment = target as BaseCoverFragment
                val uid = value as String?
                val message = fragment.resources.getString(R.string.block_success)
                // The toast is shown before the uid is recorded, and the uid may be null.
                fragment.toastMessage(message)
                val bean = BlackListBean()
                bean.uid = uid
                // Each emission appends a new entry with no check for a uid already in the list,
                // so blocking the same user twice stores it twice.
                fragment.getCoverViewModel().getBlackList().add(bean)
            }
            6 -> LiveRoomShareDialogFragment.updateShareUrl(target as LiveRoomShareDialogFragment, value as ShareInfo?)
            7 -> {
                val dialog = target as UserEndDialogFragment
                val status = value as FollowStatus
                // Only 1 counts as following; 0 or any other value shows the follow button and
                // hides the followed label.
                if (status.isFollow == 1) {
                    (dialog.binding as WatchEndedLayoutBinding).tvFollow.visibility = View.GONE
                    (dialog.binding as WatchEndedLayoutBinding).tvFollowed.visibility = View.VISIBLE
                } else {
                    (dialog.binding as WatchEndedLayoutBinding).tvFollow.visibility = View.VISIBLE
                    (dialog.binding as WatchEndedLayoutBinding).tvFollowed.visibility = View.GONE
                }
            }
            8 -> {
                val fragment = target as SpecialGiftFragment
                val count = value as Int
                val viewPager = (fragment.binding as SpecialGiftLayoutBinding).specialViewPager
                // The count drives both the pages kept alive on each side and the number of dots,
                // so with 3 gifts the pager keeps up to 3 neighbours and draws 3 dots.
                viewPager.offscreenPageLimit = count
                val dotLayout = (fragment.binding as SpecialGiftLayoutBinding).specialDot
                fragment.initDots(dotLayout, count)
                (fragment.binding as SpecialGiftLayoutBinding).specialViewPager.currentItem = 0
            }
            9 -> {
                val fragment = target as PrepareFragment
                val path = value as String
                HahaLogUtil.d("\u5c01\u9762", "\u51c6\u5907\u9875\u9762")
                val freePayView = (fragment.binding as FragmentPrepareBinding).freePayView
                freePayView.setCover(path)
            }
            10 -> FansRankingListFragment.onRankingLoaded(target as FansRankingListFragment, value as RankRespModel)
            11 -> {
                val fragment = target as UserCoverFragment
                val model = value as AudioSeatInfoModel
                (fragment.binding as FragmentBaseCoverBinding).audioSeatLayout.setSeatList(model.maiDetailVos)
                (fragment.binding as FragmentBaseCoverBinding).micSeatView.updateSeats(model.maiDetailVos)
            }
            12 -> {
                val activity = target as UserRoomActivity
                val title = value as String
                activity.onTitleChanged(title)
            }
            13 -> {
                val activity = target as MainActivity
                (activity.binding as ActivityMainBinding).mainViewPager.currentItem = 0
            }
            // position must be a valid index into adapter.data, or removeAt throws. number is kept
            // as text and must parse as an integer: "3" becomes "2". The info line is then
            // re-rendered with the new count and the total.
            14 -> {
                val activity = target as BlackListManageActivity
                val position = value as Int
                activity.toastMessage(com.lin.moduleuser.R.string.remove_success)
                val data = activity.adapter.data
                data.removeAt(position)
                activity.adapter.notifyDataSetChanged()
                activity.number = (Integer.parseInt(activity.number) - 1).toString()
                val infoText = (activity.binding as ActivityBlackListManageBinding).tvBlacklistInfo
                // The template comes from the application context rather than the activity, and
                // its two placeholders are filled with the remaining count first and the total
                // second.
                val template = AppCache.getContext().resources
                    .getString(com.lin.moduleuser.R.string.blacklist_info)
                infoText.text = String.format(template, activity.number, activity.total)
            }
            15 -> {
                val activity = target as MyManagerActivity
                // This handles a null list the same way as kind 4, with the branches in the
                // opposite order.
                val list = value as List<Nothing>?
                if (list != null) {
                    activity.smartRecyclerView.onFetchDataFinish(list, true)
                } else {
                    activity.smartRecyclerView.onFetchDataError()
                }
            }
            16 -> SettingsActivity.showUpgrade(target as SettingsActivity, value as UpgradeBean?)
            17 -> {
                val fragment = target as PersonalFragment
                // The new coin total after the new-user gift.
                val coin = value as Int?
                (fragment.binding as FragmentPersonalBinding).O.text = coin.toString()
            }
            else -> OpenChatInfoFragment.F0(target as OpenChatInfoFragment, value as String)
        }
    }
}
