/* Stand-in for the Facebook SDK's login (signin.StandInSignInActivity signs in). */
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
