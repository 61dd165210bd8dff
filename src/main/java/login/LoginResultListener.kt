package login

import com.facebook.login.LoginResult

/**
 * The outcome of a Facebook sign-in, as LoginCallback hands it on.
 */
interface LoginResultListener {
    fun onSuccess(result: LoginResult)

    fun onCancel()

    fun onError()
}
