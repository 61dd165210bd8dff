/*
 * Stand-in for the LINE SDK's OpenChat creation screen (its internals, which the app's shared
 * observers reach): the members that they call are the activity's own.
 */
package com.linecorp.linesdk.openchat.ui;

import androidx.appcompat.app.AppCompatActivity;

public class CreateOpenChatActivity extends AppCompatActivity {}
