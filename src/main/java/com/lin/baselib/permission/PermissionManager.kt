package com.lin.baselib.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import permission.PermissionResult

/**
 * Asks for runtime permissions through a headless fragment of the activity.
 */
class PermissionManager(private val activity: FragmentActivity) {

    fun requestPermissions(vararg permissions: String, callback: IPermissionCallback) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.granted()
            return
        }
        val fragment = RequestFragment()
        fragment.callback = callback
        fragment.permissions = arrayOf(*permissions)
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    @JvmName("requestPermissionArray")
    fun requestPermissions(permissions: Array<String>, callback: IPermissionCallback) = requestPermissions(*permissions, callback = callback)

    /** Whether the permission is granted, without asking for it. */
    fun checkSomeonePermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    class RequestFragment : Fragment() {
        var callback: IPermissionCallback? = null
        var permissions: Array<String> = emptyArray()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            val result = when {
                denied.isEmpty() -> PermissionResult.GRANTED
                // Without a rationale to show, the system no longer asks: refused for good.
                denied.none { shouldShowRequestPermissionRationale(it) } -> PermissionResult.REFUSED_FOREVER
                else -> PermissionResult.REFUSED
            }
            callback?.let { onPermissionResult(it, result) }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "permission_manager"
        private const val REQUEST_CODE = 1024

        /** Tells the callback how its request ended. */
        @JvmStatic
        fun onPermissionResult(callback: IPermissionCallback, result: PermissionResult) = when (result) {
            PermissionResult.GRANTED -> callback.granted()
            PermissionResult.REFUSED -> callback.refuse()
            PermissionResult.REFUSED_FOREVER -> callback.refuseAndNeverAskAgain()
        }
    }
}
