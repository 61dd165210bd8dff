/*
 * Dispatches on activity.state. Any value other than 1 or 2 does nothing.
 */
package com.lin.modulemain.activity

/**
 * 根据当前状态：1 进入首页，2 请求分配列表
 */
class OnStateChangeAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        when (activity.state) {
            1 -> {
                activity.enterHome()
            }
            2 -> activity.vmOf().bg(LoadAllocationListBlock(activity.vmOf()))
        }
    }
}
