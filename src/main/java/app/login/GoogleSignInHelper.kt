/*
 * Builds a Google sign-in client that asks for a server auth code and an ID token, then launches
 * its sign-in screen when Play services are available. initSignInClient must run before
 * startSignIn; otherwise signInClient is null and startSignIn does nothing.
 */
package app.login

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.lin.baselib.util.ToastUtil
import com.lin.modulelogin.R

class GoogleSignInHelper {

    private var signInClient: GoogleSignInClient? = null

    fun initSignInClient(activity: Activity) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()
        signInClient = GoogleSignIn.getClient(activity, gso)
    }

    fun startSignIn(activity: Activity) {
        // 检查 Play 服务是否可用
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        // Any status other than SUCCESS, including ones the user could resolve, only shows a
        // toast.
        if (status == ConnectionResult.SUCCESS) {
            // Play 服务可用，继续 Google 登录
            signInClient?.let {
                // The outcome arrives in the activity's onActivityResult under request code 6888.
                activity.startActivityForResult(
                        it.signInIntent,
                        6888
                )
            }
        } else {
            // Play 服务不可用，弹出提示
            ToastUtil.toastShortMessage(R.string.google_services_unavailable)
        }
    }
}
