/*
 * Uploads a local file as the live cover, stores the returned cover in the room view model's
 * liveCover, then closes the loading dialog.
 */
package com.lin.moduleav.vm

import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.RequestConfig
import com.lin.baselib.retrofit.ServiceManager
import java.io.File

suspend fun uploadLiveCoverSuspend(filePath: String, roomVm: RoomVm) {
    // The file is wrapped by RequestConfig.getFileBody under the name "file".
    val bean = ServiceManager.roomService.upLoadStartLiveCover(RequestConfig.getFileBody(File(filePath), "file"))
    roomVm.liveCover().value = bean.cover
    LoadingDialog.cancelLoadingDialog()
}
