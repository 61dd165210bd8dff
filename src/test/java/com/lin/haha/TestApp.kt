package com.lin.haha

import com.bumptech.glide.Glide
import testing.Backend

/**
 * The app under the tests (Robolectric takes Test<App> when there is one): the stand-in server
 * runs, and the settings point at it, before the app starts. Glide's singleton would keep the
 * previous test's application: each test's app starts with a new one.
 */
class TestApp : App() {
    override fun onCreate() {
        Backend.server
        Glide.tearDown()
        super.onCreate()
    }
}
