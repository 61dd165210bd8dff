/* Stand-in for Google sign-in (signin.StandInSignInActivity signs in): the client. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import signin.StandInSignInActivity;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return StandInSignInActivity.intent(activity, "google");
    }
}
