/*
 * Error handler for the new-user boot flow. With follow true it toasts the messages of
 * HahaException errors. With follow false it skips the error entirely and moves the flow on.
 */
package com.lin.moduleav.vm

import androidx.lifecycle.viewModelScope
import com.lin.baselib.retrofit.HahaException
import kotlinx.coroutines.launch

internal class NewUserBootErrorHandler(
    private val follow: Boolean,
    private val viewModel: NewUserBootVm,
) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        if (follow) {
            when (error) {
                is HahaException -> {
                    viewModel.toastMessage(error.message ?: "")
                }
            }
        } else {
            // emit suspends, so it is launched in viewModelScope, which ties it to the view
            // model's lifetime.
            viewModel.viewModelScope.launch { emitEmptyFlowSuspend(viewModel) }
        }
    }
}
