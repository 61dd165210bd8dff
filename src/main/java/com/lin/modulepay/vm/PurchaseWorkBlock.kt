/*
 * Function object that, given a CoroutineScopeWrap, hands it the bind-order call as its work and a
 * ToastErrorHandler for errors.
 */
package com.lin.modulepay.vm

import com.lin.baselib.bean.UserInfo
import com.lin.baselib.viewmodel.BaseVM

internal class PurchaseWorkBlock(
    private val googlePayViewModel: GooglePayViewModel,
    private val productId: String,
    private val userInfo: UserInfo
) : (BaseVM.CoroutineScopeWrap) -> Unit {
    override fun invoke(it: BaseVM.CoroutineScopeWrap) {
        it.doWork {
            googlePayViewModel.bindOrderCoroutine(productId, userInfo)
        }
        it.catchError(ToastErrorHandler(googlePayViewModel))
    }
}
