/*
 * Stand-in for the LINE SDK's OpenChat creation screen (its internals): the "Open LINE" button of
 * the terms dialog. There is no LINE app here to open; the dialog closes, and its dismiss listener
 * (d_2) ends the screen.
 */
package com.linecorp.linesdk.openchat.ui;

import android.content.DialogInterface;

public class c_2 implements DialogInterface.OnClickListener {
    public c_2(CreateOpenChatActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
