/*
 * On any exception, posts -1 to deleteRoomBlackData in place of a row position.
 */
package com.lin.moduleuser.viewModel

internal class BlackListCountErrorHandler(private val viewModel: BlackListViewModel) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        viewModel.deleteRoomBlackData.value = -1
    }
}
