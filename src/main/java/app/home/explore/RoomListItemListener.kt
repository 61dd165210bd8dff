package app.home.explore

import android.os.Bundle
import android.view.View
import callback.BundleListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.bean.home.livehouse.GameRoomModel
import com.lin.baselib.bean.home.livehouse.LiveRoomBean
import com.lin.baselib.permission.IPermissionCallback
import com.lin.baselib.permission.PermissionManager
import com.lin.home.ui.activity.UserSearchActivity
import com.lin.home.ui.fragment.ExploreFragment
import com.lin.home.ui.fragment.GameRoomListFragment
import com.lin.home.ui.fragment.HomeFragment
import com.lin.home.ui.fragment.RookieAnchorListFragment
import functions.AdapterListener
import permission.PermissionResult
import router.ARouterHelper

class RoomListItemListener(
        private val owner: Any,
        private val kind: Int   // 2 = UserSearchActivity, otherwise RookieAnchorListFragment in e()
) : BundleListener,
        AdapterListener,
        BaseQuickAdapter.h_2,
         BaseQuickAdapter.j_2{
    override fun d(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Owner must be a GameRoomListFragment whose parent is an ExploreFragment, or the casts
        // throw ClassCastException.
        val fragment = owner as GameRoomListFragment

        // Navigation runs only while the parent's flag is true, and the flag is cleared first, so
        // later clicks do nothing until it is set again.
        if (((fragment.parentFragment as ExploreFragment).isAutoRefreshEnabled)) {
            (fragment.parentFragment as ExploreFragment).isAutoRefreshEnabled = false
            val list_room = ArrayList<LiveRoomBean>()
            //将gamebean封装成RoomBean
            for (gameRoomModel in adapter.getData() as List<GameRoomModel>) {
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
            // position indexes room_list, which keeps the adapter's order.
            ARouterHelper.getInstance().build("/live/userRoom")
                    .withInt("position", position)
                    .withParcelableArrayList("room_list", list_room)
                    .navigation()
        }
    }

    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            2 -> UserSearchActivity.handleItemClick(owner as UserSearchActivity, adapter, view, position)
            else -> {
                val fragment = owner as RookieAnchorListFragment

                // Same one-shot guard: matchState must be 1, and it is reset to 0 before
                // navigating.
                if ((fragment.parentFragment as HomeFragment).matchState == 1) {
                    (fragment.parentFragment as HomeFragment).matchState = 0
                    ARouterHelper.getInstance().build("/live/userRoom")
                            .withInt("position", position)
                            .withParcelableArrayList("room_list", adapter.getData() as ArrayList<LiveRoomBean>)
                            .navigation()
                }
            }
        }
    }

    override fun onBundle(bundle: Bundle) {
        // Owner must implement BundleHandler for this delegation to work.
        BundleHandler.handleBundle(owner as BundleHandler, bundle)
    }

    override fun accept(result: Any) {
        // Owner must implement IPermissionCallback, and result must be a PermissionResult.
        PermissionManager.onPermissionResult(owner as IPermissionCallback, result as PermissionResult)
    }
}
