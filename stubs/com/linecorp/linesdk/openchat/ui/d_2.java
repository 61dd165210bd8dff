/*
 * Stand-in for the LINE SDK's OpenChat creation screen (its internals): the terms dialog's dismiss
 * listener. Without the terms agreed no OpenChat can be made, so the screen ends.
 */
package com.linecorp.linesdk.openchat.ui;

import android.content.DialogInterface;

public class d_2 implements DialogInterface.OnDismissListener {
    private final CreateOpenChatActivity activity;

    public d_2(CreateOpenChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
