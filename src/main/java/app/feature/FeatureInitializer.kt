/*
 * Passes a callback to FetchedAppSettingsManager.b. Its onSuccess pairs six FeatureManager.Feature
 * values with their handler objects through FeatureManager.a, and its onError does nothing. The
 * whole step is skipped while CrashGuard flags this class.
 */
package app.feature

import androidx.annotation.RestrictTo
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettingsManager
import crash.CrashGuard
import kotlin.jvm.JvmStatic

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object FeatureInitializer {
    @JvmStatic
    fun initialize() {
        // Returns without any work while CrashGuard reports this class as crashing.
        if (CrashGuard.isCrashing(FeatureInitializer::class.java)) {
            return
        }
        try {
            FetchedAppSettingsManager.b(object : FetchedAppSettingsManager.a_2 {
                override fun onSuccess() {
                    FeatureManager.a(FeatureManager.Feature.AAM, AamHandler)
                    FeatureManager.a(FeatureManager.Feature.RestrictiveDataFiltering, RestrictiveDataFilteringHandler)
                    FeatureManager.a(FeatureManager.Feature.PrivacyProtection, PrivacyProtectionHandler)
                    FeatureManager.a(FeatureManager.Feature.EventDeactivation, EventDeactivationHandler)
                    FeatureManager.a(FeatureManager.Feature.IapLogging, IapLoggingHandler)
                    FeatureManager.a(FeatureManager.Feature.CloudBridge, CloudBridgeHandler)
                }

                override fun onError() {}
            })
        } catch (e: Throwable) {
            // Any Throwable from the call goes to CrashGuard along with this class instead of
            // propagating to the caller.
            CrashGuard.handleThrowable(e, FeatureInitializer::class.java)
        }
    }
}
