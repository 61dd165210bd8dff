/*
 * Adapts Facebook login callbacks to a LoginResultListener, passing on success with its
 * LoginResult and cancel as is; on error the FacebookException is dropped.
 */
package app.login

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import login.LoginResultListener

class LoginCallback(private val listener: LoginResultListener) : FacebookCallback<LoginResult>{
    override fun onSuccess(result: LoginResult) {
        listener.onSuccess(result)
    }

    override fun onCancel() {
        listener.onCancel()
    }

    override fun onError(error: FacebookException) {
        listener.onError()
    }
}
