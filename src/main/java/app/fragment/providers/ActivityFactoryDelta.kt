/*
 * Returns the host activity's default view model factory; requireActivity throws if the fragment
 * is unattached when invoked.
 */
package app.fragment.providers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryDelta(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
