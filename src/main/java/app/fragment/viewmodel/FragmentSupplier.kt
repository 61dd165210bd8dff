package app.fragment.viewmodel

import androidx.fragment.app.Fragment
import functions.ZeroArgFunction

class FragmentSupplier(private val fragment: Fragment) : ZeroArgFunction {
    /**
     * Returns the same fragment on every call; callers cast the result themselves.
     */
    override fun invoke(): Any = fragment
}
