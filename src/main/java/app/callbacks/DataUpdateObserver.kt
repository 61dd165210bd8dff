/*
 * Routes each LiveData emission to one screen's update, chosen by the caseId fixed at
 * construction. onChanged casts target to the class its case expects, so pairing a caseId with a
 * target of another class throws ClassCastException. List cases hand the value to the screen's
 * smartRecyclerView as a fresh first page, and some of them treat null as a fetch error. The other
 * cases pass the cast value to a setter on the screen. Any caseId outside 0 to 14 treats target as
 * a MenuItem and enables it only when the value is true, so null disables it.
 */
package app.callbacks

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.chat.module_chat.activity.NewFollowsActivity
import com.chat.module_chat.fragment.ChatListFragment
import com.lin.baselib.bean.UserInfo
import com.lin.baselib.bean.home.TabTypeModel
import com.lin.baselib.bean.chat.MessageCountInfo
import com.lin.baselib.bean.room.pk.PKSendMsgModel
import com.lin.baselib.bean.share.ShareInfo
import com.lin.baselib.bean.user.WalletInfo
import com.lin.baselib.bean.user.livecenter.LiveCenterInfo
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.toastMessage
import com.lin.baselib.util.AppInfoUtil
import com.lin.home.ui.activity.UserSearchActivity
import com.lin.home.ui.fragment.HomeFragment
import com.lin.home.ui.fragment.SocialFragment
import com.lin.moduleact.FirstTopUpFragment
import com.lin.moduleact.TopUpActivity
import com.lin.moduleaudio.dialog.AudioRoomShareGameDialog
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.dialog.LiveRoomTopUpFragment
import com.lin.moduleav.dialog.PayRoomDialogFragment
import com.lin.moduleav.liver.LiverCoverFragment
import com.lin.moduleav.user.UserRoomActivity
import com.lin.moduleuser.R
import com.lin.moduleuser.act.BlackListActivity
import com.lin.moduleuser.act.LiveCenterActivity
import com.lin.moduleuser.act.RoomBlackListActivity
import com.lin.moduleuser.fragment.PersonalFragment
import room.RoomManager

/**
 * One instance serves one screen and one case; target and caseId never change after construction.
 */
class DataUpdateObserver(
    private val target: Any,
    private val caseId: Int
) : Observer<Any?> {

    /**
     * The value may be null, and each case decides what null means: an error, a no-op, or a value
     * passed on as is.
     */
    override fun onChanged(it: Any?) {
        when (caseId) {
            0 -> {
                with(target as NewFollowsActivity) {
                    // Null is passed straight on here; there is no error branch, unlike cases 2, 4
                    // and 13.
                    smartRecyclerView.onFetchDataFinish(it as List<Any?>?, firstPage = true)
                }
            }
            1 -> (target as ChatListFragment).onUserLoaded(it as MessageCountInfo?)
            2 -> {
                with(target as UserSearchActivity) {
                    // The loading dialog is cancelled before the branch, so it closes on both
                    // success and failure.
                    LoadingDialog.cancelLoadingDialog()
                    if (it != null) {
                        smartRecyclerView.onFetchDataFinish(it as List<Any?>?, firstPage = true)
                    } else {
                        // A null result is the signal that the search failed.
                        smartRecyclerView.onFetchDataError()
                    }
                }
            }
            3 -> (target as HomeFragment).updateTabsData(it as List<TabTypeModel>?)
            4 -> {
                with(target as SocialFragment) {
                    if (it != null) {
                        // This is the only list case that passes hasNext = false; the others keep
                        // the default.
                        smartRecyclerView.onFetchDataFinish(
                            it as List<Any?>?,
                            firstPage = true,
                            hasNext = false
                        )
                    } else {
                        smartRecyclerView.onFetchDataError()
                    }
                }
            }
            5 -> (target as TopUpActivity).updateUserInfo(it as WalletInfo?)
            6 -> (target as AudioRoomShareGameDialog).setShareInfo(it as ShareInfo?)
            7 -> (target as BaseCoverFragment).dismissRoom(it as Int?)
            8 -> {
                // Status 0 closes the dialog, 30003 opens a top-up screen, and 50031 opens the
                // first top-up dialog. Any other value, including null, does nothing.
                val payStatus = it as Int?
                with(target as PayRoomDialogFragment) {
                    when (payStatus) {
                        0 -> {
                            // dismissAllowingStateLoss closes the dialog even after its state has
                            // been saved, without throwing IllegalStateException.
                            dismissAllowingStateLoss()
                        }
                        30003 -> {
                            // When isGooglePackage() is true, an in-app top-up dialog opens with
                            // its title flag set. Otherwise ARouter navigates to the
                            // "/user/hahaWeb" route, passing ConfigConstant.companyPkgPay as
                            // webview_url.
                            if (AppInfoUtil.isGooglePackage()){
                                LiveRoomTopUpFragment().apply {
                                    arguments = Bundle().apply {
                                        putBoolean("top_up_title_show",true)
                                    }
                                }
                                    .show(childFragmentManager, "LiveRoomTopUpFragment")
                            }else{
                                ARouter.getInstance()
                                    .build("/user/hahaWeb")
                                    .withString("webview_url", ConfigConstant.companyPkgPay)
                                    .navigation()
                            }
                        }
                        50031 -> {
                            // If no room is current, an empty string is passed as the room id.
                            val roomId = RoomManager.getRoom()?.roomId ?: ""
                            val dialog = FirstTopUpFragment()
                            dialog.arguments = Bundle().apply {
                                putString("first_top_up_room_id", roomId)
                            }
                            // The dialog is shown through childFragmentManager, so it is attached
                            // to this payment dialog rather than to the activity.
                            dialog.show(childFragmentManager, "firstTopUpFragment")
                        }
                    }
                }
            }
            9 -> {
                with(target as LiverCoverFragment) {
                    consumeMsg(it as PKSendMsgModel?)
                }
            }
            10 -> (target as UserRoomActivity).updateFollowAndShare(it as List<Any?>?)
            11 -> {
                with(target as BlackListActivity) {
                    // A value of -1 means nothing is removed. Any other value is the adapter
                    // position to remove, for example 2 removes the third row.
                    val result = it as Int?
                    if (result == -1) {
                        // 结果为 -1 时不做任何事
                    } else {
                        toastMessage(R.string.remove_tips)
                        adapter.remove(result!!)
                        // After the single item is removed, the whole list is redrawn.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            12 -> (target as LiveCenterActivity).setListData(it as LiveCenterInfo?)
            13 -> {
                with(target as RoomBlackListActivity) {
                    if (it != null) {
                        smartRecyclerView.onFetchDataFinish(it as List<Any?>?, firstPage = true)
                    } else {
                        smartRecyclerView.onFetchDataError()
                    }
                }
            }
            14 -> (target as PersonalFragment).setListData(it as UserInfo?)
            else -> (target as MenuItem).setEnabled(it as Boolean? ?: false)
        }
    }
}
