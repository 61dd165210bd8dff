/*
 * Wraps one fragment as an untyped producer returning that same instance.
 */
package app.callbacks2

import androidx.fragment.app.Fragment

class FragmentProviderB(
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any = fragment
}
