/*
 * Fetches the new-user gift info and sets it on j().
 */
package com.lin.modulemain.activity

import com.lin.baselib.retrofit.ServiceManager

suspend fun MainVm.loadNewUserGift() {
    val newUserGiftInfo = ServiceManager.homeService.getNewUserGift()
    j().setValue(newUserGiftInfo)
}
