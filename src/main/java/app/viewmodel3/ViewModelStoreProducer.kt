/*
 * Returns the viewModelStore of the owner from ownerProducer, calling the producer again on every
 * invoke rather than caching it.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val store = ownerProducer().viewModelStore
        return store
    }
}
