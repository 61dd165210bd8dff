/*
 * Returns the wrapped activity's default ViewModel factory on each call, for use where a function
 * producing a factory is expected.
 */
package ui.profile.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider5(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
