/*
 * Calls receiveNewUserGift on the home service and sets the response on receiveNewUserLiveData; a
 * thrown error reaches the caller before any value is set.
 */
package com.lin.modulemain.activity

import com.lin.baselib.retrofit.ServiceManager

suspend fun receiveNewUserGift(viewModel: MainVm) {
    val newUserGiftInfo = ServiceManager.homeService.receiveNewUserGift()
    viewModel.receiveNewUserLiveData.setValue(newUserGiftInfo)
}
