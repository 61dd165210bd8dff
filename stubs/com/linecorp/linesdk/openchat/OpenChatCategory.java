/*
 * Stand-in for the LINE SDK's OpenChat category (its internals, which the app's shared observers
 * reach): the members that they call.
 */
package com.linecorp.linesdk.openchat;

public class OpenChatCategory {
    private final int labelRes;

    public OpenChatCategory(int labelRes) {
        this.labelRes = labelRes;
    }

    /** The category's label, a string resource. */
    public int b() {
        return labelRes;
    }
}
