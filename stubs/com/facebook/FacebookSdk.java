/*
 * Stand-in for the Facebook SDK's start-up state (its internals, which the app's copies of the
 * SDK's code reach). The SDK's start-up hands it the app's context; here it is the process's
 * application. No Facebook server takes app events here, so their automatic logging is off.
 */
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {}

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return false;
    }
}
