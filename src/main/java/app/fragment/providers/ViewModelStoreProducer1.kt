/*
 * Calls ownerProducer on each invoke and returns that owner's ViewModelStore; throws
 * ClassCastException if the result is no ViewModelStoreOwner.
 */
package app.fragment.providers

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer1(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
