package com.lin.baselib.bean

/** A chat row shown in a bubble: its text, then the bubble's image. */
data class ChatBubble(var showMessage: String = "")
