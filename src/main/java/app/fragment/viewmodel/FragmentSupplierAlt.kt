package app.fragment.viewmodel

import androidx.fragment.app.Fragment
import functions.ZeroArgFunction

class FragmentSupplierAlt(private val fragment: Fragment) : ZeroArgFunction {
    /**
     * The result is typed Any, so consumers such as store suppliers must cast it.
     */
    override fun invoke(): Any = fragment
}
