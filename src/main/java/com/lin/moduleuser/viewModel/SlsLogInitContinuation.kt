/*
 * Sets up the SLS logging plugin and client from config fetched from the home service plus the
 * cached user info, then reports any stored Facebook login record. The view model's slsInitialized
 * flag stops repeat setup, and LogoutContinuation clears it.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.UserInfoManager
import app.logging.SlsLogger

internal suspend fun SlsLogInitContinuation(viewModel: PersonalViewModel) {
        // Already set up since the last logout, so no config is fetched.
        if (viewModel.slsInitialized) return
        val aliYunSLSConfig = ServiceManager.homeService.getAliYunSLSConfig()
        // When logDebug is not 1 the flag stays false, so the next call fetches the config again.
        if (aliYunSLSConfig.logDebug == 1){
            // Set before the user check, so a null userInfo or a caught exception still marks
            // setup as done.
            viewModel.slsInitialized = true
            val mUserInfo = UserInfoManager.userInfo
            mUserInfo?.let { userInfo ->
                try {
                    SlsLogger.initPlugin(AppCache.getContext(),aliYunSLSConfig.securityToken,userInfo.userId,userInfo.nickname,
                            aliYunSLSConfig.endpoint,aliYunSLSConfig.accessKeyId,aliYunSLSConfig.accessKeySecret,aliYunSLSConfig.pluginAppId,
                            aliYunSLSConfig.pluginLogProject)

                    SlsLogger.createClient(
                            AppCache.getContext(),aliYunSLSConfig.securityToken,aliYunSLSConfig.project,aliYunSLSConfig.logstore,
                            aliYunSLSConfig.endpoint,aliYunSLSConfig.accessKeyId,aliYunSLSConfig.accessKeySecret
                                          )
                    val r = MMKVUtils.get("loginConfig").readString("facebookLoginInfo", "")
                    // A stored record is reported once, then overwritten with an empty string so
                    // it is not sent again.
                    if (r.isNotEmpty()){
                        SlsLogger.reportFacebookLogin(r)
                        MMKVUtils.get("loginConfig").saveData("facebookLoginInfo","")

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
}
