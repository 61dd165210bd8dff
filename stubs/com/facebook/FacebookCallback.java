/* Stand-in for the Facebook SDK's login (signin.StandInSignInActivity signs in). */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
