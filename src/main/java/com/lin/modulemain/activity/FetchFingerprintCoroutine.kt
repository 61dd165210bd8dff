/*
 * Reads a device fingerprint on the IO dispatcher and uploads it with the logged-in user's
 * registration flag.
 */
package com.lin.modulemain.activity

import cn.com.dorrario.dfp.FRMS
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.HahaLogUtil
import com.lin.baselib.util.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchFingerprint() {
    withContext(Dispatchers.IO) {
        // 获取指纹并上传
        UserInfoManager.loginModel?.apply {
            // This block is skipped when loginModel is null, so nothing is read or uploaded while
            // logged out.
            val fingerprint = FRMS.instance().getFingerPrint(3000)
            HahaLogUtil.d("指纹", fingerprint)
            ServiceManager.homeService.uploadBSCode(fingerprint, isRegister == 1)
        }
    }
}
