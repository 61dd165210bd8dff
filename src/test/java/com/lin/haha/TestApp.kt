package com.lin.haha

import com.bumptech.glide.Glide
import testing.Backend

/**
 * The app under the tests (Robolectric takes Test<App> when there is one): the stand-in server
 * runs, and the settings point at it, before the app starts. Glide's singleton would keep the first
 * test's application: each test's app gets its own, while the old one's loads go on undisturbed.
 */
class TestApp : App() {
    override fun onCreate() {
        Backend.server
        Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
