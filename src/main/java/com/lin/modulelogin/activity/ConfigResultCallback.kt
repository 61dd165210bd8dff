/*
 * Handles the config-resources result for SplashActivity. A non-null result is stored in
 * ConfigConstant and the view model gets the current user id; then login() runs if user info
 * exists, otherwise goToMain() is called. A null result only shows a short toast.
 */
package com.lin.modulelogin.activity

import com.lin.baselib.bean.ConfigResourcesBean
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.ToastUtil
import com.lin.baselib.util.UserInfoManager

/**
 * @description Config 资源回调处理，成功后保存配置并发起登录或跳转
 */
class ConfigResultCallback(
    private val activity: SplashActivity
) : (ConfigResourcesBean?) -> Unit {
    override fun invoke(resources: ConfigResourcesBean?) {
        if (resources != null) {
            ConfigConstant.updateConfigResourcesBean(resources)
            // This runs before the branch below, so the view model already holds the id, which may
            // be null, before login() starts.
            activity.getViewModel().updateUserId(UserInfoManager.userInfo?.userId)
            if (UserInfoManager.userInfo != null) { // 已有用户信息，自动登录
                activity.getViewModel().login()
            } else {
                activity.goToMain()
            }
        } else { // Config Fail
            ToastUtil.toastShortMessage("Config get fail")
        }
    }
}
