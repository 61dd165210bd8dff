package message

/** The result of sending an IM message: done, or the IM's error code. */
interface MessageSendListener {
    fun onSuccess()
    fun onError(errorCode: Int, errorMsg: String?)
}
