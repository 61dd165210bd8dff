package app.viewmodel

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

/**
 * A zero-argument function that always returns the fragment passed at construction.
 */
class FragmentProvider(val fragment: Fragment) : Lambda<Fragment>(0), () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
