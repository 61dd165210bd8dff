/*
 * Stand-in for the LINE SDK's login button (its internals, which the app's shared click listeners
 * reach): a click signs in (signin.StandInSignInActivity), with the result to the button's activity.
 */
package com.linecorp.linesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import com.linecorp.linesdk.auth.LineLoginApi;

public class LoginButton extends Button {
    private static final int REQUEST_LOGIN = 1;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The button's click: the sign-in. */
    public static void a(LoginButton button, View view) {
        Activity activity = (Activity) button.getContext();
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, null, null), REQUEST_LOGIN);
    }

    /** A click with the app's listener set on the button: the sign-in, then the listener. */
    public static void b(LoginButton button, View.OnClickListener listener, View view) {
        a(button, view);
        listener.onClick(view);
    }
}
