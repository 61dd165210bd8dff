/*
 * Returns the wrapped activity's ViewModelStore on each call, for use where a function producing a
 * store is expected.
 */
package ui.profile.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider7(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
