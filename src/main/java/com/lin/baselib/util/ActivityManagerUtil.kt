package com.lin.baselib.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The app's open activities, in the order they were created; the Application registers it.
 */
class ActivityManagerUtil private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<WeakReference<Activity>>()

    fun currentActivity(): Activity? = activities.lastOrNull()?.get()

    fun finishAllActivity() {
        activities.mapNotNull { it.get() }.forEach { it.finish() }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() == activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance by lazy { ActivityManagerUtil() }

        @JvmStatic
        fun get(): ActivityManagerUtil = instance
    }
}
