package app.fragment.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import functions.ZeroArgFunction

class ViewModelStoreSupplierSecond(
    private val ownerProducer: ZeroArgFunction
) : ZeroArgFunction {
    override fun invoke(): ViewModelStore {
        // If the owner is a Fragment not yet attached, reading its store throws
        // IllegalStateException.
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
