/*
 * Uploads the file at filePath as a body named "file", posts the returned cover to coverData, then
 * dismisses the loading dialog.
 */
package com.lin.moduleuser.viewModel

import com.lin.baselib.dialog.LoadingDialog
import com.lin.baselib.retrofit.RequestConfig
import com.lin.baselib.retrofit.ServiceManager
import java.io.File

internal suspend fun UploadCoverContinuation(filePath: String, viewModel: ProfileViewModel) {
        viewModel.coverData.value = ServiceManager.roomService.upLoadStartLiveCover(RequestConfig.getFileBody(File(filePath),"file")).cover
        LoadingDialog.cancelLoadingDialog()
}
