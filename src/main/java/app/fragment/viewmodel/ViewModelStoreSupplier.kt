package app.fragment.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import functions.ZeroArgFunction

class ViewModelStoreSupplier(
    private val ownerProducer: ZeroArgFunction
) : ZeroArgFunction {
    override fun invoke(): ViewModelStore {
        // Throws ClassCastException when the producer returns something that is not a
        // ViewModelStoreOwner.
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
