/*
 * Turns on in-app purchase logging and picks a starter: IapLoggingStarter when the app declares a
 * billing library of major version 2 or higher and the IapLoggingLib2 feature is on, otherwise
 * FlushScheduler. enable sets the flag that initLogging reads, so initLogging does nothing until
 * enable has run. Every method returns early while CrashGuard reports a crash, and it hands
 * throwables to CrashGuard instead of rethrowing them.
 */
package app.iap.util

import android.content.pm.PackageManager
import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import crash.CrashGuard
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object IapLoggingManager {
    /**
     * This flag is only ever set to true, so once logging is enabled it cannot be turned off here.
     */
    private val enabled = AtomicBoolean(false)
    @JvmStatic
    fun enable() {
        if (CrashGuard.isCrashing(IapLoggingManager::class.java)) return
        try {
            enabled.set(true)
            initLogging()
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, IapLoggingManager::class.java)
        }
    }

    @JvmStatic
    fun initLogging() {
        if (CrashGuard.isCrashing(IapLoggingManager::class.java)) return
        try {
            if (enabled.get()) {
                if (isBillingLibV2() && FeatureManager.d(
                        FeatureManager.Feature.IapLoggingLib2
                    )
                ) {
                    IapLoggingStarter.start(FacebookSdk.getApplicationContext())
                } else {
                    FlushScheduler.start()
                }
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, IapLoggingManager::class.java)
        }
    }

    private fun isBillingLibV2(): Boolean {
        if (CrashGuard.isCrashing(this)) return false
        try {
            val context = FacebookSdk.getApplicationContext()
            val ai = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            val metaData = ai.metaData
            val BILLING_LIBRARY_VERSION_KEY = "com.google.android.play.billingclient.version"
            // A missing key means no billing library version is declared, so the method reports
            // false.
            val libString = metaData.getString(BILLING_LIBRARY_VERSION_KEY) ?: return false
            // the major version is the part before the first dot
            val majorVersionString = libString.split(".", limit = 3)[0]
            // For example, "5.0.2" splits to "5" and gives 5, which returns true, while "1.2"
            // gives 1 and returns false. A non-numeric part throws NumberFormatException, which
            // falls into the Exception catch.
            val majorVersion = majorVersionString.toInt()
            return majorVersion >= 2
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, this)
        }
        return false
    }
}
