/*
 * A no-argument function that returns the same Fragment it was given.
 */
package app.lifecycle

import androidx.fragment.app.Fragment

/**
 * Fragment提供者
 */
class OwnerFragmentSupplier(private val fragment: Fragment) : (() -> Fragment) {
    override fun invoke(): Fragment {
        return fragment
    }
}
