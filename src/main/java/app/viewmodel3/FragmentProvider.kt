/*
 * A function object that always returns the Fragment it was built with.
 */
package app.viewmodel3

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment{
        return fragment
    }
}
