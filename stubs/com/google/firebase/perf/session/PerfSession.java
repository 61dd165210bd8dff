/* Stand-in for Firebase Performance's sessions (see network/FirebasePerfUrlConnection): the members that the app's shared runnables call. */
package com.google.firebase.perf.session;

/** A performance session. */
public class PerfSession {}
