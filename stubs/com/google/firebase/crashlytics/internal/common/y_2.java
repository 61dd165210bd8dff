/*
 * Stand-in for Firebase Crashlytics' sent report (its internals, not served, which the app's shared
 * callbacks reach under this name): its session and its file.
 */
package com.google.firebase.crashlytics.internal.common;

import java.io.File;

public class y_2 {
    private final String sessionId;
    private final File reportFile;

    public y_2(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }

    public File c() {
        return reportFile;
    }

    public String d() {
        return sessionId;
    }
}
