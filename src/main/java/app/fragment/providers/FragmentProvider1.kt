/*
 * Hands back the fragment given at construction, the same instance on every call.
 */
package app.fragment.providers

import androidx.fragment.app.Fragment

class FragmentProvider1(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
