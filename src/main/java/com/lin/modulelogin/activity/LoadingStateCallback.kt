/*
 * Reacts to the auto-login loading flag: true shows view b and starts the activity's countdown
 * timer, false leaves the splash through skipSplash().
 */
package com.lin.modulelogin.activity

import android.view.View

/**
 * @description Auto Login 加载状态回调处理，控制 loading 显示与启动页跳转
 */
class LoadingStateCallback(
    private val activity: SplashActivity
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        if (loading) {
            activity.binding.b.visibility = View.VISIBLE
            activity.getCountdownTimer().start()
        } else {
            activity.skipSplash()
        }
    }
}
