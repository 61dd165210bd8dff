/* Stand-in for the LINE SDK's login (signin.StandInSignInActivity signs in). */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final String token;

    LineLoginResult(LineApiResponseCode responseCode, String token) {
        this.responseCode = responseCode;
        this.token = token;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public Credential getLineCredential() {
        return token == null ? null : new Credential();
    }

    /** The credential and its access token, with the token string. */
    public final class Credential {
        public Credential getAccessToken() {
            return this;
        }

        public String getTokenString() {
            return token;
        }
    }
}
