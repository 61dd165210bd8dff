/*
 * Forwards list-item clicks, bundles and permission results to the screen held in owner, casting
 * owner to the type each callback needs. Item clicks turn each GameRoomModel into a LiveRoomBean
 * and open the room route. Child clicks either go to UserSearchActivity or open that route with
 * the adapter's room list. Both navigation paths run only while a flag on the parent fragment
 * allows it. They clear the flag first, so further taps do nothing until it is set again.
 */
package app.home.explore

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import callback.BundleListener
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lin.baselib.bean.home.livehouse.GameRoomModel
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.permission.IPermissionCallback
import com.lin.baselib.permission.PermissionManager
import com.lin.home.ui.activity.UserSearchActivity
import com.lin.home.ui.fragment.ExploreFragment
import com.lin.home.ui.fragment.GameRoomListFragment
import com.lin.home.ui.fragment.HomeFragment
import functions.AdapterListener
import permission.PermissionResult

/**
 * A wrong owner type throws ClassCastException: item clicks need a GameRoomListFragment, child
 * clicks a UserSearchActivity when kind is 2 or a Fragment otherwise.
 */
class RoomListItemListener(
        private val owner: Any,
        private val kind: Int   // 2 = UserSearchActivity, otherwise a page of the home tab in e()
) : BundleListener,
        AdapterListener,
        OnItemChildClickListener,
         OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val fragment = owner as GameRoomListFragment

        if (((fragment.parentFragment as ExploreFragment).autoRefreshEnabled)) {
            (fragment.parentFragment as ExploreFragment).autoRefreshEnabled = false
            val list_room = ArrayList<LiveRoomBean>()
            //将gamebean封装成RoomBean
            for (gameRoomModel in adapter.data as List<GameRoomModel>) {
                // Rooms are copied in adapter order, so position still points at the tapped room
                // inside room_list.
                list_room.add(
                        LiveRoomBean(
                                gameRoomModel.userId,
                                gameRoomModel.userCode,
                                gameRoomModel.nickname,
                                gameRoomModel.roomId,
                                gameRoomModel.liveCover,
                                gameRoomModel.avatar,
                                gameRoomModel.isRobot,
                                gameRoomModel.roomType,
                                0,
                                ""
                        )
                )
            }
            ARouter.getInstance().build("/live/userRoom")
                    .withInt("position", position)
                    .withParcelableArrayList("room_list", list_room)
                    .navigation()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            2 -> UserSearchActivity.handleItemClick(owner as UserSearchActivity, adapter, view, position)
            else -> {
                val fragment = owner as Fragment

                // The parent HomeFragment's matchState must be 1 and is reset to 0 before
                // navigating. adapter.data is passed as the room list directly, so it must be an
                // ArrayList of LiveRoomBean.
                if ((fragment.parentFragment as HomeFragment).matchState == 1) {
                    (fragment.parentFragment as HomeFragment).matchState = 0
                    ARouter.getInstance().build("/live/userRoom")
                            .withInt("position", position)
                            .withParcelableArrayList("room_list", adapter.data as ArrayList<LiveRoomBean>)
                            .navigation()
                }
            }
        }
    }

    override fun onBundle(bundle: Bundle) {
        BundleHandler.handleBundle(owner as BundleHandler, bundle)
    }

    override fun accept(result: Any) {
        PermissionManager.onPermissionResult(owner as IPermissionCallback, result as PermissionResult)
    }
}
