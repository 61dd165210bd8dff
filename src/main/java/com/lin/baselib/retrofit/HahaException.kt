package com.lin.baselib.retrofit

/**
 * A reply of the backend whose code is not 0: the code and the server's message.
 */
class HahaException(val code: Int, override val message: String?) : Exception(message)
