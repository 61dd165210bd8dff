package com.lin.home.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import app.home.explore.RoomListItemListener
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lin.baselib.bean.home.livehouse.LiveRoomBean

/** A room tap in a list of the home tab: the room page, with the list to swipe through. */
internal fun clickLiveItem(fragment: Fragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    RoomListItemListener(fragment, 0).onItemChildClick(adapter, view, position)
}

/** A tap in the social list: the room page, with the list's rooms. */
internal fun clickSocialItem(fragment: SocialFragment, position: Int) {
    val rooms = fragment.adapter.data.mapTo(ArrayList()) {
        LiveRoomBean(it.userId, it.userCode, it.nickname, it.roomId, it.liveCover, it.avatar, 0, it.roomType, it.viewers, "")
    }
    ARouter.getInstance().build("/live/userRoom")
        .withInt("position", position)
        .withParcelableArrayList("room_list", rooms)
        .navigation()
}
