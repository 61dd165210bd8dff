/*
 * Stand-in for Firebase Performance's remote config (see network/FirebasePerfUrlConnection): the
 * members that the app's shared callbacks call. There is no remote config here.
 */
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    /** The remote config's fetch and activation finished: there are no values to take. */
    public static void a(RemoteConfigManager manager, Boolean activated) {}
}
