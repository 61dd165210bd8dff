/*
 * Callback that ignores its argument and resets the activity's end view, if present.
 */
package com.lin.moduleav.user

internal class EndViewHideLambda(private val activity: UserRoomActivity) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        UserRoomActivity.getUserEndView(activity)?.reset()
    }
}
