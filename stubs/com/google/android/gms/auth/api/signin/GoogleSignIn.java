/* Stand-in for Google sign-in (signin.StandInSignInActivity signs in). */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import signin.StandInSignInActivity;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** The account of the sign-in screen's result; a failed task when it returned none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(StandInSignInActivity.EXTRA_TOKEN);
        if (token == null) return Tasks.forException(new IllegalStateException("sign-in cancelled"));
        return Tasks.forResult(new GoogleSignInAccount(token));
    }
}
