/*
 * Stand-in for the LINE SDK's access token store (its internals, which the app's shared observers
 * reach under this name): the token of the device's LINE account once it has signed in
 * (signin.StandInSignInActivity), else null.
 */
package com.linecorp.linesdk.auth.internal;

import android.content.Context;
import signin.StandInSignInActivity;

public final class b_2 {
    private b_2() {}

    public static String a(Context context) {
        return StandInSignInActivity.token(context, "line");
    }
}
