/*
 * Forwards each value an Observer receives to a handler chosen by an integer type code fixed at
 * construction. The owner is cast to the screen, fragment or dialog that code expects, and the
 * value is cast to that code's payload type, so a mismatched owner and code fails with
 * ClassCastException on the first change. Codes 0 to 14 have their own branches, and any other
 * code takes the open-chat progress-bar branch.
 */
package app.callbacks

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.chat.module_chat.activity.NoticeActivity
import com.lin.baselib.bean.NewUserBean
import com.lin.baselib.bean.discountBag.DiscountBagInfoModel
import com.lin.baselib.toastMessage
import com.lin.baselib.util.HahaLogUtil
import com.lin.haha.test.TestActivity
import com.lin.home.ui.fragment.FollowFragment
import com.lin.home.ui.fragment.HomeFragment
import com.lin.moduleact.AppreciationDialog
import com.lin.moduleaudio.fragment.music.LocalMusicFragment
import com.lin.moduleaudio.vm.LocalMusicVm
import com.lin.moduleav.BaseCoverFragment
import com.linecorp.linesdk.R
import com.lin.moduleav.dialog.LiveRoomDiscountPackageDialog
import com.lin.moduleav.dialog.LiveRoomNewUserBootDialog
import com.lin.moduleav.dialog.LiveRoomTopUpFragment
import com.lin.moduleav.fragment.GameInviteListFragment
import com.lin.moduleav.linkMic.LinkMicState
import com.lin.moduleav.linkMic.LiveRoomLianMaiApplyDialog
import com.lin.moduleav.user.UserRoomActivity
import com.lin.moduleav.vm.NewUserBootVm
import com.lin.modulemain.activity.MainActivity
import com.lin.moduleuser.act.FansOrFollowActivity
import com.lin.moduleuser.act.ProfileActivity
import com.linecorp.linesdk.openchat.ui.CreateOpenChatActivity
import micstate.LinkMicStateHolder

class ChangeObserver(private val owner: Any, private val type: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: Any?) {
        when (type) {
            0 -> NoticeActivity.onNoticeListChanged(owner as NoticeActivity, it as List<*>?)
            // A null list is reported to the recycler view as a fetch error; any list, even an
            // empty one, is passed on as finished data with the flag true.
            1 -> {
                val activity = owner as TestActivity
                val list = it as List<Nothing>?
                if (list == null) {
                    activity.smartRecyclerView.onFetchDataError()
                } else {
                    activity.smartRecyclerView.onFetchDataFinish(list, true)
                }
            }

            // Handled like code 1 with the null check inverted, except that the finish call also
            // passes false as a third argument.
            2 -> {
                val fragment = owner as FollowFragment
                val list = it as List<Nothing>?
                if (list != null) {
                    fragment.smartRecyclerView.onFetchDataFinish(list, true, false)
                } else {
                    fragment.smartRecyclerView.onFetchDataError()
                }
            }

            3 -> HomeFragment.onInviteCountdownStart(owner as HomeFragment, it as Long?)
            4 -> AppreciationDialog.onAppreciationResult(owner as AppreciationDialog, it as Boolean?)
            5 -> LocalMusicFragment.onUiStatusChanged(
                owner as LocalMusicFragment,
                it as LocalMusicVm.LocalMusicUIStatus?
            )
            6 -> BaseCoverFragment.onCoverListChanged(owner as BaseCoverFragment, it as ArrayList<*>?)
            7 -> LiveRoomDiscountPackageDialog.onDiscountBagInfo(
                owner as LiveRoomDiscountPackageDialog,
                it as DiscountBagInfoModel?
            )
            8 -> LiveRoomNewUserBootDialog.showBootStep(
                owner as LiveRoomNewUserBootDialog,
                it as NewUserBootVm.BootStep?
            )
            9 -> LiveRoomTopUpFragment.updateProducts(owner as LiveRoomTopUpFragment, it as List<*>?)
            // The emitted value is an index into the adapter's data. That item is marked invited
            // and only its row is refreshed, so a value of 3 updates data[3] alone.
            10 -> {
                val fragment = owner as GameInviteListFragment
                val data = fragment.adapter.data
                val item = data[(it as Int)]
                item.invited = true
                fragment.adapter.notifyItemChanged(it)
            }

            // Runs after a link-mic application succeeds and ignores the emitted value. It
            // disables link mic on the host activity, advances the shared LinkMicStateHolder
            // state, shows a tip and closes the dialog.
            11 -> {
                val dialog = owner as LiveRoomLianMaiApplyDialog
                val linkMicState = LinkMicState.LINK_MIC_WAITING
                val activity1 = dialog.activity
                // Link mic is disabled only when the dialog is hosted by a UserRoomActivity; a
                // detached dialog or any other host skips this step.
                if (activity1 != null && activity1 is UserRoomActivity) {
                    activity1.setLinkMicEnabled(false)
                }
                HahaLogUtil.d("连麦", "连麦申请成功2")
                // The current state is read first because the next state depends on it.
                val micStateValue = LinkMicStateHolder.currentState()
                // Watching a live room moves to waiting; already linked moves to linked-and-waiting
                LinkMicStateHolder.updateState(
                    if (micStateValue == LinkMicState.LIVING_WATCHING.value) {
                        linkMicState.value
                    } else if (micStateValue == LinkMicState.LINK_MIC_WATCHING.value) {
                        LinkMicState.LINK_MIC_WATCHING_AND_WAITING.value
                    } else {
                        linkMicState.value
                    }
                )
                dialog.toastMessage(com.lin.moduleav.R.string.have_apply_tips)
                // Dismissing with state loss allowed lets the dialog close even after its host has
                // saved instance state.
                dialog.dismissAllowingStateLoss()

            }

            12 -> MainActivity.onNewUserInfo(owner as MainActivity, it as NewUserBean?)
            13 -> FansOrFollowActivity.onFollowMessage(owner as FansOrFollowActivity, it as String?)
            14 -> ProfileActivity.onProfileMessage(owner as ProfileActivity, it as String?)
            else -> {
                // The progress bar is looked up by id on every change; true shows it, and false
                // removes it from the layout with GONE.
                val progressBar: ProgressBar? = (owner as CreateOpenChatActivity).findViewById(
                    R.id.progressBar
                )
                progressBar!!.visibility = if ((it as Boolean)) View.VISIBLE else View.GONE
            }
        }
    }
}
