package live.room

import androidx.appcompat.widget.b_2
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

/**
 * Each invoke calls b_2.b with the fragment; nothing is cached.
 */
class FactorySupplier2(private val fragment: Fragment) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return b_2.b(fragment, "requireActivity().defaultViewModelProviderFactory")
    }
}
