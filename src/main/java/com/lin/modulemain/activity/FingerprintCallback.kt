/*
 * Takes fingerprint results from the DFP callback and, on success, uploads the value on MainVm's
 * background scope for a logged-in user.
 */
package com.lin.modulemain.activity

import cn.com.dorrario.dfp.comm.network.obj.DFPCallback
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.UserInfoManager

class FingerprintCallback(private val viewModel: MainVm) : DFPCallback {
    override fun onSuccess(fp: String?) {
        // A null fingerprint returns before any background work is scheduled.
        val fingerprint = fp ?: return
        viewModel.bgDefault {
            HahaLogUtil.d("指纹", fingerprint)
            // 上传指纹
            UserInfoManager.loginModel?.apply {
                // An isRegister of 1 sends true; any other value sends false.
                ServiceManager.homeService.uploadBSCode(fingerprint, isRegister == 1)
            }
        }
    }

    override fun onFailed(code: Int, message: String?) {

    }
}
