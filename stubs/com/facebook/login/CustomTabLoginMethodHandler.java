/* Stand-in for the Facebook SDK's login internals (see LoginManager): the members that the app's shared runnables call. */
package com.facebook.login;

import android.os.Bundle;

/** The browser-tab login of the Facebook SDK; the stand-in signs in without it. */
public class CustomTabLoginMethodHandler {
    /** The tab's result for the request: nothing to finish here. */
    public static void a(CustomTabLoginMethodHandler handler, LoginClient.Request request, Bundle values) {}
}
