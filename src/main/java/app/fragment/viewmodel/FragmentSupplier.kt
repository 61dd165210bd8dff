/*
 * Exposes a fragment through a no-argument function that returns it as Any.
 */
package app.fragment.viewmodel

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = fragment
}
