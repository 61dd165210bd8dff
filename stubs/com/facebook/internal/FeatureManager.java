/*
 * Stand-in for the Facebook SDK's feature switches (its internals, which the app's copies of the
 * SDK's code reach). The switches come with the app's settings from the Facebook server, which
 * can't be had here, so every feature is off.
 */
package com.facebook.internal;

public final class FeatureManager {
    private FeatureManager() {}

    public enum Feature {
        AAM, RestrictiveDataFiltering, PrivacyProtection, EventDeactivation, IapLogging, IapLoggingLib2, CloudBridge
    }

    /** Told whether a feature is on. */
    public interface a_2 {
        void a(boolean enabled);
    }

    /** Whether the feature is on. */
    public static boolean d(Feature feature) {
        return false;
    }

    /** Tells the callback whether the feature is on. */
    public static void a(Feature feature, a_2 callback) {
        callback.a(d(feature));
    }
}
