package app.fragment.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import functions.ZeroArgFunction

class ViewModelStoreSupplierAlt(
    private val ownerProducer: ZeroArgFunction
) : ZeroArgFunction {
    override fun invoke(): ViewModelStore {
        // The producer is called on every invocation, so the owner is never cached here.
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
