/*
 * Dispatches each value seen by an androidx Observer to one screen, chosen by the kind fixed at
 * construction. Each branch casts the target to its screen type and the value to the payload type
 * that screen expects, so a mismatched target and kind fail with a ClassCastException on the first
 * change. Most kinds hand off to a handler on the screen class, while kinds 4 and the fallback
 * update views inline.
 */
package app.callbacks2

import androidx.lifecycle.Observer
import com.lin.baselib.bean.FirstTopUpModel
import com.lin.baselib.bean.game.GameHistoryModel
import com.lin.baselib.toastMessage
import com.lin.home.ui.fragment.RandomFragment
import com.lin.moduleact.FirstTopUpFragment
import com.lin.moduleaudio.fragment.music.LocalMusicFragment
import com.lin.moduleav.R
import com.lin.moduleav.dialog.LiveRoomDiscountPackageDialog
import com.lin.moduleav.linkMic.LiveRoomLianMaiApplyDialog
import com.lin.moduleav.user.UserRoomActivity
import com.lin.moduleuser.act.ProfileActivity
import com.lin.moduleuser.fragment.GameHistoryFragment

class DataCallbackRouter(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Kinds 0 to 6 each pick one screen; any other value, negatives included, falls to the
        // game history branch.
        when (kind) {
            0 -> RandomFragment.onFollowResult(target as RandomFragment, value as String?)
            1 -> FirstTopUpFragment.onTopUpModelLoaded(target as FirstTopUpFragment, value as FirstTopUpModel?)
            2 -> LocalMusicFragment.onLocalMusicLoaded(target as LocalMusicFragment, value as List<*>?)
            3 -> LiveRoomDiscountPackageDialog.onDiscountResult(
                target as LiveRoomDiscountPackageDialog,
                value as Boolean?,
            )

            // Shows the get-ready text, then dismisses with dismissAllowingStateLoss so dismissal
            // does not throw after the activity has saved its state.
            4 -> {
                val dialog = target as LiveRoomLianMaiApplyDialog
                val text = dialog.requireActivity().resources.getString(R.string.get_ready_connect)
                dialog.toastMessage(text)
                dialog.dismissAllowingStateLoss()
            }
            5 -> UserRoomActivity.onRoomEvent(target as UserRoomActivity)
            6 -> ProfileActivity.onProfileEvent(target as ProfileActivity)
            else -> {
                val fragment = target as GameHistoryFragment
                val model = value as GameHistoryModel?
                if (model == null) {
                    fragment.smartRecyclerView.onFetchDataError()
                } else {
                    fragment.smartRecyclerView.onFetchDataFinish(model.historyList, true)
                }
            }
        }
    }
}
