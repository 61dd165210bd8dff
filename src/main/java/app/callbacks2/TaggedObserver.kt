/*
 * One observer class serves several screens: the tag chosen at construction picks which target
 * type and value type onChanged casts to, and which handler gets the value. A tag that does not
 * fit the target or value throws ClassCastException at the first change. Most tags forward to a
 * handler on the target's companion, while tags 2 and 3 update the dialog's views inline.
 */
package app.callbacks2

import android.content.Context
import androidx.lifecycle.Observer
import app.fragment.providers.StateEventIgnorer
import app.fragment.providers.StateEventIgnorerAlt
import com.google.android.material.imageview.ShapeableImageView
import com.lin.baselib.bean.audioRoom.AudioRoomConfig
import com.lin.baselib.bean.dailyin.DailyInModel
import com.lin.baselib.bean.home.livehouse.BannerInfo
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.bean.room.NewUserPrizeModel
import com.lin.baselib.loadImage
import com.lin.home.ui.fragment.LiveHouseFragment
import com.lin.libstate.MultiStateContainer
import com.lin.moduleact.FirstTopUpFragment
import com.lin.moduleaudio.dialog.AudioRoomPointsDescDialog
import com.lin.moduleav.dialog.NewUserPrizeDialogFragment
import com.lin.moduleav.liver.LiverCoverFragment
import com.lin.moduleav.pk.PKListFragment
import com.lin.moduleav.user.UserRoomActivity
import com.lin.modulemain.dialog.DailyCheckInDialogFragment
import com.lin.moduleuser.fragment.PacketThingFragment
import com.lin.libstate.ContentState
import com.lin.libstate.EmptyState

class TaggedObserver(
    private val target: Any,
    private val tag: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Tags 0 to 7 are matched exactly; any other tag, negatives included, falls to the packet
        // count handler.
        when (tag) {
            0 -> LiveHouseFragment.onBannerInfoChanged(target as LiveHouseFragment, value as BannerInfo)
            1 -> FirstTopUpFragment.onFirstTopUpChanged(target as FirstTopUpFragment, value as Boolean)
            2 -> {
                val dialog = target as AudioRoomPointsDescDialog
                val config = value as AudioRoomConfig
                dialog.binding.tvPointsRules.text = config.pointsRules
            }
            3 -> {
                val dialog = target as NewUserPrizeDialogFragment
                // A null list selects the empty state below; a non-null list, even an empty one,
                // shows content.
                val list = value as List<NewUserPrizeModel>?
                if (list != null) {
                    dialog.multiStateContainer.show(
                        ContentState::class.java,
                        MultiStateContainer.StateNotifier(StateEventIgnorer())
                    )
                    val context: Context? = dialog.context
                    // The gift views are filled only when the context is non-null and the list has
                    // exactly two items; a list of three, for example, shows the content state but
                    // leaves these views unchanged.
                    if (context != null && list.size == 2) {
                        val giftOne: ShapeableImageView = dialog.binding.ivGiftUrlOne
                        giftOne.loadImage(context, list[0].giftUrl)
                        val giftTwo: ShapeableImageView = dialog.binding.ivGiftUrlTwo
                        giftTwo.loadImage(context, list[1].giftUrl)
                        dialog.binding.tvDescOne.text = list[0].desc
                        dialog.binding.tvDescTwo.text = list[1].desc
                    }
                } else {
                    dialog.multiStateContainer.show(
                        EmptyState::class.java,
                        MultiStateContainer.StateNotifier(StateEventIgnorerAlt())
                    )
                }
            }
            4 -> LiverCoverFragment.onCoverVisibleChanged(target as LiverCoverFragment, value as Boolean)
            5 -> PKListFragment.onPkCountChanged(target as PKListFragment, value as Int)
            6 -> UserRoomActivity.onRoomBeanChanged(target as UserRoomActivity, value as LiveRoomBean)
            7 -> DailyCheckInDialogFragment.onSignInDataChanged(target as DailyCheckInDialogFragment, value as DailyInModel)
            else -> PacketThingFragment.onPacketCountChanged(target as PacketThingFragment, value as Int)
        }
    }
}
