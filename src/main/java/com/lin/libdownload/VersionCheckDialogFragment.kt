package com.lin.libdownload

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.lin.baselib.bean.user.UpgradeBean
import com.lin.baselib.dialog.base.BaseDialogFragment
import com.lin.baselib.doubleCheckClick
import com.lin.baselib.mmkv.CacheManager
import com.lin.libdownload.R
import com.lin.libdownload.databinding.DialogVersionCheckBinding

/**
 * The offered version and its notes: update (the store page of the package, or the download
 * link), skip this version (not offered again), or close. Every way out runs the close listener.
 */
class VersionCheckDialogFragment : BaseDialogFragment<DialogVersionCheckBinding>() {

    private var onCloseListener: (() -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    override fun init() {
        val bean = requireArguments().getParcelable<UpgradeBean>(UPGRADE_BEAN)!!
        val packageName = requireArguments().getString(PACKAGE_NAME).orEmpty()
        binding.tvVersion.text = getString(R.string.new_version, bean.appVersion)
        binding.tvContent.text = bean.content
        // A check that the user asked for offers no skipping.
        binding.tvSkip.visibility = if (requireArguments().getBoolean(IS_MANUAL)) View.GONE else View.VISIBLE
        binding.tvUpdate.doubleCheckClick {
            val url = bean.downloadUrl.ifEmpty { "market://details?id=$packageName" }
            runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            close()
        }
        binding.tvSkip.doubleCheckClick {
            CacheManager.saveString("skipVersion", bean.appVersion)
            close()
        }
        binding.ivClose.doubleCheckClick { close() }
    }

    private fun close() {
        dismissAllowingStateLoss()
        onCloseListener?.invoke()
    }

    companion object {
        private const val UPGRADE_BEAN = "upgrade_bean"
        private const val IS_MANUAL = "is_manual"
        private const val PACKAGE_NAME = "package_name"

        fun newInstance(upgradeBean: UpgradeBean, isManual: Boolean, packageName: String) =
            VersionCheckDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(UPGRADE_BEAN, upgradeBean)
                    putBoolean(IS_MANUAL, isManual)
                    putString(PACKAGE_NAME, packageName)
                }
            }
    }
}
