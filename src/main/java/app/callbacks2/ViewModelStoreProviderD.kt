/*
 * Calls the owner producer on every invoke and returns that owner's ViewModelStore; a producer
 * result that is not a ViewModelStoreOwner fails the cast.
 */
package app.callbacks2

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderD(
    private val ownerProducer: () -> Any,
) : () -> Any {
    override fun invoke(): Any {
        val owner = ownerProducer.invoke() as ViewModelStoreOwner
        return owner.viewModelStore
    }
}
