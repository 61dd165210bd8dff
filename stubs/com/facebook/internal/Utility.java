/*
 * Stand-in for the Facebook SDK's Utility (its internals, which the app's copies of the SDK's code
 * reach): the members that they call.
 */
package com.facebook.internal;

public final class Utility {
    private Utility() {}

    /** Whether the app restricts the SDK's data processing: it sets no such options. */
    public static boolean D() {
        return false;
    }
}
