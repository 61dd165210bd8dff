/*
 * Fetches the appreciate-dialog status and passes its isPopUp flag to n().
 */
package com.lin.modulemain.activity

import com.lin.baselib.retrofit.ServiceManager

suspend fun MainVm.loadAppreciateStatus() {
    val appreciateStatus = ServiceManager.homeService.getIsPopAppreciateDialog()
    n().setValue(appreciateStatus.isPopUp)
}
