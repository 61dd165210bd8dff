/*
 * Returns the activity's default ViewModel factory on each call; it is typed Any, so callers must
 * cast it.
 */
package app.lifecycle

import androidx.activity.ComponentActivity

/**
 * Activity默认Factory提供者
 */
class ActivityFactorySupplier(private val activity: ComponentActivity) : (() -> Any) {
    override fun invoke(): Any {
        return activity.defaultViewModelProviderFactory
    }
}
