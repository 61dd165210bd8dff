/*
 * Stand-in for the LINE SDK's OpenChat form (its internals, which the app's shared observers and
 * listeners reach): the members that they call.
 */
package com.linecorp.linesdk.openchat.ui;

import android.view.View;
import androidx.fragment.app.Fragment;

public class OpenChatInfoFragment extends Fragment {
    /** The view of the id in the fragment's layout, or null. */
    public View K0(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    /** An observer of the form's text: the stand-in's form has no field that shows it. */
    public static void F0(OpenChatInfoFragment fragment, String text) {}

    /** An observer of the form's text: the stand-in's form has no field that shows it. */
    public static void G0(OpenChatInfoFragment fragment, String text) {}
}
