package app.widget

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// 从ownerProducer提供的对象中获取ViewModelStore
class ViewModelStoreSupplier(private val ownerProducer: (() -> Any)) : (() -> ViewModelStore) {
    // 实现ViewModelStore的获取
    override fun invoke(): ViewModelStore {
        // 从ownerProducer中获取ViewModelStoreOwner，再从中获取ViewModelStore
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
