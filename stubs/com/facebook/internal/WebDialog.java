/*
 * Stand-in for the Facebook SDK's web dialog (its internals, which the app's shared click
 * listeners reach): a plain dialog; the listeners cancel it.
 */
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;

public class WebDialog extends Dialog {
    public WebDialog(Context context) {
        super(context);
    }
}
