/*
 * Stand-in for the LINE SDK's OpenChat creation screen (its internals): the OK button of the terms
 * dialog. The dialog closes, and its dismiss listener (d_2) ends the screen.
 */
package com.linecorp.linesdk.openchat.ui;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {
    public b_2(CreateOpenChatActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
