/*
 * Dispatches LiveData changes to one of several screens, choosing the action by the caseId fixed
 * at construction. Each case casts target to the class it expects. It then either passes the
 * emitted value, cast to that screen's type, to a screen method, or ignores the value and triggers
 * a refresh. The refresh may clear a list, re-bind an adapter or request a challenge list. Any
 * caseId not listed treats the value as a position to remove from RoomBlackListActivity's adapter.
 */
package app.callbacks

import androidx.lifecycle.Observer
import com.chat.module_chat.R
import com.chat.module_chat.activity.NewFollowsActivity
import com.lin.baselib.bean.OtherUserInformationBean
import com.lin.baselib.bean.ReceiveNewUserBean
import com.lin.baselib.bean.audioRoom.net.AudioSeatInfoModel
import com.lin.baselib.bean.game.GameRecommendModel
import com.lin.baselib.bean.gift.GiftRecipientModel
import com.lin.baselib.bean.room.RealtimeHotInfo
import com.lin.baselib.bean.user.livecenter.LiveManagerModel
import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.dialog.UserInformationDialog
import com.lin.baselib.toastMessage
import com.lin.home.ui.activity.UserSearchActivity
import com.lin.home.ui.fragment.HomeFragment
import com.lin.home.ui.fragment.LiveHouseFragment
import com.lin.libav.RoomCategory
import com.lin.moduleact.TopUpActivity
import com.lin.moduleaudio.dialog.MusicPlayerPanelDialogFragment
import com.lin.moduleav.BaseCoverFragment
import com.lin.moduleav.databinding.PopularGiftLayoutBinding
import com.lin.moduleav.dialog.LiveRoomInputV2Fragment
import com.lin.moduleav.dialog.LiveRoomRealtimeHotDialogFragment
import com.lin.moduleav.gift.popular.PopularGiftFragment
import com.lin.moduleav.liver.LiverCoverFragment
import com.lin.moduleav.user.UserCoverFragment
import com.lin.modulemain.dialog.NewUserDialog
import com.lin.moduleuser.act.LiveManageActivity
import com.lin.moduleuser.act.RoomBlackListActivity
import room.RoomManager

/**
 * UI更新观察者，用于统一处理各种LiveData的变更。
 *
 * @param target 观察者的目标对象，通常是Activity或Fragment。
 * @param caseId 用一个整数ID来指定需要执行的具体UI更新逻辑。
 */
class UiUpdateObserver(
    private val target: Any,
    private val caseId: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (caseId) {
            // The when branches match by value, so listing case 2 first changes no behaviour.
            2 -> (target as UserSearchActivity).keyWord(it as String?)

            // case 0:  NewFollowsActivity 中的列表清空操作
            0 -> {
                with(target as NewFollowsActivity) {
                    // The adapter's backing list is cleared in place and the emitted value is
                    // ignored, so any emission empties the list.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                    toastMessage(R.string.list_cleard_success)
                }
            }
            // case 1:  UserInformationDialog 中更新用户信息
            1 -> {
                (target as UserInformationDialog).updateOtherUserInformation(it as OtherUserInformationBean?)
            }
            3 -> (target as HomeFragment).updateGameRecommendData(it as GameRecommendModel?)
            // Cases 4 and 8 ignore the emitted value; any emission triggers the call.
            4 -> (target as LiveHouseFragment).setAdapterContent()
            5 -> {
                with(target as TopUpActivity) {
                    smartRecyclerView.onFetchDataFinish(it as List<Any?>?, firstPage = true)
                }
            }

            6 -> (target as MusicPlayerPanelDialogFragment).applyProgress(it as Int?)
            7 -> {
                with(target as BaseCoverFragment) {
                    // Items are appended to the existing list rather than replacing it. The cast
                    // is non-nullable, so the emitted value must not be null.
                    getDataHolder().getDataList().addAll(it as List<Any?>)
                }
            }
            8 -> (target as LiveRoomInputV2Fragment).uploadEditView()
            9 -> (target as LiveRoomRealtimeHotDialogFragment).bindHotTop(it as List<RealtimeHotInfo>?)
            // case 10: PopularGiftFragment 中初始化 ViewPager 和小圆点
            10 -> {
                with(target as PopularGiftFragment) {
                    // This must be a non-null Int. With 3 pages, for example, offscreenPageLimit
                    // becomes 3 and three dots are created, so every page is kept.
                    val pageCount = it as Int
                    val viewPager = (binding as PopularGiftLayoutBinding).vpGift
                    viewPager.offscreenPageLimit = pageCount
                    val dotsLayout = (binding as PopularGiftLayoutBinding).popularDot
                    this.initDot(dotsLayout, pageCount)
                    // 确保每次数据更新后 ViewPager 回到第一页
                    (binding as PopularGiftLayoutBinding).vpGift.currentItem = 0
                }
            }

            11 -> (target as LiverCoverFragment).setSeeBoxData(it as AudioSeatInfoModel?)
            // case 12: UserCoverFragment 中根据当前房间类型调用不同的列表请求
            12 -> {
                // If no room is current, nothing happens; the emitted value itself is never read
                // in this case.
                val roomInfo = RoomManager.getRoom()
                roomInfo?.let {
                    if (it.roomCategory == RoomCategory.VIDEO) {
                        // 参数均取默认值
                        (target as UserCoverFragment).getHomeRoomChallengeList()
                    } else {
                        // The cover's first gift recipient is taken, and a null id is sent as an
                        // empty string.
                        val recipientList = (target as UserCoverFragment).giftRecipients()
                        // The recipient list must hold at least one entry, because an empty list
                        // throws IndexOutOfBoundsException here.
                        val giftRecipientModel = recipientList[0] as GiftRecipientModel
                        // 调用带参数的方法
                        (target as UserCoverFragment).getOtherUserLiveChallengeList(giftRecipientModel.giftRecipientId ?: "")
                    }
                }
            }
            13 -> (target as NewUserDialog).setNewUserData(it as ReceiveNewUserBean?)
            14 -> (target as LiveManageActivity).setManageData(it as LiveManagerModel?)

            // 处理移除操作
            else -> {
                with(target as RoomBlackListActivity) {
                    // A value of -1 leaves the list unchanged; any other value is used as the
                    // adapter position to remove.
                    val result = it as Int?
                    LoadingDialog.cancelLoadingDialog()
                    // The loading dialog is cancelled before this check, so it closes even when
                    // nothing is removed.
                    if (result == -1) {
                        // 结果为 -1 时不做任何事
                    } else {
                        // 从列表中移除该位置的项目
                        toastMessage(com.lin.moduleuser.R.string.remove_tips)
                        adapter.remove(result!!)
                        // After the removal, the whole list is redrawn.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
