package com.lin.haha

import android.app.Application
import cn.com.dorrario.dfp.FRMS
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.ActivityManagerUtil
import com.lin.baselib.util.AppCache
import com.lin.baselib.util.HahaIMUtil

/**
 * Sets up what the app reads globally: the context, the open activities, the router, the
 * fingerprint SDK and the IM.
 */
open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppCache.context = this
        registerActivityLifecycleCallbacks(ActivityManagerUtil.get())
        ARouter.init(this)
        FRMS.instance().init(this, ConfigConstant.dfpUrl)
        HahaIMUtil.init(this)
    }
}
