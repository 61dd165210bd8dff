package com.lin.haha

import com.bumptech.glide.Glide
import testing.Backend

/**
 * The app under the tests (Robolectric takes Test<App> when there is one): the stand-in server
 * runs, and the settings point at it, before the app starts. Glide's singleton would keep the
 * previous test's application: each test's app starts with a new one. The old one isn't torn down
 * (that stops its threads), as the previous tests' screens may still load through it.
 */
class TestApp : App() {
    override fun onCreate() {
        Backend.server
        Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
