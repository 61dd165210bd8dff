/*
 * Stand-in for the Facebook SDK's login tool tip (its internals, which the app's shared listeners
 * and runnables reach): the members that they call. The stand-in's login shows no tool tip.
 */
package com.facebook.login.widget;

import android.view.View;

public class ToolTipPopup {
    /** The tool tip's time-out: there is none shown to close. */
    public static void b(ToolTipPopup tip) {}

    /** A click on the tool tip: there is none shown to close. */
    public static void c(ToolTipPopup tip, View view) {}
}
