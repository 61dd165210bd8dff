/*
 * Returns the fragment given at construction each time it is invoked.
 */
package app.callbacks2

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
