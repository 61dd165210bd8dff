/*
 * Supplies the same fragment, captured at construction, on every call.
 */
package app.callbacks2

import androidx.fragment.app.Fragment

class FragmentGetter(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
