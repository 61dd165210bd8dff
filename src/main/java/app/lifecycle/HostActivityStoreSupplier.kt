/*
 * Gives the activity's ViewModelStore on every call; the result is typed Any and needs a cast.
 */
package app.lifecycle

import androidx.activity.ComponentActivity

/**
 * Activity-ViewModelStore提供者
 */
class HostActivityStoreSupplier(private val activity: ComponentActivity) : (() -> Any) {
    override fun invoke(): Any {
        return activity.viewModelStore
    }
}
