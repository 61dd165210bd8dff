/*
 * Gives the host activity's default view model factory; requireActivity throws when the fragment
 * is not attached.
 */
package app.fragment.providers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryEpsilon(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
