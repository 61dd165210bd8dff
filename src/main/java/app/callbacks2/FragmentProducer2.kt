/*
 * Zero-argument function that returns the fragment it was built with on every call.
 */
package app.callbacks2

import androidx.fragment.app.Fragment

class FragmentProducer2(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
