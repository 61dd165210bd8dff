/*
 * Adapts a ComponentActivity into a function that returns the activity's ViewModelStore each time
 * it is invoked.
 */
package app.callbacks

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreGetter(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
