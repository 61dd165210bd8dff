/*
 * On click, asks for the record audio permission and passes the result to MicPermissionCallback
 * for the same seat index.
 */
package com.lin.moduleaudio.dialog

import android.Manifest
import com.lin.baselib.permission.PermissionManager

/**
 * 请求录音权限，授权后发起麦位操作
 */
internal class MicPermissionRequestClickListener(
    private val dialog: AudioInteractionDialog,
    private val micIndex: Int,
) : (android.view.View) -> Unit {

    override fun invoke(view: android.view.View) {
        // With no attached activity, the click is ignored, because PermissionManager is built from
        // the activity.
        dialog.activity?.let {
            PermissionManager(it).requestPermissions(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                MicPermissionCallback(dialog, micIndex),
            )
        }
    }
}
