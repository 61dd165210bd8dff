/* Stand-in for the LINE SDK's login (signin.StandInSignInActivity signs in). */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL
}
