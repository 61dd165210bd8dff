package live.room

import androidx.appcompat.widget.a_2
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

/**
 * Each invoke calls a_2.b with the fragment; nothing is cached.
 */
class StoreSupplier6(private val fragment: Fragment) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return a_2.b(fragment, "requireActivity().viewModelStore")
    }
}
