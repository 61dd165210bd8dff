/*
 * Stand-in for the Facebook SDK's on-device models (its internals, which the app's shared callbacks
 * reach): the members that they call.
 */
package com.facebook.appevents.ml;

import java.io.File;

public final class ModelManager {
    private ModelManager() {}

    /** A task of the models: its use case, its model's version and its rules' URI. */
    public static class a_2 {
        private final String useCase;
        private final int version;
        private final String ruleUri;
        private e3.b_2 model;
        private File ruleFile;

        public a_2(String useCase, int version, String ruleUri) {
            this.useCase = useCase;
            this.version = version;
            this.ruleUri = ruleUri;
        }

        public String g() {
            return useCase;
        }

        public int h() {
            return version;
        }

        public String e() {
            return ruleUri;
        }

        /** The task's model and rule file, once both are there. */
        public void ready(e3.b_2 model, File ruleFile) {
            this.model = model;
            this.ruleFile = ruleFile;
        }
    }
}
