/*
 * Stand-in for the Facebook SDK's device login dialog (its internals, which the app's shared click
 * listeners reach). There is no device login here.
 */
package com.facebook.login;

import android.view.View;
import androidx.fragment.app.DialogFragment;

public class DeviceAuthDialog extends DialogFragment {
    /** The click on the dialog's cancel button: closes the dialog. */
    public static void J0(DeviceAuthDialog dialog, View view) {
        dialog.dismiss();
    }
}
