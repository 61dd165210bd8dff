/*
 * Stand-in for Firebase Crashlytics' report sender (its internals, not served, which the app's
 * shared callbacks reach under this name). No member of it is called.
 */
package com.google.firebase.crashlytics.internal.common;

public class m0_2 {}
