/*
 * Returns the activity's view model store; requireActivity throws when the fragment is not
 * attached.
 */
package app.fragment.providers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreAlpha(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
