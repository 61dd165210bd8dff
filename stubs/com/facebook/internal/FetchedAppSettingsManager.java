/*
 * Stand-in for the Facebook SDK's app settings (its internals, which the app's copies of the SDK's
 * code reach). They are fetched from the Facebook server, which can't be had here.
 */
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    private FetchedAppSettingsManager() {}

    /** Told whether the settings were fetched. */
    public interface a_2 {
        void onSuccess();

        void onError();
    }

    /** Fetches the settings: the fetch fails here. */
    public static void b(a_2 callback) {
        callback.onError();
    }
}
