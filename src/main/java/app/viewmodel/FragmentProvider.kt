package app.viewmodel

import androidx.fragment.app.Fragment
import functions.ZeroArgFunction
import kotlin.jvm.internal.Lambda

class FragmentProvider(val fragment: Fragment) : Lambda<Fragment>(0), ZeroArgFunction<Fragment> {

    /**
     * Returns the same fragment on every call.
     */
    override fun invoke(): Fragment {
        return fragment
    }

}
