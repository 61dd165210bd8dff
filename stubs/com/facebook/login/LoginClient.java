/* Stand-in for the Facebook SDK's login internals (see LoginManager): the members that the app's shared runnables call. */
package com.facebook.login;

public class LoginClient {
    /** A login request. */
    public static class Request {}
}
