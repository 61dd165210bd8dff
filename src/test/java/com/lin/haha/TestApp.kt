package com.lin.haha

import testing.Backend

/**
 * The app under the tests (Robolectric takes Test<App> when there is one): the stand-in server
 * runs, and the settings point at it, before the app starts.
 */
class TestApp : App() {
    override fun onCreate() {
        Backend.server
        super.onCreate()
    }
}
