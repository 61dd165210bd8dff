/* Stand-in for the Facebook SDK's login (signin.StandInSignInActivity signs in). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
