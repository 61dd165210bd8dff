/*
 * Stand-in for Firebase Performance's FirebasePerfUrlConnection (not served): the dfp SDK's
 * connections pass through instrument. Here it hands back the plain connection, unmeasured.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
