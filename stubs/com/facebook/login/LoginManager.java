/* Stand-in for the Facebook SDK's login (signin.StandInSignInActivity signs in). */
package com.facebook.login;

import android.app.Activity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;
import signin.StandInSignInActivity;

public class LoginManager {
    private static final int REQUEST_LOGIN = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_LOGIN, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(StandInSignInActivity.EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                callback.onSuccess(new LoginResult(new AccessToken(token)));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(StandInSignInActivity.intent(activity, "facebook"), REQUEST_LOGIN);
    }
}
