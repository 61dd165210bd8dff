/*
 * Ignores the exception and sets null on j().
 */
package com.lin.modulemain.activity

class NewUserGiftErrorHandler(private val viewModel: MainVm) : Function1<Exception, Unit> {
    override fun invoke(error: Exception) {
        viewModel.j().setValue(null)
    }
}
