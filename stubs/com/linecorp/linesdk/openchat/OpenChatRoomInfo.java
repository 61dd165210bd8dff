/*
 * Stand-in for the LINE SDK's made OpenChat (its internals, which the app's shared callbacks hand
 * back as a screen's result). No member of it is called.
 */
package com.linecorp.linesdk.openchat;

import java.io.Serializable;

public class OpenChatRoomInfo implements Serializable {}
