package com.lin.baselib.util

import android.content.Context
import android.content.pm.PackageManager

object Device {
    /** Whether an app (by its package) is installed. */
    @JvmStatic
    fun checkAppExist(context: Context, appPackage: String): Boolean = try {
        context.packageManager.getPackageInfo(appPackage, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
