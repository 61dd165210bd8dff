/*
 * Dispatches each LiveData change to one screen or dialog, with the action code fixed at
 * construction choosing both the type target is cast to and what is done with the new value. Codes
 * 0 to 14 each have a branch, and every other code treats target as a MenuItem. A target of the
 * wrong type for its code throws ClassCastException on the first change. Most branches pass the
 * value on through a nullable cast, so a null reaches the handler unchanged.
 */
package app.callbacks2

import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.lin.baselib.bean.home.appreciate.AppreciationInfoModel
import com.lin.baselib.util.HahaLogUtil
import com.lin.home.ui.fragment.FollowFragment
import com.lin.home.ui.fragment.HomeFragment
import com.lin.home.ui.fragment.RandomFragment
import com.lin.moduleact.AppreciationDialog
import com.lin.moduleaudio.enum_.MusicPlayerState
import com.lin.moduleaudio.fragment.music.LocalMusicFragment
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.dialog.LiveRoomDiscountPackageDialog
import com.lin.moduleav.dialog.LiveRoomNewUserBootDialog
import com.lin.moduleav.dialog.LiveRoomTypeChangeDialogFragment
import com.lin.moduleav.linkMic.LiveRoomLianMaiApplyDialog
import com.lin.moduleav.user.UserRoomActivity
import com.lin.modulemain.activity.MainActivity
import com.lin.moduleuser.act.FansOrFollowActivity
import com.lin.moduleuser.act.ProfileActivity
import com.linecorp.linesdk.R
import com.linecorp.linesdk.openchat.ui.CreateOpenChatActivity
import audioroom.AudioRoomManager

class UiActionObserver(val target: Any?, val action: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (action) {
            0 -> {
                val fragment = target as FollowFragment
                FollowFragment.refreshRoomList(fragment)
            }
            1 -> {
                val fragment = target as HomeFragment
                HomeFragment.onInviteCountdownHidden(fragment)
            }
            2 -> {
                val fragment = target as RandomFragment
                RandomFragment.updateRandomList(fragment, value as List<*>?)
            }
            3 -> {
                val dialog = target as AppreciationDialog
                AppreciationDialog.showAppreciationInfo(dialog, value as AppreciationInfoModel?)
            }
            4 -> {
                val fragment = target as LocalMusicFragment
                LocalMusicFragment.updateMusicList(fragment, value as List<*>?)
            }
            5 -> {
                val fragment = target as BaseCoverFragment
                // A null or non-Boolean value throws here, unlike the nullable casts in most other
                // branches.
                val isVoice = value as Boolean
                if (isVoice) {
                    fragment.binding.musicStateView.visibility = View.VISIBLE
                    // The view shows playing only when the player state is PLAY or RESUME; any
                    // other state shows idle.
                    if (AudioRoomManager.getPlayerState() != MusicPlayerState.PLAY && AudioRoomManager.getPlayerState() != MusicPlayerState.RESUME) {
                        fragment.binding.musicStateView.showIdle(isVoice)
                    } else {
                        fragment.binding.musicStateView.showPlaying()
                    }
                } else {
                    // For a non-voice room the view's visibility is left as it was, and only its
                    // idle look is refreshed with false.
                    fragment.binding.musicStateView.showIdle(isVoice)
                }
            }
            6 -> {
                val dialog = target as LiveRoomDiscountPackageDialog
                LiveRoomDiscountPackageDialog.updateDiscountPackages(dialog, value as List<*>?)
            }
            7 -> {
                val dialog = target as LiveRoomNewUserBootDialog
                dialog.dismissAllowingStateLoss()
            }
            8 -> {
                val dialog = target as LiveRoomTypeChangeDialogFragment
                // The value must be a non-null String, which is passed straight to freePayView as
                // the cover.
                val url = value as String
                HahaLogUtil.d("封面", "dffdsfdsfdsf")
                dialog.binding.freePayView.setCover(url)
            }
            9 -> {
                val dialog = target as LiveRoomLianMaiApplyDialog
                LiveRoomLianMaiApplyDialog.onLinkMicApplied(dialog)
            }
            10 -> {
                val activity = target as UserRoomActivity
                UserRoomActivity.onUnitValueReceived(activity)
            }
            11 -> {
                val activity = target as MainActivity
                MainActivity.onFlagChanged(activity, value as Boolean?)
            }
            12 -> {
                val activity = target as FansOrFollowActivity
                FansOrFollowActivity.onRemoveFollowSuccess(activity)
            }
            13 -> {
                val activity = target as ProfileActivity
                ProfileActivity.onNameChanged(activity, value as String?)
            }
            14 -> {
                val activity = target as CreateOpenChatActivity
                // A false value does nothing. True builds a terms dialog whose dismissal goes to a
                // listener built from the activity, and then shows it.
                val show = value as Boolean
                if (show) {
                    val accessToken = com.linecorp.linesdk.auth.internal.b_2.a(activity)
                    var builder = AlertDialog.Builder(activity).setMessage(R.string.openchat_not_agree_with_terms)
                            .setOnDismissListener(com.linecorp.linesdk.openchat.ui.d_2(activity))
                    // When the lookup returns non-null, the dialog offers an open button and a
                    // cancel button. When it returns null, it offers only the platform OK button.
                    if (accessToken != null) {
                        builder = builder.setPositiveButton(R.string.open_line, com.linecorp.linesdk.openchat.ui.c_2(activity))
                        builder = builder.setNegativeButton(R.string.common_cancel, com.linecorp.linesdk.openchat.ui.a_2(activity))
                    } else {
                        builder.setPositiveButton(android.R.string.ok, com.linecorp.linesdk.openchat.ui.b_2(activity))
                    }
                    builder.show()
                }
            }
            else -> {
                // This branch is reached by any action code outside 0 to 14, including negative
                // ones. A null value disables the item, so only true enables it.
                val item = target as MenuItem
                val show = value as Boolean?
                item.isEnabled = show ?: false
            }
        }
    }
}
