/*
 * Exposes a fragment through a no-argument function that returns it as Any.
 */
package app.fragment.viewmodel

import androidx.fragment.app.Fragment

class FragmentSupplierAlt(private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = fragment
}
