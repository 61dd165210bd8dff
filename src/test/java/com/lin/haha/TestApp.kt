package com.lin.haha

import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import testing.Backend

/**
 * The app under the tests (Robolectric takes Test<App> when there is one): the stand-in server
 * runs, and the settings point at it, before the app starts. Glide's singleton would keep the first
 * test's application: each test's app gets its own, while the old one's loads go on undisturbed.
 * FileProvider would keep the first test's folders, and each test has its own.
 */
class TestApp : App() {
    override fun onCreate() {
        Backend.server
        Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        super.onCreate()
    }
}
