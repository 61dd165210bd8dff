/* Stand-in for the LINE SDK's login (signin.StandInSignInActivity signs in). */
package com.linecorp.linesdk;

public final class Scope {
    public static final Scope PROFILE = new Scope();
}
