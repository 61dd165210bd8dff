/*
 * Calls the producer each time it is invoked and returns that owner's ViewModelStore, so the owner
 * is not fixed when this is constructed.
 */
package app.lifecycle

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModelStore提供者
 */
class NestedFragmentStoreSupplier(private val ownerProducer: (() -> ViewModelStoreOwner)) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
