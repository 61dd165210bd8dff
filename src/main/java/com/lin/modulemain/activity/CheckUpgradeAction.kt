/*
 * Decides whether the upgrade dialog appears before the main activity moves on. Every path ends in
 * the view model's goNext, either at once or when the dialog closes, so the next step is never
 * skipped.
 */
package com.lin.modulemain.activity

import android.text.TextUtils
import com.lin.baselib.bean.user.UpgradeBean
import com.lin.baselib.mmkv.CacheManager
import com.lin.baselib.util.AppInfoUtil
import com.lin.libdownload.VersionCheckDialogFragment

/**
 * 版本检查：需要升级且未跳过该版本时弹出升级弹窗，否则继续下一步
 */
class CheckUpgradeAction(private val upgradeBean: UpgradeBean?, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // Upgrade data counts only when its appId and channel match the running app. A null bean
        // or any mismatch goes straight on.
        if (upgradeBean != null && AppInfoUtil.appId == upgradeBean.appId && AppInfoUtil.channel == upgradeBean.appChannel) {
            if (upgradeBean.updatable == 0) {
                activity.vmOf().goNext()
                return
            }
            // "skipVersion" holds a version the user chose to skip. An empty entry means nothing
            // is skipped, so the dialog is shown.
            val string = CacheManager.readString("skipVersion")
            if (!TextUtils.isEmpty(string)) {
                val skipVersion = upgradeBean.appVersion
                if (string == skipVersion) {
                    activity.vmOf().goNext()
                    return
                }
            }
            // goNext is moved into the close listener so that the next step waits until the dialog
            // is dismissed.
            VersionCheckDialogFragment.newInstance(upgradeBean, false, activity.packageName).apply { setOnCloseListener { this@CheckUpgradeAction.activity.vmOf().goNext() } }.show(activity.supportFragmentManager, "checkVersion")
        } else {
            activity.vmOf().goNext()
        }
    }
}
