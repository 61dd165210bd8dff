package app.fragment.viewmodel

import androidx.fragment.app.Fragment
import functions.ZeroArgFunction

class FragmentSupplierSecond(private val fragment: Fragment) : ZeroArgFunction {
    /**
     * Returns the held fragment unchanged; a Fragment is itself a ViewModelStoreOwner.
     */
    override fun invoke(): Any = fragment
}
