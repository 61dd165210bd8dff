/*
 * Wraps one fragment as an untyped producer returning that same instance.
 */
package app.callbacks2

import androidx.fragment.app.Fragment

class FragmentProviderD(
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any = fragment
}
