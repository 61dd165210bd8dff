package app.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import functions.ZeroArgFunction
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(val ownerProducer: ZeroArgFunction<ViewModelStoreOwner>) : Lambda<ViewModelStore>(0), ZeroArgFunction<ViewModelStore> {

    /**
     * The owner is produced again on each call rather than cached, so the store comes from
     * whatever owner the producer currently returns.
     */
    override fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }

}
