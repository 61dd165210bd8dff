/*
 * Supplies the work and error steps to a BaseVM coroutine wrapper: the allocation list is fetched
 * and set on MainVm's i(), and a failure sets null there instead.
 */
package com.lin.modulemain.activity

import com.lin.baselib.retrofit.HahaException
import com.lin.baselib.retrofit.ServiceManager
import com.lin.baselib.viewmodel.BaseVM

class LoadAllocationListBlock(private val viewModel: MainVm) : Function1<BaseVM.CoroutineScopeWrap, Unit> {
    override fun invoke(scope: BaseVM.CoroutineScopeWrap) {
        scope.doWork {
            val result = ServiceManager.homeService.getAllocationList()
            viewModel.i().setValue(result)
        }
        scope.catchError {
            viewModel.i().setValue(null)
            // Only a HahaException produces a toast; other errors just set the value to null.
            if (it is HahaException) {
                viewModel.toastMessage(it.message ?: "")
            }
        }
    }
}
