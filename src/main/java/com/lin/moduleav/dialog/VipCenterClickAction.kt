/*
 * Opens the VIP center web page through the router with the current liver id, then dismisses the
 * gift fragment, allowing state loss.
 */
package com.lin.moduleav.dialog

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.retrofit.ConfigConstant

import room.RoomManager

internal class VipCenterClickAction(
  private val fragment: LiveRoomGiftFragment
) : (View) -> Unit {
  override fun invoke(it: View) {
    ARouter.getInstance().build("/user/hahaWeb")
      .withString("webview_url", ConfigConstant.vipCenter)
      .withString("benefit_liverId", RoomManager.getRoomInfo()?.liverId.toString())
      .navigation()
    fragment.dismissAllowingStateLoss()
  }
}
