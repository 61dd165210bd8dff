package com.lin.haha

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.lin.baselib.util.ActivityManagerUtil
import com.lin.baselib.util.AppCache

/**
 * Sets up what the app reads globally: the context, the open activities and the router.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppCache.context = this
        registerActivityLifecycleCallbacks(ActivityManagerUtil.get())
        ARouter.init(this)
    }
}
