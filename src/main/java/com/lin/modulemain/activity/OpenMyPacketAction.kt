/*
 * Singleton action that navigates through ARouter to the /user/my_packet route with no arguments.
 */
package com.lin.modulemain.activity

import com.alibaba.android.arouter.launcher.ARouter

object OpenMyPacketAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance()
            .build("/user/my_packet")
            .navigation()
    }
}
