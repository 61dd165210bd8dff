/*
 * Stand-in for the Facebook SDK's handlers of its feature switches (its internals, which
 * app.feature.FeatureInitializer registers): each starts its feature once the switch is on. Of
 * the features, the app holds only the purchase logging (app.iap.util.IapLoggingManager); the
 * others have no code here to start.
 */
package app.feature

import app.iap.util.IapLoggingManager
import com.facebook.internal.FeatureManager

object AamHandler : FeatureManager.a_2 {
    override fun a(enabled: Boolean) {}
}

object RestrictiveDataFilteringHandler : FeatureManager.a_2 {
    override fun a(enabled: Boolean) {}
}

object PrivacyProtectionHandler : FeatureManager.a_2 {
    override fun a(enabled: Boolean) {}
}

object EventDeactivationHandler : FeatureManager.a_2 {
    override fun a(enabled: Boolean) {}
}

object IapLoggingHandler : FeatureManager.a_2 {
    override fun a(enabled: Boolean) {
        if (enabled) IapLoggingManager.enable()
    }
}

object CloudBridgeHandler : FeatureManager.a_2 {
    override fun a(enabled: Boolean) {}
}
