/*
 * On each call, runs ownerProducer, casts the result to ViewModelStoreOwner and returns that
 * owner's viewModelStore.
 */
package app.callbacks2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = with(ownerProducer.invoke() as ViewModelStoreOwner) {
            viewModelStore
        }
}
